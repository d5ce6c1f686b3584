package pl.ralvobex.fragment.dialog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;

import pl.ralvobex.base.BaseActivity;
import pl.ralvobex.base.BaseFragmentDialogFullScreen;
import pl.ralvobex.base.BaseFragmentDialogRefreshVideo;
import pl.ralvobex.network.ServerSetting;
import ralvobex.cyfrowy.pl.ralvobex.R;
import stubs.server.StandInServer;

/**
 * Shared setup of the dialog tests: the stand-in server on a free port of 127.0.0.1, a BaseActivity
 * host as the app's screens are, showing a dialog as Home does, and waiting for the app's
 * background-to-main streams.
 */
public class DialogHost extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    public static HttpServer startServer() throws IOException {
        HttpServer server = StandInServer.start(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0),
                new File(StandInServer.DATA_FILE));
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    public static void stopServer(HttpServer server) {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop(0);
    }

    public static DialogHost start() {
        // Butter Knife's click guard is static and is re-armed by a task posted to the main looper;
        // a task the last test left in its looper would keep every click of this test shut out.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(DialogHost.class).setup().get();
    }

    public <T extends BaseFragmentDialogFullScreen> T show(T dialog) {
        if (dialog instanceof BaseFragmentDialogRefreshVideo) {
            ((BaseFragmentDialogRefreshVideo) dialog).setRefreshListener(new BaseFragmentDialogRefreshVideo.IRefreshListener() {
                @Override public void onDismiss() { }
                @Override public void onShow() { }
            });
        }
        dialog.show(getSupportFragmentManager(), dialog.getClass().getCanonicalName());
        idle();
        return dialog;
    }

    /** Clicks and lets Butter Knife's one-click-at-a-time guard reset, as the next frame does. */
    public static void click(android.view.View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
