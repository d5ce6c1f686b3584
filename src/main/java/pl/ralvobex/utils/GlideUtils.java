/*
 * Loads a resource into an ImageView with Glide, scaled with fitCenter and with no animation.
 * createRequestBuilder returns the configured request so callers can add options before calling
 * into().
 */
package pl.ralvobex.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class GlideUtils {

  public static RequestBuilder createRequestBuilder(Context context, int resourceId) {
    return Glide.with(context)
        .load(resourceId)
        .fitCenter()
        .dontAnimate();
  }

  public static void load(Context context, int resourceId, ImageView imageView) {
    createRequestBuilder(context, resourceId).into(imageView);
  }
}
