/*
 * Adds a typed params object to the BasePostBody request envelope. Each request kind plugs in its
 * own BaseParamPost subclass, which Gson writes under the "params" key.
 */
package pl.ralvobex.data.requestbody;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.ralvobex.data.BasePostBody;
import pl.ralvobex.data.common.BaseParamPost;

public class DynamicBasePostBody<T extends BaseParamPost> extends BasePostBody {
    @Expose
    @SerializedName("params")
    public T params;

    /**
     * Leaves params null; call setParams before serializing if the request needs one.
     */
    public DynamicBasePostBody(String jsonrpc, String method, int id) {
        super(jsonrpc, method, id);
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public DynamicBasePostBody(String jsonrpc, String method, int id, T params) {
        super(jsonrpc, method, id);
        this.params = params;
    }

}
