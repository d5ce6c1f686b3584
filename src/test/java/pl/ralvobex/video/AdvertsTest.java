/*
 * Checks the adverts of the video player. An item opened from Home's Today list gets ad sources
 * around its content, and its advert GUI waits for a tap on Play. The player then moves on its own
 * through the ad and content stages. Each test polls the player's view tree with VideoScreen.find
 * and StartFlow.idleUntil, often with long timeouts, because playback runs over real time while
 * the looper runs in steps. Setup builds a VideoScreen with true and teardown closes it; its base
 * field is the prefix of the media URLs.
 */
package pl.ralvobex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.player.guis.AdvertGuiMini;
import pl.ralvobex.player.guis.VodGuiMini;
import pl.ralvobex.player.views.RePlayView;
import pl.ralvobex.start.StartFlow;

/** The item's ad server gives a pre-roll, played first in the advert GUI, a mid-roll and a post-roll, and an overlay banner over the content. */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {
    /**
     * One per test: built in start, closed in stop.
     */
    private VideoScreen screen;

    @Before
    public void start() throws Exception {
        // Built with true here; PlayVideoTest builds it with false.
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
        // A state of 0 is how these tests tell that the GUI waits for Play.
        assertEquals(0, advertGui.mGuiState.isPlaying);
        FlexiPlayer player = fragment.getmFlexiPlayer();
        // The first source is the pre-roll, whose track is the advert file on the test server.
        assertTrue(player.sources.get(0) instanceof AdSourcePreroll);
        assertEquals(screen.base + "/media/advert.mp4", player.sources.get(0).tracks.get(0).getUrl());
        // Nothing plays before the tap.
        assertFalse(player.isPlaying());
        advertGui.ivPlayPause.performClick();
        VideoScreen.idleUntil(player::isPlaying);
        assertTrue(player.isPlaying());
        // Twenty seconds leaves time for the pre-roll to play out before the content GUI takes
        // over, with the player still playing.
        StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, VodGuiMini.class) != null && player.isPlaying(), 20000);
        assertTrue(player.isPlaying());
        // The overlay banner comes over the content, laid out; its X closes it.
        StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, OverlayView.class) != null
                && VideoScreen.find(fragment.flPlayer, OverlayView.class).isLaidOut(), 20000);
        OverlayView overlay = VideoScreen.find(fragment.flPlayer, OverlayView.class);
        // Non-zero widths show that the banner's image and its close button were laid out, not
        // only attached.
        assertTrue(overlay.imageView.getWidth() > 0 && overlay.closeButton.getWidth() > 0);
        overlay.closeButton.performClick();
        StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, OverlayView.class) == null);
        // Closing removes the overlay view from the player's tree.
        assertNull(VideoScreen.find(fragment.flPlayer, OverlayView.class));
    }

    @Test
    public void twoQualityItemFromTodayAfterAQualitySwitchPlaysPreRollContentMidRollContentPostRollOnOnePlay() {
        // The user switches the quality of Today's first item (PREF_QUALITY_VIDEO is stored) and goes back to Home.
        VideoFragment first = VideoScreen.openFirstOfToday();
        tapPlayOnAdvert(first);
        StartFlow.idleUntil(() -> VideoScreen.find(first.flPlayer, VodGuiMini.class) != null
                && VideoScreen.find(first.flPlayer, VodGuiMini.class).getAvailableQualities() != null
                && first.getmFlexiPlayer().isPlaying(), 40000);
        VodGuiMini firstGui = VideoScreen.find(first.flPlayer, VodGuiMini.class);
        // Picking the first offered quality stores PREF_QUALITY_VIDEO, which the later two-quality
        // item plays with.
        firstGui.onQualitySelected(firstGui.getAvailableQualities().get(0));
        MainActivity main = (MainActivity) first.getActivity();
        main.onBackPressed();
        // The item with 576p and 1080p files, further down the Today list: one Play tap plays all of it.
        VideoFragment fragment = VideoScreen.tapOfToday(main, 6);
        // Row 6 of the Today list must be item m6.
        assertEquals("m6", fragment.item.getId());
        tapPlayOnAdvert(fragment);
        FlexiPlayer player = fragment.getmFlexiPlayer();
        // The stages alternate between the two GUIs: 1 and 3 are odd and expect the content GUI,
        // while 2 and 4 are even and expect the advert GUI. After the pre-roll this gives content,
        // mid-roll, content and post-roll.
        for (int stage = 1; stage <= 4; stage++) {
            Class<?> gui = stage % 2 == 1 ? VodGuiMini.class : AdvertGuiMini.class;
            // Each stage waits up to 40 s until its GUI is attached and playing.
            StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, gui) != null && player.isPlaying(), 40000);
            assertTrue("after the pre-roll, stage " + stage + " of content, mid-roll, content, post-roll",
                    VideoScreen.find(fragment.flPlayer, gui) != null && player.isPlaying());
        }
        // After the post-roll, the end-of-video view is shown.
        StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, RePlayView.class) != null, 40000);
        assertNotNull(VideoScreen.find(fragment.flPlayer, RePlayView.class));
    }

    @Test
    public void tapOnThePlayingAdvertOffersItsPage() {
        VideoFragment fragment = VideoScreen.openFirstOfToday();
        tapPlayOnAdvert(fragment);
        VideoScreen.idleUntil(() -> fragment.getmFlexiPlayer().isPlaying());
        AdvertGuiMini advertGui = VideoScreen.find(fragment.flPlayer, AdvertGuiMini.class);
        // Tapping the advert GUI while the ad plays shows a dialog whose message is the
        // player_advert_dialog_text string.
        advertGui.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertEquals(fragment.getString(ralvobex.cyfrowy.pl.ralvobex.R.string.player_advert_dialog_text),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** The advert GUI waits for Play; the user taps it. */
    private static void tapPlayOnAdvert(VideoFragment fragment) {
        // Waits until the advert GUI is attached and its state reads 0 before the tap, so that the
        // tap starts playback.
        StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, AdvertGuiMini.class) != null
                && VideoScreen.find(fragment.flPlayer, AdvertGuiMini.class).mGuiState.isPlaying == 0);
        VideoScreen.find(fragment.flPlayer, AdvertGuiMini.class).ivPlayPause.performClick();
    }
}
