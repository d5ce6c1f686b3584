/*
 * Tints image views and drawables, and loads remote images into Fresco SimpleDraweeViews at a
 * decode size chosen from screen width, orientation, device type and an image-type code.
 */
package pl.ralvobex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import pl.prinodex.flexigui.utils.Screen;
import pl.ralvobex.base.RalvobexApplication;

public class ImageUtil {
  /**
   * colorId is a color resource, resolved here. MULTIPLY scales each pixel by the color, so white
   * areas take the full color and black ones stay black.
   */
  public static void changeTintColor(ImageView img, int colorId) {
    Context context = img.getContext();

    //change icon color
    img.setColorFilter(ContextCompat.getColor(context, colorId), PorterDuff.Mode.MULTIPLY);
  }

  public static Drawable getDrawableWithColor(Context context, int resourceId, @ColorInt int tintColor) {
    Drawable drawable = ContextCompat.getDrawable(context, resourceId);

    if (drawable != null) {
      DrawableCompat.setTint(drawable, tintColor);
    }
    return drawable;
  }

  public static Drawable getTintedDrawable(@NonNull Context context, @NonNull Bitmap bitmap, @ColorInt int tintColor) {
    // create drawable from bitmap
    Drawable sourceDrawable = new BitmapDrawable(context.getResources(), bitmap);
    return getTintedDrawable(context, sourceDrawable, tintColor);
  }

  /**
   * SRC_IN keeps the source alpha and replaces the color, so the drawable's shape is filled
   * entirely with tintColor.
   */
  public static Drawable getTintedDrawable(@NonNull Context context, @NonNull Drawable sourceDrawable, @ColorInt int tintColor) {
    // wrap the drawable and set color to drawable
    Drawable wrapedDrawable = DrawableCompat.wrap(sourceDrawable);
    DrawableCompat.setTint(wrapedDrawable, tintColor);
    DrawableCompat.setTintMode(wrapedDrawable, PorterDuff.Mode.SRC_IN);
    return wrapedDrawable;
  }

  public static Drawable getTintedDrawableOfColorResId(@NonNull Context context, @NonNull Bitmap bitmap, @ColorRes int colorRes) {
    return getTintedDrawable(context, bitmap, ContextCompat.getColor(context, colorRes));
  }

  // Simple Loading
  public static void loadImageView(SimpleDraweeView imageView, String imageURL, int imgType) {
    // The base size is the full screen width at 16:9, using integer division: a width of 1080
    // gives a height of 607.
    int width = Screen.getScreenWidth();
    int highth = width*9/16;

    Log.e("xtype",""+imgType);

    int orientation = RalvobexApplication.getAppContext().getResources().getConfiguration().orientation;

    // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE. Type 1 uses a third of the width in
    // landscape and half in portrait: 1080 by 607 in portrait becomes 540 by 303.
    if(imgType==1){
      if(orientation==2)
      {
        width = width /3;
        highth = highth/(3);
      }else{
        width = width /2;
        highth = highth/2;
      }
    }

    // Type 2 divides by 5 in landscape and 4 in portrait on tablets, and by 2 on other devices.
    // Any other type keeps the full-width size.
    if(imgType==2){
      if (RalvobexApplication.getAppContext().isTablet()){
        if(orientation==2)
        {
          width = width /5;
          highth = highth/(5);
        }else{
          width = width /4;
          highth = highth/4;
        }
      }else{
        width = width /2;
        highth = highth/2;
      }
    }

    // ResizeOptions makes Fresco decode the image down to about the computed size instead of its
    // full resolution.
    ImageRequest request = ImageRequestBuilder
        .newBuilderWithSource(Uri.parse(imageURL))
        .setResizeOptions(new ResizeOptions(width, highth))
          .build();

    // Passing the view's current controller lets Fresco reuse it rather than build a new one for
    // every load.
    DraweeController controller = Fresco.newDraweeControllerBuilder()
        .setOldController(imageView.getController())
        .setImageRequest(request)
        .build();
    imageView.setController(controller);
  }
}
