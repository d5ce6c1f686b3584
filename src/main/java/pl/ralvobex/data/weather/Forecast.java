/*
 * One day's forecast as Gson reads it from JSON: date, day and night signs with descriptions,
 * sunrise and sunset strings, and day and night temperatures. Three getters substitute another
 * field when the night value or the description is missing, so callers get a value even when those
 * keys are absent.
 */
package pl.ralvobex.data.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Forecast {

    @Expose
    @SerializedName("date")
    public String date;
    @Expose
    @SerializedName("sign")
    public String sign;
    @Expose
    @SerializedName("sign_desc")
    public String signDesc;
    @Expose
    @SerializedName("sign_night")
    public String signNight;
    @Expose
    @SerializedName("sign_night_desc")
    public String signNightDesc;
    @Expose
    @SerializedName("sunrise")
    public String sunRise;
    @Expose
    @SerializedName("setset")
    public String sunSet;
    /**
     * An absent "temp" key leaves 0, which cannot be told apart from a reported 0.
     */
    @Expose
    @SerializedName("temp")
    public int temp;
    @Expose
    @SerializedName("temp_night")
    public int tempNight;

    public String getDate() {
        return date;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Falls back to the bare sign when no description was sent.
     */
    public String getSignDesc() {
        return signDesc == null ? sign : signDesc;
    }

    /**
     * If no night sign was sent, the day sign is used.
     */
    public String getSignNight() {
        return signNight == null ? sign : signNight;
    }

    /**
     * Falls back to the raw signDesc field, not to getSignDesc. For example, with sign "x" and
     * both descriptions null, getSignDesc returns "x" but this returns null.
     */
    public String getSignNightDesc() {
        return signNightDesc == null ? signDesc : signNightDesc;
    }

    public String getSunRise() {
        return sunRise;
    }

    public String getSunSet() {
        return sunSet;
    }

    public int getTemp() {
        return temp;
    }

    public int getTempNight() {
        return tempNight;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignDesc(String signDesc) {
        this.signDesc = signDesc;
    }

    public void setSignNight(String signNight) {
        this.signNight = signNight;
    }

    public void setSignNightDesc(String signNightDesc) {
        this.signNightDesc = signNightDesc;
    }

    public void setSunRise(String sunRise) {
        this.sunRise = sunRise;
    }

    public void setSunSet(String sunSet) {
        this.sunSet = sunSet;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTempNight(int tempNight) {
        this.tempNight = tempNight;
    }
}
