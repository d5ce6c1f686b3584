/*
 * Extends BaseData with a "status_msg" string; getMessage adds nothing and returns the superclass
 * result unchanged.
 */
package pl.ralvobex.data.authorization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.ralvobex.data.BaseData;

public class RegisterResponse extends BaseData {

    @SerializedName("status_msg")
    @Expose
    public String statusMsg;

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
