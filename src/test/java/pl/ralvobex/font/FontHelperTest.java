/*
 * Checks that FontHelper.changeFontSize turns a percentage into FontManager's default scale.
 * ViewGroupUtil.scaleUp then applies that scale to the text views in a layout. The test also
 * checks that FontHelper.init keeps the stored 200 while applying a scale limited to 150 percent.
 */
package pl.ralvobex.font;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pl.ralvobex.database.PreferencesHelper;

/** The font size setting (percent) reaches the text sizes of bound views through FontManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontHelperTest {

    @Test
    public void sizeChangeScalesBoundTextsAndStartupClampsTo150() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout row = new LinearLayout(app);
        TextView title = new TextView(app);
        // Pixel units mean the size reads back as 20 with no density conversion.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
        row.addView(title);

        FontHelper.changeFontSize(app, 120);
        ViewGroupUtil.scaleUp(row, FontManager.getDefault().getScale());
        // 120 percent of 20 px is 24 px.
        assertEquals(24f, title.getTextSize(), 0.01f);
        FontHelper.changeFontSize(app, 200);
        ViewGroupUtil.scaleUp(row, FontManager.getDefault().getScale());
        // 200 percent gives 40 px, computed from the 20 px base and not from 24, so repeated
        // scaleUp calls do not compound.
        assertEquals(40f, title.getTextSize(), 0.01f);

        FontHelper.init(app);
        // The saved percentage is still 200 after init.
        assertEquals(200, PreferencesHelper.getInstance(app).getInt("PREF_FONT_SIZE", 100));
        ViewGroupUtil.scaleUp(row, FontManager.getDefault().getScale());
        // 30 px is 150 percent of 20, so init applies the limited scale while the stored value
        // stays 200.
        assertEquals(30f, title.getTextSize(), 0.01f);
        // Runs any tasks still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
