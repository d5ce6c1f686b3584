package pl.ralvobex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.prinodex.flexidata.sources.AdSourcePreroll;
import pl.prinodex.flexiplayer.controller.PlayerController;
import pl.prinodex.overlayadvert.OverlayModule;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.player.guis.AdvertGuiMini;

/** J36: the item's ad server gives a pre-roll, played first in the advert GUI, and an overlay for the overlay module. */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {
    private VideoScreen screen;

    @Before
    public void start() throws Exception {
        screen = new VideoScreen(true);
    }

    @After
    public void stop() {
        screen.close();
    }

    @Test
    public void preRollPlaysFirstAndOverlayIsLoaded() throws Exception {
        VideoFragment fragment = screen.play(VideoScreen.item("m1", 1, "vod", null));
        assertTrue(fragment.getmFlexiPlayer().sources.get(0) instanceof AdSourcePreroll);
        assertEquals(screen.base + "/media/advert.mp4", fragment.getmFlexiPlayer().sources.get(0).tracks.get(0).getUrl());
        VideoScreen.idleUntil(() -> VideoScreen.find(fragment.flPlayer, AdvertGuiMini.class) != null);
        assertNotNull(VideoScreen.find(fragment.flPlayer, AdvertGuiMini.class));
        Field modules = PlayerController.class.getDeclaredField("customModules");
        modules.setAccessible(true);
        OverlayModule overlay = null;
        for (Object module : (List<?>) modules.get(fragment.getmFlexiPlayer().playerController)) {
            overlay = module instanceof OverlayModule ? (OverlayModule) module : overlay;
        }
        assertEquals(1, overlay.adverts.size());
        assertEquals(screen.base + "/media/thumb.png", overlay.adverts.get(0).mImageSource);
    }
}
