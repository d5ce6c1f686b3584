package pl.prinodex.flexiplayercore.player;

import android.content.Context;

import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.quality.Track;
import pl.prinodex.flexidata.sources.Source;
import pl.prinodex.flexiplayercore.player.players.PlayerFactory;

/**
 * One entry of PlayerManager's list: a Source, the player made for it (or shared with an earlier
 * item of the same stream, see linkedIndex) and the positions where it is entered and left.
 */
public class PlaybackItem {
    private final Context context;
    private final String userAgent;
    private final Source source;
    private Quality quality;
    private final Quality startingAudio;
    private final Quality.TYPE qualityType;
    private GenericPlayer player;
    /**
     * Index of the earlier item whose player this one shares; -1 when it has its own.
     */
    private int linkedIndex = -1;
    /**
     * Where the player seeks once prepared: the source's start, or the position saved on a restart
     * or quality change; 0 once applied.
     */
    private long startPosition;

    public PlaybackItem(Context context, String userAgent, Source source, Quality quality, Quality startingAudio, Quality.TYPE qualityType) {
        this.context = context;
        this.userAgent = userAgent;
        this.source = source;
        this.quality = quality;
        this.startingAudio = startingAudio;
        this.qualityType = qualityType;
        this.startPosition = source != null ? source.getStartPosition() : 0;
    }

    public void createPlayer(PlayerFactory factory, final GenericPlayer.Factory.PlayerCreationCallback creationCallback,
                             GenericPlayer.StateListener stateListener, GenericPlayer.ErrorListener errorListener,
                             GenericPlayer.EventListener eventListener) {
        new GenericPlayer.Factory().createPlayer(factory, context, source, quality, qualityType, startingAudio, userAgent,
                new GenericPlayer.Factory.PlayerCreationCallback() {
                    @Override
                    public void onPlayerCreated(GenericPlayer player) {
                        PlaybackItem.this.player = player;
                        creationCallback.onPlayerCreated(player);
                    }

                    @Override
                    public void onCreationFailed(Exception e) {
                        creationCallback.onCreationFailed(e);
                    }
                }, stateListener, errorListener, eventListener);
    }

    /**
     * Items with the same key play the same stream, so they can share one player.
     */
    public String getKey() {
        Track track = source.getTrackForQuality(quality.getQualityString());
        if (track == null) {
            return "";
        }
        if (track.getUrl() != null) {
            return track.getUrl();
        }
        return track.getDrmData() != null ? String.valueOf(track.getDrmData().getId()) : "";
    }

    public GenericPlayer getPlayer() {
        return player;
    }

    public void setPlayer(GenericPlayer player) {
        this.player = player;
    }

    public int getLinkedIndex() {
        return linkedIndex;
    }

    public void setLinkedIndex(int linkedIndex) {
        this.linkedIndex = linkedIndex;
    }

    public Source getSource() {
        return source;
    }

    public Quality getQuality() {
        return quality;
    }

    public void setQuality(Quality quality) {
        this.quality = quality;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    /**
     * Where the item is left for the next one (a mid-roll break); 0 plays it to its end.
     */
    public long getEndPosition() {
        return source.getEndPosition();
    }
}
