package pl.ralvobex.data.authorization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.ralvobex.data.common.BaseParamPost;
import pl.ralvobex.data.requestbody.DynamicBasePostBody;

/**
 * The superclass takes the JSON-RPC version, method, request id and typed params. This class only
 * fixes the params type to one holding AuthData.
 */
public class LogoutPostBody extends DynamicBasePostBody<LogoutPostBody.ParamPost> {

    public LogoutPostBody(String jsonrpc, String method, int id, ParamPost params) {
        super(jsonrpc, method, id, params);
    }

    /**
     * Being static, this class can be built without an outer LogoutPostBody. Its AuthData is
     * serialized under the key "authData".
     */
    public static class ParamPost extends BaseParamPost {
        @Expose
        @SerializedName("authData")
        public AuthData authData;

        public ParamPost(AuthData authData) {
            this.authData = authData;
        }
    }
}
