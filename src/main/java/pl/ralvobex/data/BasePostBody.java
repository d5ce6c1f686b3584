package pl.ralvobex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A JSON-RPC 2.0 request: protocol version, method and request id; subclasses add the params.
 */
public class BasePostBody {
    @Expose
    @SerializedName("jsonrpc")
    public String jsonrpc;
    @Expose
    @SerializedName("method")
    public String method;
    @Expose
    @SerializedName("id")
    public int id;

    public BasePostBody(String jsonrpc, String method, int id) {
        this.jsonrpc = jsonrpc;
        this.method = method;
        this.id = id;
    }
}
