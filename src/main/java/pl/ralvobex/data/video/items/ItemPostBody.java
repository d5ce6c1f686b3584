/*
 * Request body that adds a ParamPost, written by Gson under the JSON key "params", to the jsonRpc,
 * method and id values that the constructor passes up to BasePostBody.
 */
package pl.ralvobex.data.video.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.ralvobex.data.BasePostBody;

public class ItemPostBody extends BasePostBody {

    @Expose
    @SerializedName("params")
    public ParamPost params;

    public ItemPostBody(String jsonRpc, String method, int id, ParamPost params) {
        super(jsonRpc, method, id);
        this.params = params;
    }

    public ParamPost getParams() {
        return params;
    }

    public void setParams(ParamPost params) {
        this.params = params;
    }
}
