/*
 * Applies one of three Roboto typefaces to a TextView. Each method gets the Typeface from
 * FontHelper.getInstance() using a path under fonts/ and the view's own context.
 */
package pl.ralvobex.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import pl.ralvobex.helper.FontHelper;

public class FontUtils {

  public static void setBold(TextView TextView) {
    FontHelper helper = FontHelper.getInstance();
    Typeface typeface = helper.getFont(TextView.getContext(), "fonts/Roboto-Bold.ttf");
    TextView.setTypeface(typeface);
  }

  public static void setLight(TextView TextView) {
    FontHelper helper = FontHelper.getInstance();
    Typeface typeface = helper.getFont(TextView.getContext(), "fonts/Roboto-Light.ttf");
    TextView.setTypeface(typeface);
  }

  public static void setRegular(TextView TextView) {
    FontHelper helper = FontHelper.getInstance();
    Typeface typeface = helper.getFont(TextView.getContext(), "fonts/Roboto-Regular.ttf");
    TextView.setTypeface(typeface);
  }
}
