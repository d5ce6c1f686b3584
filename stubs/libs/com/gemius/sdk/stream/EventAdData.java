package com.gemius.sdk.stream;

/**
 * Stand-in for the Gemius SDK's EventAdData (com.gemius.sdk, not served by any registry): keeps
 * what it is given.
 */
public class EventAdData {
    private Integer adPosition;
    private Integer breakSize;

    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    public void setBreakSize(Integer breakSize) {
        this.breakSize = breakSize;
    }
}
