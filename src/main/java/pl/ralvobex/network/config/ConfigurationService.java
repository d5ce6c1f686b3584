/*
 * Declares two calls to the same RPC path, told apart only by the request body. The leading slash
 * makes the path resolve from the host root rather than from the base URL's path.
 */
package pl.ralvobex.network.config;

import io.reactivex.Observable;

import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.configuration.ConfigurationResponse;
import pl.ralvobex.data.video.items.ItemPostBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ConfigurationService {

    @POST("/rpc/system/")
    Observable<BaseResponse<String>> getClientId(@Body ItemPostBody itemPostBody);

    /**
     * Wrapping the result in Response keeps the status code and headers, and delivers non-2xx
     * replies as values instead of errors.
     */
    @POST("/rpc/system/")
    Observable<Response<ConfigurationResponse>> getConfiguration(@Body ItemPostBody itemPostBody);

}
