/*
 * Static helpers shared across the app, grouped in regions. Session state is kept in
 * PreferencesHelper under string keys that these helpers write and clear, so logOut's removals and
 * getCachedUA's cache depend on those key names. Both createSessionToken overloads build a field
 * string and pass it to sign, which appends an HMAC-SHA256 signature. The rest wraps Android
 * system services, date formatting, JSON-RPC error parsing, dialogs and intents; most methods need
 * a Context and several need an Activity.
 */
package pl.ralvobex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.pushwoosh.Pushwoosh;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import pl.ralvobex.activity.SplashActivity;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.constants.Constants;
import pl.ralvobex.data.BaseResponse;
import pl.ralvobex.data.common.DeviceIdData;
import pl.ralvobex.data.local.Video;
import pl.ralvobex.data.pushwoosh.PostBody;
import pl.ralvobex.data.pushwoosh.Response;
import pl.ralvobex.data.session.SessionData;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.data.video.Thumbnail;
import pl.ralvobex.data.weather.Forecast;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.network.PushWooshService;
import pl.ralvobex.network.RetrofitAuthorizationAdapter;
import pl.ralvobex.network.rx.RxSchedulers;

/**
 * Helpers shared by the screens: stored session and client id, the session token, device and SIM
 * data, dates, dialogs, keyboard and navigation.
 */
public class Utility {

    /**
     * MCC + MNC of the operator whose SIM the app serves.
     */
    public static final String PLUS_NETWORK = "26001";

    //region Session
    public static void saveSession(SessionResponse sessionResponse) {
        // Gson serializes the whole response as JSON under PREF_SESSION, which logOut removes; a
        // null response is stored as the text null.
        PreferencesHelper.getInstance(RalvobexApplication.getAppContext())
                .putString("PREF_SESSION", new Gson().toJson(sessionResponse));
    }

    public static void saveSessionToken(String sessionToken) {
        // Kept apart from PREF_SESSION; logOut clears both keys.
        PreferencesHelper.getInstance(RalvobexApplication.getAppContext())
                .putString("PREF_SESSION_TOKEN", sessionToken);
    }

    public static void saveClientId(String clientId) {
        // logOut does not remove this key, so the client id outlives a log-out.
        PreferencesHelper.getInstance(RalvobexApplication.getAppContext())
                .putString("PREF_CLIENT_ID", clientId);
    }

    /**
     * The token that names the session to the server: "id|keyExpirationTime|signature", the
     * signature being the HMAC-SHA256 of the fields before it with the session key. Null without
     * a session.
     */
    public static String createSessionToken(SessionData session) {
        // Returns before sign, which reads the session's key and id.
        if (session == null) {
            return null;
        }
        // For id 42 and keyExpirationTime 900 the fields are "42|900" and the token is "42|900|"
        // followed by the encoded signature.
        return sign(session, session.getId() + "|" + session.getKeyExpirationTime());
    }

    /**
     * As createSessionToken(session), for one call: "id|keyExpirationTime|service|method|signature".
     */
    public static String createSessionToken(SessionData session, String service, String method) {
        if (session == null) {
            return null;
        }
        // Service and method are signed as well, so the token names that one call; a null service
        // or method enters the fields as the text null.
        return sign(session, session.getId() + "|" + session.getKeyExpirationTime() + "|" + service + "|" + method);
    }

