package pl.ralvobex.data.requestbody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.ralvobex.data.BasePostBody;
import pl.ralvobex.data.common.BaseParamPost;

/**
 * Adds a typed "params" object on top of the fields that BasePostBody sends.
 */
public class DynamicBasePostBody<T extends BaseParamPost> extends BasePostBody {
    @Expose
    @SerializedName("params")
    public T params;

    /**
     * This constructor leaves params null until setParams is called.
     */
    public DynamicBasePostBody(String _clientId, String _userAgent, int _appVersion) {
        super(_clientId, _userAgent, _appVersion);
    }

    public T getParams() {
        return params;
    }

    public void setParams(T _params) {
        params = _params;
    }

    public DynamicBasePostBody(String _clientId, String _userAgent, int _appVersion, T _params) {
        super(_clientId, _userAgent, _appVersion);
        params = _params;
    }

}
