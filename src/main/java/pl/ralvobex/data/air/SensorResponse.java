/*
 * Gson holder that links a sensor id to its Param description.
 */
package pl.ralvobex.data.air;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SensorResponse {
    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("param")
    @Expose
    public Param param;

    public int getId() {
        return id;
    }

    public Param getParam() {
        return param;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParam(Param param) {
        this.param = param;
    }
}
