package com.gemius.sdk.stream;

/**
 * Stand-in for the Gemius SDK's AdData (com.gemius.sdk, not served by any registry): keeps what it
 * is given.
 */
public class AdData {
    private Integer duration;

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
