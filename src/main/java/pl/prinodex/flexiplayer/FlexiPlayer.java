/*
 * Gathers playback configuration in fields and hands it to a PlayerController created in the
 * constructor with the given FlexiGui. The setters for sources, listeners and video info only
 * store values; init copies them all into the controller, registers the collected report systems
 * through a new ReportSystemFacade and marks the player initialized, so those setters must run
 * before init. After that, eventListener chains playback: when the last element completes it loads
 * a queued next list, or tells the gui that playback has finished. Calls such as play and pause go
 * straight to the controller.
 */
package pl.prinodex.flexiplayer;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexidata.VideoInfo;
import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexidata.sources.Source;
import pl.prinodex.flexigui.FlexiGui;
import pl.prinodex.flexiplayer.controller.PlayerController;
import pl.prinodex.flexiplayercore.player.GenericPlayer;
import pl.prinodex.flexiplayercore.player.PlayerEvent;
import pl.prinodex.flexiplayercore.player.players.PlayerFactory;
import pl.prinodex.flexistats.BaseReportSystem;

public class FlexiPlayer {

    /**
     * addReportSystem skips nulls and duplicates collapse in the set; init hands this same set
     * instance to the facade.
     */
    public Set<BaseReportSystem> reportSystems = new HashSet<>();
    public boolean initialized;
    public GenericPlayer.StateListener stateListener;
    public GenericPlayer.ErrorListener errorListener;
    public PlayerController playerController;
    public VideoInfo videoInfo;
    public GenericPlayer.QualityChangedListener qualityChangedListener;
    /**
     * Both lists are kept by reference, so release clears the lists that callers passed in.
     */
    public List<Source> sources, nextSources;
    public boolean autoPlay = true;

    public FlexiPlayer(Context context, FlexiGui flexiGui, String userAgent, PlayerFactory playerFactory) {
        playerController = new PlayerController(context, userAgent, playerFactory);
        playerController.setFlexiGui(flexiGui);
    }

    public GenericPlayer.EventListener eventListener = new GenericPlayer.EventListener() {
        @Override
        public void onEvent(PlayerEvent event, int arg1, int arg2, Object obj) {
            // Only completion of the last element is handled; every other event is ignored here.
            if (event.getEvent() == PlayerEvent.Event.PLAYBACK_COMPLETED_LAST_ELEMENT) {
                // A queued list is used once: it becomes sources and the field is nulled, so the
                // next completion reaches the gui unless setNextSources is called again. Auto play
                // is set before loading so the new list follows the current flag.
                if (nextSources != null) {
                    playerController.setAutoPlay(autoPlay);
                    sources = nextSources;
                    nextSources = null;

                    // Without a quality listener this falls back to a 320p quality, whereas init
                    // passes a Quality built from null; audio quality is passed only when the
                    // listener gives a non-null default.
                    playerController.setMediaSources(sources,
                            new Quality(qualityChangedListener != null ? qualityChangedListener.getDefaultQuality() : "320p"),
                            qualityChangedListener != null && qualityChangedListener.getDefaultAudio() != null ? new Quality(qualityChangedListener.getDefaultAudio()) : null,
                            qualityChangedListener != null ? qualityChangedListener.getSelectedQualityType() : null);
                } else {
                    FlexiGui gui = playerController.getFlexiGui();
                    if (gui != null) {
                        gui.playingCompleted();
                    }
                }
            }
        }
    };

    public void addCustomModule(CustomModule customModule) {
        if (customModule != null) {
            // The initialized flag tells the controller whether init has already run.
            playerController.addCustomModule(customModule, initialized);
        }
    }

    public void postAddCustomModule(CustomModule customModule) {
        if (customModule != null) {
            playerController.postAddCustomModule(customModule);
        }
    }

    public void addReportSystem(BaseReportSystem reportSystem) {
        if (reportSystem != null) {
            reportSystems.add(reportSystem);
        }
    }

    public int getCurrentProgress() {
        return playerController != null ? playerController.getCurrentProgress() : 0;
    }

    public int getCurrentMaterialProgress() {
        return playerController != null ? playerController.getCurrentMaterialProgress() : 0;
    }

    public void init() {
        initialized = true;
        // A fresh facade on each init call registers every collected report system as an EventBus
        // subscriber.
        ReportSystemFacade reportSystemFacade = new ReportSystemFacade();
        reportSystemFacade.registerReportSystems(reportSystems);
        playerController.setEventListener(eventListener);
        playerController.setMediaSources(sources,
                qualityChangedListener != null ? new Quality(qualityChangedListener.getDefaultQuality()) : new Quality(null),
                qualityChangedListener != null && qualityChangedListener.getDefaultAudio() != null ? new Quality(qualityChangedListener.getDefaultAudio()) : null,
                qualityChangedListener != null ? qualityChangedListener.getSelectedQualityType() : null);
        playerController.setErrorListener(errorListener);
        playerController.setStateListener(stateListener);
        playerController.setVideoInfo(videoInfo);
        playerController.setReportSystems(reportSystemFacade);
        playerController.setQualityChangeListener(qualityChangedListener);
        playerController.setAutoPlay(autoPlay);
    }

    public boolean isPlaying() {
        return (playerController != null && playerController.isPlaying());
    }

    public void pause() {
        playerController.pause();
    }

    public void play() {
        playerController.play();
    }

    /**
     * The controller is released first, then both source lists are emptied in place.
     */
    public void release() {
        if (playerController != null) {
            playerController.release();
        }
        if (sources != null) {
            sources.clear();
        }
        if (nextSources != null) {
            nextSources.clear();
        }
    }

    public void resume() {
        playerController.resume();
    }

    public void setActivityPaused(boolean status) {
        playerController.setActivityPaused(status);
    }

    /**
     * Unlike the other setters this also reaches the controller at once, and the stored value is
     * reused when a queued list is loaded.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        playerController.setAutoPlay(this.autoPlay);
    }

    /**
     * Takes effect only through init; a listener set afterwards is not forwarded to the
     * controller.
     */
    public void setErrorListener(GenericPlayer.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setMaterialId(String materialId) {
        if (playerController != null) {
            playerController.setMaterialId(materialId);
        }
    }

    public void setNextSources(List<Source> nextSources) {
        this.nextSources = nextSources;
    }

    public void setQualityChangedListener(GenericPlayer.QualityChangedListener qualityChangedListener) {
        this.qualityChangedListener = qualityChangedListener;
    }

    public void setSources(List<Source> sources) {
        this.sources = sources;
    }

    public void setStateListener(GenericPlayer.StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
