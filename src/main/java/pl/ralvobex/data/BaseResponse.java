package pl.ralvobex.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import pl.ralvobex.data.error.ErrorResponse;

/**
 * A JSON-RPC 2.0 response: the result of the call, or the error that the server sent instead.
 */
public class BaseResponse<T> {
    @Expose
    @SerializedName("jsonrpc")
    public String jsonrpc;
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("result")
    public T result;
    @Expose
    @SerializedName("error")
    public ErrorResponse error;

    /**
     * True when the server sent no error.
     */
    public boolean isSuccess() {
        return error == null;
    }

    public String getId() {
        return id;
    }

    public T getResult() {
        return result;
    }

    public ErrorResponse getError() {
        return error;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonrpc(String jsonrpc) {
        this.jsonrpc = jsonrpc;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setError(ErrorResponse error) {
        this.error = error;
    }
}
