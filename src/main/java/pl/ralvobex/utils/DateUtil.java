/*
 * Converts timestamps of the form yyyy-MM-dd'T'HH:mm:ss'Z' to epoch milliseconds, reading them as
 * UTC.
 */
package pl.ralvobex.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
  public static SimpleDateFormat ISO_TIME_FORMAT = null;

  public static String ISO_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

  static {
    ISO_TIME_FORMAT = new SimpleDateFormat(ISO_TIME_PATTERN);
  }

  public static long isoTimeToLong(String timeStr) {
    // Stays -1 when the text does not match the pattern, so callers get -1 on a parse failure.
    long datumTime = -1;
    try {
      // A new formatter is built on each call with UTC set; the shared ISO_TIME_FORMAT keeps the
      // default time zone and is not used here.
      final SimpleDateFormat dateLongFormat = new SimpleDateFormat(DateUtil.ISO_TIME_PATTERN);
      dateLongFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      final Date date = dateLongFormat.parse(timeStr);
      datumTime = date.getTime();
    } catch (ParseException e) {
      Log.e("DateUtil", "Convert isoTime to long failed: ", e);
      e.printStackTrace();
    }
    return datumTime;
  }
}
