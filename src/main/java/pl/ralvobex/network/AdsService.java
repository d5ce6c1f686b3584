/*
 * Retrofit contract for questionnaire calls: it fetches the questions for a subscriber number and
 * posts one chosen answer as a form.
 */
package pl.ralvobex.network;

import io.reactivex.Observable;

import java.util.List;

import pl.ralvobex.data.questionnaire.Question;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Interface for api ads services.
 */
public interface AdsService {

    /**
     * msisdn is marked encoded, so Retrofit inserts it verbatim and the caller must pass a value
     * that is already URL-safe.
     */
    @GET("/v1/questions")
    Observable<List<Question>> getQuestions(@Query(value = "msisdn", encoded = true) String msisdn);

    /**
     * Here msisdn is not pre-encoded, so Retrofit form-encodes it; the response is read into a
     * plain Object with no model type.
     */
    @FormUrlEncoded
    @POST("/v1/answer/")
    Observable<Object> answerSubmit(@Field(value = "msisdn", encoded = false) String msisdn, @Field("question") String questionId, @Field("choice") String optionId);
}
