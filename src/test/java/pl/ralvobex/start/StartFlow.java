package pl.ralvobex.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Okio;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import pl.ralvobex.activity.SplashActivity;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.constants.Constants;
import pl.ralvobex.data.session.SessionResponse;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.fragment.AuthorizationSuccessFragment;
import pl.ralvobex.fragment.HomeFragment;
import pl.ralvobex.fragment.NotRegisterWarningFragment;
import pl.ralvobex.fragment.PermissionFragment;
import pl.ralvobex.fragment.SendPhoneFragment;
import pl.ralvobex.fragment.SplashFragment;
import pl.ralvobex.fragment.WelcomeFragment;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.network.ServerSetting;
import stubs.server.StandInServer;

import ralvobex.cyfrowy.pl.ralvobex.R;

/** Shared setup of the start-flow tests: the stand-in server, the app's setting, the main looper. */
public final class StartFlow {
    public final HttpServer server;
    public final String base;

    public StartFlow() throws IOException {
        this(new File(StandInServer.DATA_FILE));
    }

    /** The stand-in server with this data file. */
    public StartFlow(File data) throws IOException {
        // The app keeps these for the process's life; each test is a fresh start.
        PreferencesHelper.mPrefs = null;
        RalvobexApplication.setCurrentAct(null);
        Constants.DEEP_LINK = "";
        // A device has an id; Robolectric's has none until it is given one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d2e7b4a61");
        server = StandInServer.start(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), data);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(ServerSetting.PROPERTY, base);
    }

    public void stop() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop(0);
    }

    /** The stand-in's data without one of its parts, as a back end whose data is broken. */
    public static File dataWithout(String part) throws IOException {
        return dataWith(data -> data.remove(part));
    }

    /** The stand-in's data with a change. */
    public static File dataWith(Consumer<JsonObject> change) throws IOException {
        JsonObject data = data();
        change.accept(data);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static JsonObject data() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(StandInServer.DATA_FILE)),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** From now on the stand-in answers that call of /rpc/system/ a second late; its other calls are answered meanwhile. */
    public void answerLate(String method) throws IOException {
        StandInServer system = new StandInServer(data());
        server.createContext("/rpc/system/", ex -> {
            byte[] body = Okio.buffer(Okio.source(ex.getRequestBody())).readByteArray();
            ex.setStreams(new ByteArrayInputStream(body), null);
            if (!new String(body, StandardCharsets.UTF_8).contains("\"" + method + "\"")) {
                system.handle(ex);
                return;
            }
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                    system.handle(ex);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }).start();
        });
    }

    /** The SMS that the stand-in server "sent" to the number. */
    public String sms(String msisdn) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder().url(base + "/sms?msisdn=" + msisdn).build())
                .execute().body().string();
    }

    public static PreferencesHelper prefs() {
        return PreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, 100 ms of its clock a step, until done or 10 s have passed. */
    public static void idleUntil(BooleanSupplier done) {
        idleUntil(done, 10000);
    }

    public static void idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Taps the view of the shown fragment (or activity) and lets the main looper run. */
    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_contentFrame);
    }

    /** Waits until the fragment of that type is shown in the activity's content frame. */
    public static <T extends Fragment> T await(FragmentActivity activity, Class<T> type) {
        idleUntil(() -> type.isInstance(shown(activity)));
        return type.cast(shown(activity));
    }

    /** Waits for the activity the app starts next, and starts it as Android would. */
    public static <T extends Activity> T awaitStarted(Class<T> type) {
        return started(type).get();
    }

    /** As awaitStarted, with the activity's controller (to pause and resume it). */
    public static <T extends Activity> ActivityController<T> started(Class<T> type) {
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Starts the app as the launcher does. */
    public static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** A first start: the user skips the welcome slides; Splash then opens the main screen. */
    public static MainActivity skipWelcome() {
        click(await(launch(), WelcomeFragment.class).getView(), R.id.bt_skip);
        return awaitStarted(MainActivity.class);
    }

    /** A first start, then the user grants the permissions, allows notifications and signs in with the number. */
    public static MainActivity signIn(String phone) {
        MainActivity main = sendPhone(phone);
        await(main, AuthorizationSuccessFragment.class);
        return main;
    }

    /** A first start, then the user grants the permissions, allows notifications and sends the number to sign in. */
    public static MainActivity sendPhone(String phone) {
        return sendPhone(skipWelcome(), phone);
    }

    /** From the permission screen that MainActivity shows first: the user grants, allows notifications and sends the number. */
    public static MainActivity sendPhone(MainActivity main, String phone) {
        click(await(main, PermissionFragment.class).getView(), R.id.rl_ok);
        // The system's permission dialog, where the user allows.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{0});
        click(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.button1);
        click(await(main, NotRegisterWarningFragment.class).getView(), R.id.rl_send);
        SendPhoneFragment send = await(main, SendPhoneFragment.class);
        send.etPhoneNumber.setText(phone);
        click(send.getView(), R.id.rl_send);
        return main;
    }

    /** A later start: the launcher opens Splash, which opens the main screen. */
    public static MainActivity relaunch() {
        await(launch(), SplashFragment.class);
        return awaitStarted(MainActivity.class);
    }

    /** Home's Today list, laid out at a size that shows every row; null until Home has its tabs. */
    public static RecyclerView today(HomeFragment home) {
        Fragment tabs = home.getChildFragmentManager().findFragmentById(R.id.fr_main_content);
        if (tabs == null || tabs.getChildFragmentManager().getFragments().isEmpty()) {
            return null;
        }
        RecyclerView list = tabs.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_video);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** MainActivity as Splash starts it (the configuration's minimum build stored), with a session that holds no login. */
    public static MainActivity main() {
        if (!prefs().contains("PREF_MIN_APP_VERSION")) {
            prefs().putInt("PREF_MIN_APP_VERSION", 1);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_DEVICE_CONFIG", new SessionResponse());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
