package com.gemius.sdk.stream;

/**
 * Stand-in for the Gemius SDK's EventProgramData (com.gemius.sdk, not served by any registry):
 * keeps what it is given.
 */
public class EventProgramData {
    private Boolean autoPlay;
    private Integer partID;

    public void setAutoPlay(Boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPartID(Integer partID) {
        this.partID = partID;
    }
}
