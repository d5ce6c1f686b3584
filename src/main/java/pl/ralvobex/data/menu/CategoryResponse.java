/*
 * Gson target for a JSON-RPC reply whose "result" is a list of Category. convertBaseResponse
 * repackages the same id, jsonrpc and result into a generic BaseResponse<List<Category>>.
 */
package pl.ralvobex.data.menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.video.Category;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CategoryResponse implements Serializable {

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("jsonrpc")
    public String jsonrpc;

    @Expose
    @SerializedName("result")
    public List<Category> result;

    // Builds a fresh BaseResponse on each call and passes the three current field values to its
    // setters. Fields that a partial reply left null are passed on as null.
    public BaseResponse<List<Category>> convertBaseResponse() {
        BaseResponse<List<Category>> baseResponse = new BaseResponse<>();
        baseResponse.setId(id);
        baseResponse.setJsonrpc(jsonrpc);
        baseResponse.setResult(result);

        return baseResponse;
    }

    public String getId() {
        return id;
    }

    public String getJsonrpc() {
        return jsonrpc;
    }

    public List<Category> getResult() {
        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJsonrpc(String jsonrpc) {
        this.jsonrpc = jsonrpc;
    }

    public void setResult(List<Category> result) {
        this.result = result;
    }
}
