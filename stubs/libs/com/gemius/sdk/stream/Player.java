/*
 * Each programEvent or adEvent call only replaces the event type kept under the program or ad id.
 * Offsets and event data are ignored.
 */
package com.gemius.sdk.stream;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Gemius SDK's Player (com.gemius.sdk, not served by any registry): keeps the
 * programs and ads it is given and the last event reported for each; it sends nothing.
 */
public class Player {
    private final String playerId;
    private final String host;
    private final String scriptId;
    private final PlayerData playerData;
    private Context context;
    private final Map<String, ProgramData> programs = new HashMap<>();
    private final Map<String, AdData> ads = new HashMap<>();
    private final Map<String, EventType> lastEvents = new HashMap<>();

    public Player(String playerId, String host, String scriptId, PlayerData playerData) {
        this.playerId = playerId;
        this.host = host;
        this.scriptId = scriptId;
        this.playerData = playerData;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void newProgram(String programId, ProgramData programData) {
        programs.put(programId, programData);
    }

    public void newAd(String adId, AdData adData) {
        ads.put(adId, adData);
    }

    public void programEvent(String programId, Integer offset, EventType eventType, EventProgramData eventData) {
        lastEvents.put(programId, eventType);
    }

    public void adEvent(String programId, String adId, Integer offset, EventType eventType, EventAdData eventData) {
        lastEvents.put(adId, eventType);
    }

    public enum EventType {
        PLAY, PAUSE, SEEK, BREAK, CHANGE_QUAL, CHANGE_VOL, NEXT, COMPLETE, CLOSE
    }
}
