package com.gemius.sdk.stream;

/**
 * Stand-in for the Gemius SDK's PlayerData (com.gemius.sdk, not served by any registry): keeps what
 * it is given.
 */
public class PlayerData {
    private String resolution;
    private Integer volume;

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }
}
