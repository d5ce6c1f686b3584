/*
 * Answers questions about one hit, keyed by the action path passed to the constructor. Substring
 * and exact-match tests on that path decide which optional fields the hit carries: advert number,
 * advert position, categories or media. It also formats the local time, replaces separator
 * characters and buckets a duration into a length label. actionPath must be non-null before any
 * is...Present method runs.
 */
package pl.prinodex.gemiusprismclient;

import android.text.format.Time;

public class GemiusPrismHitUtils {
    public String actionPath;

    public GemiusPrismHitUtils(String actionPath) {
        super();
        this.actionPath = actionPath;
    }

    /**
     * Builds year.month.day-hour:minute:second from the device's local time and pads every part
     * except the year to two digits. Time counts months from 0, so month index 2 becomes "03".
     */
    public String getCurrentFormattedDate() {
        Time now = new Time();
        now.setToNow();
        String strYear = Integer.toString(now.year);
        String strMonth = Integer.toString(now.month + 1);
        if(strMonth.length() == 1) {
            strMonth = "0" + strMonth;
        }
        String strDay = Integer.toString(now.monthDay);
        if(strDay.length() == 1) {
            strDay = "0" + strDay;
        }
        String strHour = Integer.toString(now.hour);
        if(strHour.length() == 1) {
            strHour = "0" + strHour;
        }
        String strMinute = Integer.toString(now.minute);
        if(strMinute.length() == 1) {
            strMinute = "0" + strMinute;
        }
        String strSecond = Integer.toString(now.second);
        if(strSecond.length() == 1) {
            strSecond = "0" + strSecond;
        }
        return strYear + "." + strMonth + "." + strDay + "-" +
                strHour + ":" + strMinute + ":" + strSecond;
    }

    /**
     * Turns each space, '=', '&' and '+' into '_', so "a b=c" becomes "a_b_c"; null is returned as
     * null.
     */
    public String getEscapedString(String source) {
        if(source == null) {
            return null;
        } else {
            return source.replace(" ", "_").replace("=", "_").replace("&", "_").replace("+", "_");
        }
    }


    public boolean isAdvertNumberPresent() {
        // A path containing Interfejs/ or Internal/ is ruled out first. After that, only the six
        // exact pre-, mid- and post-roll block start and end paths give true.
        if(actionPath.indexOf("Interfejs/") != -1 || actionPath.indexOf("Internal/") != -1) {
            return false;
        } else if(actionPath.equals("Odtwarzanie/PreRoll_StartBloku") ||
                actionPath.equals("Odtwarzanie/PreRoll_KoniecBloku") ||
                actionPath.equals("Odtwarzanie/MidRoll_StartBloku") ||
                actionPath.equals("Odtwarzanie/MidRoll_KoniecBloku") ||
                actionPath.equals("Odtwarzanie/PostRoll_StartBloku") ||
                actionPath.equals("Odtwarzanie/PostRoll_KoniecBloku")
            ) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAdvertPositionPresent() {
        if(actionPath.indexOf("Interfejs/") != -1 || actionPath.indexOf("Internal/") != -1) {
            return false;
        } else if(actionPath.equals("Odtwarzanie/PreRoll") ||
                actionPath.equals("Odtwarzanie/MidRoll") ||
                actionPath.equals("Odtwarzanie/PostRoll")
                ) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCategoriesPresent() {
        // The tests run in order and the first match wins. Odtwarzanie/Widget gives true,
        // Interfejs/Widget false, Interfejs/Przeglądanie/X true, Interfejs/Menu false, and any
        // other path true.
        if(actionPath.indexOf("Odtwarzanie/") != -1) {
            return true;
        } else if(actionPath.indexOf("Widget") != -1) {
            return false;
        } else if(actionPath.indexOf("Interfejs/Przeglądanie") != -1) {
            return true;
        } else if(actionPath.indexOf("Interfejs") != -1) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isMediaPresent() {
        if(actionPath.indexOf("Odtwarzanie/") != -1) {
            return true;
        } else {
            return false;
        }
    }

    public String getPlaybackLengthFromDuration(long duration) {
        // Both -1 and 0 map to "live". After that, 3 gives "0-5", 12 gives "10-15" and 20 gives
        // "15", while any other negative value lands in "0-5".
        if(duration == -1 || duration == 0) {
            return "live";
        } else if(duration < 5) {
            return "0-5";
        } else if(duration < 10) {
            return "5-10";
        } else if(duration < 15) {
            return "10-15";
        } else {
            return "15";
        }
    }
}
