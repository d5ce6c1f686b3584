/*
 * Gson model for a push payload's custom data, holding one flag, "openNotify". When the key is
 * absent, the field keeps its false default.
 */
package pl.ralvobex.data.pushwoosh;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PWCustomData {

    @SerializedName("openNotify")
    public boolean openNotify = false;

    public boolean isOpenNotify() {
        return openNotify;
    }

    public void setOpenNotify(boolean openNotify) {
        this.openNotify = openNotify;
    }
}
