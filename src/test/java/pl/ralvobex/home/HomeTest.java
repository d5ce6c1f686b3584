package pl.ralvobex.home;

import static org.junit.Assert.assertEquals;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.fragment.HomeFragment;
import pl.ralvobex.network.ServerSetting;
import stubs.server.StandInServer;

import ralvobex.cyfrowy.pl.ralvobex.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    HttpServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0),
                new File(StandInServer.DATA_FILE));
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // Fresco's native loader can't start under Robolectric: its Java side is enough here.
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        System.clearProperty(ServerSetting.PROPERTY);
        server.stop(0);
    }

    static void idle(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    static MainFragment mainFragment(HomeFragment home) {
        return home.isAdded() ? (MainFragment) home.getChildFragmentManager().findFragmentById(R.id.fr_main_content) : null;
    }

    @Test
    public void tabsFromServer() {
        PreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("PREF_SPOT_LIGHT_SHOWED", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        main.pushFragment(R.id.fl_contentFrame, home, false, false);
        idle(() -> mainFragment(home) != null && mainFragment(home).tabs.getTabCount() > 0);
        // Today and Favourites, the server's three categories, then Live and TV.
        assertEquals(7, mainFragment(home).tabs.getTabCount());
    }
}
