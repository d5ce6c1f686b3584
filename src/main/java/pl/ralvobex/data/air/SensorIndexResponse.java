/*
 * Gson holder for an index result: an id, three StIndexLevel objects (overall, PM10, PM2.5) and a
 * StationResponse that can be attached through its setter.
 */
package pl.ralvobex.data.air;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SensorIndexResponse {
    @SerializedName("stIndexLevel")
    @Expose
    public StIndexLevel stIndexLevel;
    /**
     * The JSON key "pm10IndexLevel" differs from the field name, so renaming the field leaves
     * parsing intact but editing the annotation breaks it; the PM2.5 field below works the same
     * way.
     */
    @SerializedName("pm10IndexLevel")
    @Expose
    public StIndexLevel stIndexLevelPm10;
    @SerializedName("pm25IndexLevel")
    @Expose
    public StIndexLevel stIndexLevelPm25;
    @SerializedName("id")
    @Expose
    public Integer id;

    public StationResponse stationResponse;

    public Integer getId() {
        return id;
    }

    public StIndexLevel getStIndexLevel() {
        return stIndexLevel;
    }

    public StIndexLevel getStIndexLevelPm10() {
        return stIndexLevelPm10;
    }

    public StIndexLevel getStIndexLevelPm25() {
        return stIndexLevelPm25;
    }

    public StationResponse getStationResponse() {
        return stationResponse;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStIndexLevel(StIndexLevel stIndexLevel) {
        this.stIndexLevel = stIndexLevel;
    }

    public void setStIndexLevelPm10(StIndexLevel stIndexLevelPm10) {
        this.stIndexLevelPm10 = stIndexLevelPm10;
    }

    public void setStIndexLevelPm25(StIndexLevel stIndexLevelPm25) {
        this.stIndexLevelPm25 = stIndexLevelPm25;
    }

    public void setStationResponse(StationResponse stationResponse) {
        this.stationResponse = stationResponse;
    }

}
