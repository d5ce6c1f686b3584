/*
 * Declares a Retrofit POST call that sends an ItemPostBody to a caller-supplied URL and emits a
 * CategoryResponse.
 */
package pl.ralvobex.domain;

import io.reactivex.Observable;

import pl.ralvobex.data.menu.CategoryResponse;
import pl.ralvobex.data.video.items.ItemPostBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface MenuRepository {

    @POST
    Observable<CategoryResponse> getListCategory(@Url String url, @Body ItemPostBody request);

}
