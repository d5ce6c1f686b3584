/*
 * Gson holder for one index level, made of an id and a level name; SensorIndexResponse uses this
 * one type for its overall, PM10 and PM2.5 levels.
 */
package pl.ralvobex.data.air;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StIndexLevel {
    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("indexLevelName")
    @Expose
    public String indexLevelName;

    public Integer getId() {
        return id;
    }

    public String getIndexLevelName() {
        return indexLevelName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIndexLevelName(String indexLevelName) {
        this.indexLevelName = indexLevelName;
    }
}
