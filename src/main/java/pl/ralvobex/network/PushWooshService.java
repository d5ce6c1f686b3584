/*
 * Retrofit contract that registers a device for push notifications. Sent through the
 * RetrofitAuthorizationAdapter client, requests to this path get a stored token header.
 */
package pl.ralvobex.network;

import io.reactivex.Observable;

import pl.ralvobex.data.pushwoosh.PostBody;
import pl.ralvobex.data.pushwoosh.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushWooshService {

    @POST("push-notification/v1/devices")
    Observable<Response> registerPw(@Body PostBody body);
}
