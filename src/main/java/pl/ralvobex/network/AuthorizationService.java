/*
 * Retrofit contract for session, logout, rules and verification calls. Every call is a POST of a
 * Gson-converted body to the same auth path, so only the body type and the expected BaseResponse
 * payload tell the calls apart. login and getSession have identical signatures, so for equal
 * bodies they send identical requests. Each result arrives wrapped in BaseResponse, whose payload
 * type differs per call.
 */
package pl.ralvobex.network;

import io.reactivex.Observable;

import java.util.List;

import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.authorization.LogoutPostBody;
import pl.ralvobex.data.authorization.SimpleAuthResponse;
import pl.ralvobex.data.regulation.AcceptRuleBody;
import pl.ralvobex.data.regulation.RegulationResponse;
import pl.ralvobex.data.requestbody.ConfirmPlusVerifyBody;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.items.ItemPostBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Interface for api authorization services.
 */
public interface AuthorizationService {

    @POST("/rpc/auth/")
    Observable<BaseResponse<SessionResponse>> login(@Body ItemPostBody postBody);

    @POST("/rpc/auth/")
    Observable<BaseResponse<SessionResponse>> getSession(@Body ItemPostBody postBody);

    @POST("/rpc/auth/")
    Observable<BaseResponse<SimpleAuthResponse>> logout(@Body LogoutPostBody postBody);

    /**
     * The rules arrive as a list inside the BaseResponse wrapper, not as a single object.
     */
    @POST("/rpc/auth/")
    Observable<BaseResponse<List<RegulationResponse>>> getAllRules(@Body ItemPostBody postBody);

    @POST("/rpc/auth/")
    Observable<BaseResponse<SimpleAuthResponse>> acceptRules(@Body AcceptRuleBody postBody);

    @POST("/rpc/auth/")
    Observable<BaseResponse<SimpleAuthResponse>> confirmPlusVerification(@Body ConfirmPlusVerifyBody postBody);
}
