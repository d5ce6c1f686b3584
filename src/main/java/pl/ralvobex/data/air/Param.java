/*
 * Plain Gson data holder for one measured parameter, read from the JSON keys idParam, paramCode,
 * paramFormula and paramName and reached through getters and setters; SensorResponse nests it
 * under "param".
 */
package pl.ralvobex.data.air;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Param {
    /**
     * Boxed Integer, so a missing or null "idParam" stays null instead of becoming 0; callers must
     * check it before unboxing.
     */
    @SerializedName("idParam")
    @Expose
    public Integer idParam;
    @SerializedName("paramCode")
    @Expose
    public String paramCode;
    @SerializedName("paramFormula")
    @Expose
    public String paramFormula;
    @SerializedName("paramName")
    @Expose
    public String paramName;

    public Integer getIdParam() {
        return idParam;
    }

    public String getParamCode() {
        return paramCode;
    }

    public String getParamFormula() {
        return paramFormula;
    }

    public String getParamName() {
        return paramName;
    }

    public void setIdParam(Integer idParam) {
        this.idParam = idParam;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public void setParamFormula(String paramFormula) {
        this.paramFormula = paramFormula;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }
}