    public static String sign(SessionData session, String fields) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // The key is the session key's string form in UTF-8; String.valueOf turns a null key
            // into the text null instead of throwing.
            mac.init(new SecretKeySpec(String.valueOf(session.getKey()).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signature = mac.doFinal(fields.getBytes(StandardCharsets.UTF_8));
            // URL-safe Base64 without padding or line breaks: the 32-byte HMAC-SHA256 output
            // becomes 43 characters.
            return fields + "|" + Base64.encodeToString(signature, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a missing algorithm or a rejected key, is rethrown as an
            // unchecked IllegalStateException wrapping the cause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The User-Agent sent to the back end: the one the configuration names, with the device's
     * details. Built once after each configuration refresh (which clears PREF_USER_AGENT).
     */
    public static String getCachedUA(Context context) {
        PreferencesHelper preferences = PreferencesHelper.getInstance(context);
        String userAgent = preferences.getString("PREF_USER_AGENT", "");
        // An empty cache, on first use or after the key is cleared, rebuilds the agent; an empty
        // PREF_CONFIG_USER_AGENT still gives the device part, so the result then starts with a
        // space.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = preferences.getString("PREF_CONFIG_USER_AGENT", "") + " (Linux; Android "
                    + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
            // Cached so later requests reuse the same string until PREF_USER_AGENT is cleared.
            preferences.putString("PREF_USER_AGENT", userAgent);
        }
        return userAgent;
    }

    /**
     * Clears the stored session. With restart, the app starts again from Splash, which shows
     * the message resMsg (0: none).
     */
    public static void logOut(Context context, int resMsg, boolean restart) {
        PreferencesHelper preferences = PreferencesHelper.getInstance(context);
        // Only the session and its token are removed; client id, user agent and push token stay
        // stored.
        preferences.remove("PREF_SESSION");
        preferences.remove("PREF_SESSION_TOKEN");
        // The flag is reset whether or not the app restarts.
        Constants.FORCE_LOG_OUT = false;
        if (restart) {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("KEY_CHANGED_SIM", resMsg);
            // NEW_TASK lets a non-Activity context start Splash, and CLEAR_TASK removes the
            // existing back stack so Splash is the only screen left.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Registers the device for push messages; once the server accepts it, the token it was
     * registered with is kept as PREF_PUSH_WOOSH_TOKEN.
     */
    public static void registerPw(final Context context) {
        final PreferencesHelper preferences = PreferencesHelper.getInstance(context);
        // Read once, so the value stored on success is exactly the token that was sent.
        final String token = Pushwoosh.getInstance().getPushToken();
        // Sent with the device id and platform "android"; the call runs on the io pool and answers
        // on the main thread. A failure is only printed, so PREF_PUSH_WOOSH_TOKEN keeps its
        // earlier value and the call is not repeated.
        RetrofitAuthorizationAdapter.build().create(PushWooshService.class)
                .registerPw(new PostBody(getDeviceId(context), "android", token))
                .compose(RxSchedulers.<Response>applyObservableAsync())
                .subscribe(response -> preferences.putString("PREF_PUSH_WOOSH_TOKEN", token),
                        Throwable::printStackTrace);
    }
    //endregion

    //region Versions
    /**
     * Compares the app's version code with minVersion: negative when the app is older.
     */
    public static int compareVersion(int minVersion) {
        Context context = RalvobexApplication.getAppContext();
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package can't be found the code stays 0, so any positive minVersion reports
            // the app as older.
            e.printStackTrace();
        }
        // Integer.compare: versionCode 12 against minVersion 15 gives a negative result.
        return Integer.compare(versionCode, minVersion);
    }

    /**
     * Compares dotted versions part by part ("1.10" is newer than "1.9"); a missing or
     * non-numeric part counts as 0.
     */
    public static int compareVersion(String version1, String version2) {
        // A null version counts as having no parts, so it equals "0" and "0.0".
        String[] parts1 = version1 == null ? new String[0] : version1.split("\\.");
        String[] parts2 = version2 == null ? new String[0] : version2.split("\\.");
        // Runs to the longer length and pads the shorter with 0: "1.2" equals "1.2.0", and "1.10"
        // against "1.9" compares 10 with 9 and returns positive.
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int compare = Integer.compare(versionPart(parts1, i), versionPart(parts2, i));
            if (compare != 0) {
                return compare;
            }
        }
        return 0;
    }

    public static int versionPart(String[] parts, int index) {
        try {
            // Parts are trimmed, so " 2" reads 2; "2a" or an empty part from "1..2" reads 0
            // through the catch.
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    //endregion

    //region Device and SIM
    public static boolean isAndroidO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID from secure settings; it is the fallback identity when the IMSI can't be read
        // and the id sent with the push registration.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static DeviceIdData getDeviceIdData(Context context) {
        return new DeviceIdData("other", getDeviceId(context));
    }

    /**
     * The SIM's IMSI, or the device id when the IMSI can't be read.
     */
    public static String getDeviceIdentify(Context context) {
        String imsi = getIMSI();
        // An empty IMSI falls back to ANDROID_ID, so callers may receive either kind of
        // identifier.
        return TextUtils.isEmpty(imsi) ? getDeviceId(context) : imsi;
    }

    /**
     * The SIM's IMSI; "" when it can't be read (no SIM, no permission).
     */
    public static String getIMSI() {
        try {
            TelephonyManager manager = (TelephonyManager) RalvobexApplication.getAppContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getSubscriberId may return null, for example without a ready SIM; null becomes "" so
            // callers can test with isEmpty.
            String imsi = manager == null ? null : manager.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isSimAvailable(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; an absent, locked or PIN-blocked SIM gives false.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isSimNotPlus(String imsi) {
        // Needs a non-null IMSI; the "" that getIMSI returns when unreadable doesn't start with
        // PLUS_NETWORK, so it counts as another network.
        return !imsi.startsWith(PLUS_NETWORK);
    }

    /**
     * The SIM's phone number as 9 digits, without the country code; "" when unknown.
     */
    public static String getMSIDN(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = manager == null ? null : manager.getLine1Number();
            if (number == null) {
                return "";
            }
            // Strips every non-digit and keeps the last 9 digits: "+48 123 456 789" becomes
            // "48123456789" and then "123456789"; shorter numbers are returned whole.
            number = number.replaceAll("\\D", "");
            return number.length() > 9 ? number.substring(number.length() - 9) : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneNumber(Context context) {
        // Unlike getMSIDN this reads the saved preference, not the SIM; "" when none was saved.
        return PreferencesHelper.getInstance(context).getString("PREF_PHONE_NUMBER", "");
    }

    /**
     * Reads entries "key|value" of a string array, e.g. "26001|Plus", into a map.
     */
    public static Map<Integer, String> parseStringArray(Context context, int resId) {
        Map<Integer, String> result = new HashMap<>();
        for (String item : context.getResources().getStringArray(resId)) {
            // Splits at the first "|" only, so the value may itself contain "|"; an entry without
            // any "|" is skipped.
            String[] parts = item.split("\\|", 2);
            if (parts.length == 2) {
                // The trimmed key must be an integer, else Integer.valueOf throws
                // NumberFormatException; a repeated key keeps the last entry's value.
                result.put(Integer.valueOf(parts[0].trim()), parts[1]);
            }
        }
        return result;
    }

    public static boolean hasNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The network adapters call this in their interceptor before each request and throw
        // IOException when it is false.
        return info != null && info.isConnected();
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either GPS or the network provider being on is enough.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static Location getLocation(double lat, double lng) {
        // Only latitude and longitude are set; time, accuracy and the other fields keep their
        // defaults.
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; LARGE and XLARGE count as tablet, SMALL and
        // NORMAL don't.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }
    //endregion

    //region Dates and weather
    public static String getCurrentDate(String pattern) {
        // Formats the current moment in the device's default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Null when the text doesn't match the pattern.
     */
    public static Date convertDateFromString(String date, String pattern) {
        try {
            // Only the start of the text must match, so trailing characters are ignored; a null
            // text or pattern throws NullPointerException, also caught, so missing input gives
            // null too.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String convertDateToString(Date date, String pattern) {
        // A null date gives "".
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String millisToDateTime(Context context, long millis) {
        Date date = new Date(millis);
        // Uses the user's system date and time formats, such as 12- or 24-hour time, joined by one
        // space.
        return android.text.format.DateFormat.getDateFormat(context).format(date) + " "
                + android.text.format.DateFormat.getTimeFormat(context).format(date);
    }

    /**
     * Today's forecast, or the first one when none is dated today.
     */
    public static Forecast getForeCast(List<Forecast> forecasts) {
        String today = getCurrentDate("yyyy-MM-dd");
        for (Forecast forecast : forecasts) {
            // Matching by prefix lets a date with a time after "yyyy-MM-dd" still count as today;
            // a null date is skipped.
            if (forecast.getDate() != null && forecast.getDate().startsWith(today)) {
                return forecast;
            }
        }
        // An empty list throws IndexOutOfBoundsException here, so callers must pass at least one
        // forecast.
        return forecasts.get(0);
    }

    /**
     * True between the forecast's sunrise and sunset ("HH:mm"); true when they are unknown.
     */
    public static boolean isForecastDay(Forecast forecast) {
        Date sunRise = convertDateFromString(forecast.getSunRise(), "HH:mm");
        Date sunSet = convertDateFromString(forecast.getSunSet(), "HH:mm");
        // The current time is formatted and parsed back as HH:mm so all three Dates share the same
        // base day and compare by time of day only.
        Date now = convertDateFromString(getCurrentDate("HH:mm"), "HH:mm");
        if (sunRise == null || sunSet == null) {
            return true;
        }
        // Sunrise is inclusive and sunset exclusive: with 06:10 and 19:45, 06:10 counts as day and
        // 19:45 as night.
        return !now.before(sunRise) && now.before(sunSet);
    }
    //endregion

    //region Server data
    /**
     * Keeps how much of a video was watched (percent) and its short link in the video table,
     * keyed as the list presenters read it; written off the main thread.
     */
    public static void insertVodPlayedTime(String vodId, String shortLink, int timePlayed) {
        // The insert runs on the io pool and this method returns before the row is written; an
        // error is only printed.
        Completable.fromAction(() -> RalvobexApplication.getRalvobexDatabase().videoDao()
                .insert(new Video(vodId, timePlayed, shortLink)))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Throwable::printStackTrace);
    }

    /**
     * The message of a JSON-RPC error body: the one for the user, else the server's; the raw text
     * when it isn't one.
     */
    public static String getErrorMessage(ResponseBody errorBody) {
        String text = "";
        try {
            // string() reads and consumes the body, so it can't be read again; a null body throws
            // here, is caught, and "" is returned.
            text = errorBody.string();
            // Text that isn't JSON makes Gson throw and falls through to the raw text, as does
            // valid JSON without an error object.
            BaseResponse<?> response = new Gson().fromJson(text, BaseResponse.class);
            if (response != null && response.getError() != null) {
                // A non-empty userMessage is preferred; otherwise the error's own message is
                // returned.
                if (response.getError().getData() != null
                        && !TextUtils.isEmpty(response.getError().getData().getUserMessage())) {
                    return response.getError().getData().getUserMessage();
                }
                return response.getError().getMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * The source of the widest thumbnail; null when there is none.
     */
    public static String getAspectUrl(ArrayList<Thumbnail> thumbnails) {
        Thumbnail best = null;
        if (thumbnails != null) {
            for (Thumbnail thumbnail : thumbnails) {
                // Strictly greater, so among equal widths the first thumbnail stays; one without a
                // size counts as width 0.
                if (best == null || width(thumbnail) > width(best)) {
                    best = thumbnail;
                }
            }
        }
        // A null or empty list gives "".
        return best == null ? "" : best.getSrc();
    }

    public static int width(Thumbnail thumbnail) {
        return thumbnail.getSize() == null ? 0 : thumbnail.getSize().width;
    }

    public static boolean isYoutubeUrl(String url) {
        return url != null && url.matches("^(https?://)?(www\\.|m\\.)?(youtube\\.com|youtu\\.be)/.*");
    }

    public static Uri getUriFromFilePath(String path) {
        return Uri.fromFile(new File(path));
    }
    //endregion

    //region Dialogs, keyboard and screens
    public static AlertDialog createAlertWithHandler(Context context, String message,
                                                     DialogInterface.OnClickListener okListener) {
        // The dialog is built but not shown; the caller calls show().
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .create();
    }

    public static AlertDialog createAlertWithHandler(Context context, String title, String message,
                                                     DialogInterface.OnClickListener okListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .create();
    }

    public static AlertDialog createAlertWithHandler(Context context, String message,
                                                DialogInterface.OnClickListener okListener,
                                                DialogInterface.OnClickListener cancelListener,
                                                boolean cancelable) {
        // cancelable decides whether back or a tap outside dismisses the dialog; cancelListener
        // runs only for the Cancel button.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .setCancelable(cancelable)
                .create();
    }

    public static void hideKeyboard(Context context) {
        // Only an Activity with a focused view has a window token to hide from; any other context
        // does nothing.
        if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
            hideKeyboardFrom(context, ((Activity) context).getCurrentFocus());
        }
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 put no condition on hiding, so the keyboard closes however it was opened.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        // The view takes focus first, since the keyboard attaches to the focused view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Full screen for the player: status and navigation bars hidden until the user swipes.
     */
    public static void hideSystemUI(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe show the bars for a moment and then hides them again; the
        // LAYOUT flags lay content out as if the bars were absent, so it doesn't shift when they
        // appear.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Shows the system's volume panel for media.
     */
    public static void displayAudioManager(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // ADJUST_SAME leaves the level unchanged; FLAG_SHOW_UI only makes the panel appear.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
    }

    public static void showSystemUI(Activity activity) {
        // Drops the hide and immersive flags but keeps the layout ones, so content stays full size
        // behind the bars that reappear.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Glide must not load into a destroyed or finishing activity.
     */
    public static boolean isInvalidContextForGlide(Context context) {
        // A null context counts as invalid.
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isDestroyed() || activity.isFinishing();
        }
        // Application and other non-Activity contexts count as valid.
        return false;
    }

    /**
     * Leaves the welcome slides, which are then seen: Splash loads the configuration and the
     * session, then opens the main screen.
     */
    public static void goToMainScreen(Activity activity) {
        // The slides are marked as seen before the hand-over; the activity must be a
        // SplashActivity, or the cast throws ClassCastException.
        PreferencesHelper.getInstance(activity).putBoolean("PREF_APP_FIRST_OPENED", false);
        ((SplashActivity) activity).loadSessionFromUtility();
    }

    /**
     * Opens a link: the app's own links ("ralvobex://...") reach DeepLinkActivity, others the
     * browser.
     */
    public static void openUrl(Activity activity, String url) {
        // If no app handles the URL, startActivity throws ActivityNotFoundException and finish
        // never runs.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        activity.finish();
    }

    public static void goToMarket(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void goToPermissionSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a non-Activity context start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void newEmailIntent(Context context, String address, String subject, String body, String cc) {
        // ACTION_SENDTO with a mailto: URI limits the choice to mail apps; address and cc go in as
        // one-element arrays, and the chooser's title is the address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        context.startActivity(Intent.createChooser(intent, address));
    }
    //endregion
}
