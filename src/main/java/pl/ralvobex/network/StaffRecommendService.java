/*
 * Declares Retrofit POST endpoints whose address is supplied on each call through @Url. Each
 * returns an Observable of a BaseResponse envelope.
 */
package pl.ralvobex.network;

import io.reactivex.Observable;

import java.util.List;

import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.video.FavoritePostBody;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.StaffRecommendItemsResponse;
import pl.ralvobex.data.video.items.ItemPostBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface StaffRecommendService {

    @POST
    Observable<BaseResponse<List<StaffRecommendItemResponse>>> getCategoryContent(@Url String url, @Body FavoritePostBody body);

    @POST
    Observable<BaseResponse<StaffRecommendItemsResponse>> getStaffRecommendationsListItems(@Url String url, @Body ItemPostBody itemPostBody);

    /**
     * Overloads the first getCategoryContent by body type. An ItemPostBody argument selects this
     * method and the items response, while a FavoritePostBody selects the list form.
     */
    @POST
    Observable<BaseResponse<StaffRecommendItemsResponse>> getCategoryContent(@Url String url, @Body ItemPostBody itemPostBody);

}
