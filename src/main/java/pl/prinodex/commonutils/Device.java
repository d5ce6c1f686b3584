/*
 * Classifies the running device as TV, tablet or phone from the system UI mode and a boolean
 * resource; a null context always yields PHONE.
 */
package pl.prinodex.commonutils;

import android.annotation.TargetApi;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Base utils class to distinguish between tv, tablet and phone devices.
 */
public class Device {

    public enum TYPE {
        PHONE, TABLET, TV
    }

    /**
     * False for a null context, and always false below Lollipop whatever the hardware.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isTelevision(Context context) {
        boolean isTv = false;

        if(context!=null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
                isTv = uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
            }
        }

        return isTv;
    }

    public static boolean isTablet(Context context){
        boolean isTablet=false;

        if(context!=null) {
            // The answer is whichever value the isTablet boolean resource resolves to for the
            // current configuration.
            isTablet = context.getResources().getBoolean(R.bool.isTablet);
        }

        return isTablet;
    }

    public static TYPE getType(Context context){
        // TV is checked first, so a device in TV mode that is also tablet-flagged reports TV.
        if(isTelevision(context)){
            return TYPE.TV;
        }

        if(isTablet(context)){
            return TYPE.TABLET;
        }

        return TYPE.PHONE;

    }

}
