/*
 * Bundles video adverts, overlay adverts, one swirly advert and a PlayerObject into a single value
 * built through its constructor. It carries no Gson annotations, so it is assembled in code rather
 * than parsed.
 */
package pl.ralvobex.data.video;

import java.util.List;

import pl.prinodex.flexidataadapter.media.Advert;

public class MergedVideo {
    public List<Advert> videos;
    public List<Advert> overlays;
    public Advert swirly;
    public PlayerObject playerObject;

    /**
     * Keeps the given lists themselves rather than copies, and accepts null for any argument since
     * nothing is checked.
     */
    public MergedVideo(List<Advert> videos, List<Advert> overlays, Advert swirly, PlayerObject playerObject) {
        this.videos = videos;
        this.overlays = overlays;
        this.swirly = swirly;
        this.playerObject = playerObject;

    }

    public List<Advert> getOverlays() {
        return overlays;
    }

    public PlayerObject getPlayerObject() {
        return playerObject;
    }

    public Advert getSwirly() {
        return swirly;
    }

    public List<Advert> getVideos() {
        return videos;
    }

    public void setOverlays(List<Advert> overlays) {
        this.overlays = overlays;
    }

    public void setPlayerObject(PlayerObject playerObject) {
        this.playerObject = playerObject;
    }

    public void setSwirly(Advert swirly) {
        this.swirly = swirly;
    }

    public void setVideos(List<Advert> videos) {
        this.videos = videos;
    }
}
