package pl.ralvobex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.prinodex.flexidata.sources.AdSourcePreroll;
import pl.prinodex.flexiplayer.FlexiPlayer;
import pl.prinodex.overlayadvert.OverlayView;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.player.guis.AdvertGuiMini;
import pl.ralvobex.player.guis.VodGuiMini;
import pl.ralvobex.start.StartFlow;

/** J36: the item's ad server gives a pre-roll, played first in the advert GUI, and an overlay banner over the content. */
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
    public void itemFromTodayPlaysPreRollThenContentOnOnePlayAndOverlayShowsAndCloses() throws Exception {
        VideoFragment fragment = VideoScreen.openFirstOfToday();
        // The advert GUI waits for Play; one tap plays the pre-roll, then the content.
        StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, AdvertGuiMini.class) != null
                && VideoScreen.find(fragment.flPlayer, AdvertGuiMini.class).mGuiState.isPlaying == 0);
        AdvertGuiMini advertGui = VideoScreen.find(fragment.flPlayer, AdvertGuiMini.class);
        assertEquals(0, advertGui.mGuiState.isPlaying);
        FlexiPlayer player = fragment.getmFlexiPlayer();
        assertTrue(player.sources.get(0) instanceof AdSourcePreroll);
        assertEquals(screen.base + "/media/advert.mp4", player.sources.get(0).tracks.get(0).getUrl());
        assertFalse(player.isPlaying());
        advertGui.ivPlayPause.performClick();
        VideoScreen.idleUntil(player::isPlaying);
        assertTrue(player.isPlaying());
        StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, VodGuiMini.class) != null && player.isPlaying(), 20000);
        assertTrue(player.isPlaying());
        // The overlay banner comes over the content, laid out; its X closes it.
        StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, OverlayView.class) != null
                && VideoScreen.find(fragment.flPlayer, OverlayView.class).isLaidOut(), 20000);
        OverlayView overlay = VideoScreen.find(fragment.flPlayer, OverlayView.class);
        assertTrue(overlay.imageView.getWidth() > 0 && overlay.closeButton.getWidth() > 0);
        overlay.closeButton.performClick();
        StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, OverlayView.class) == null);
        assertNull(VideoScreen.find(fragment.flPlayer, OverlayView.class));
    }
}
