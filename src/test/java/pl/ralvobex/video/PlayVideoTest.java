/*
 * Plays items through the player SDK under Robolectric, with the media and playback data served by
 * the server that VideoScreen starts. Each test opens an item from Home's Today list through
 * VideoScreen and waits for the content GUI. It then drives the player by taps, touch events and
 * direct calls, polling until the player or the view tree reaches the expected state. Saved
 * positions are read back through VideoScreen.timePlayed. One test only checks the disabled tint
 * of PlayerImageView, using the activity that VideoScreen holds.
 */
package pl.ralvobex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.prinodex.flexiplayer.FlexiPlayer;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.home.MainActivity;
import pl.ralvobex.player.guis.VodGuiMini;
import pl.ralvobex.player.views.RePlayView;
import pl.ralvobex.start.StartFlow;

import ralvobex.cyfrowy.pl.ralvobex.R;

/** An item opened from a list plays through the SDK from the server's playback data. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    private VideoScreen screen;

    @Before
    public void start() throws Exception {
        // Built with false, while AdvertsTest builds it with true.
        screen = new VideoScreen(false);
    }

    @After
    public void stop() {
        screen.close();
    }

    @Test
    public void itemFromTodayPlaysOnPlayPausesSeeksKeepsItsPositionEndsStepsAndReplays() throws Exception {
        VideoFragment fragment = VideoScreen.openFirstOfToday();
        // The first item of the Today list is m1.
        assertEquals("m1", fragment.item.getId());
        // Opened from a list, the item waits for Play; a tap on Play starts it.
        VideoScreen.idleUntil(() -> VideoScreen.find(fragment.flPlayer, VodGuiMini.class) != null
                && VideoScreen.find(fragment.flPlayer, VodGuiMini.class).mGuiState.isPlaying == 0);
        VodGuiMini gui = VideoScreen.find(fragment.flPlayer, VodGuiMini.class);
        FlexiPlayer player = fragment.getmFlexiPlayer();
        assertFalse(player.isPlaying());
        gui.ivPlayPause.performClick();
        VideoScreen.idleUntil(player::isPlaying);
        assertTrue(player.isPlaying());
        // The content track is the video file on the test server.
        assertEquals(screen.base + "/media/video.mp4", player.sources.get(0).tracks.get(0).getUrl());
        player.pause();
        VideoScreen.idleUntil(() -> !player.isPlaying());
        assertFalse(player.isPlaying());
        // The user drags the seek bar to 40 %, then plays on; leaving the screen keeps the position in VideoDao.
        fragment.flPlayer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 100, 0));
        VideoScreen.idleUntil(() -> gui.sbProgress.isLaidOut());
        SeekBar bar = gui.sbProgress;
        // The bar must span over half the player, so that a 40 % position is well apart from the
        // start.
        assertTrue(bar.getWidth() > fragment.flPlayer.getWidth() / 2);
        float y = bar.getHeight() / 2f;
        // Places the touch 40 % along the track between the paddings. For example, a width of 1000
        // with paddings of 20 and 20 gives 20 + 0.4 × 960 = 404.
        float x = bar.getPaddingLeft() + 0.4f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // DOWN lands at x 1, near the start, and then MOVE and UP at x drag the thumb to 40 %.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? 1 : x, y, 0));
        }
        player.play();
        // The progress must still be at least 40 once play resumes, so the seek held.
        VideoScreen.idleUntil(() -> player.isPlaying() && gui.sbProgress.getProgress() >= 40);
        assertTrue(gui.sbProgress.getProgress() >= 40);
        // onStop is called directly, and the position it saves becomes visible through
        // VideoScreen.timePlayed.
        fragment.onStop();
        VideoScreen.idleUntil(() -> VideoScreen.timePlayed("m1") != null);
        assertTrue(VideoScreen.timePlayed("m1") >= 40);
        // Played to its end: the end-of-video view is laid out and offers the list's next item.
        StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, RePlayView.class) != null, 30000);
        RePlayView end = VideoScreen.find(fragment.flPlayer, RePlayView.class);
        StartFlow.idleUntil(end::isLaidOut);
        assertTrue(end.ivNextVod.isLaidOut());
        // The title of the next item, as given in the server's data.
        assertEquals("Skrót meczu", end.tvNextVideoTitle.getText().toString());
        // Its countdown takes the following item of the host's list.
        StartFlow.idleUntil(() -> fragment.getmFlexiPlayer() != player && fragment.getmFlexiPlayer() != null
                && fragment.getmFlexiPlayer().isPlaying(), 20000);
        // The item that follows m1 here is m3.
        assertEquals("m3", fragment.item.getId());
        FlexiPlayer next = fragment.getmFlexiPlayer();
        assertTrue(next.isPlaying());
        // At its end the user cancels the countdown and taps Replay: the item plays again.
        StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, RePlayView.class) != null, 30000);
        // Cancel comes before Replay, so that the item must still be m3 afterwards.
        StartFlow.click(fragment.flPlayer, R.id.rl_cancel);
        StartFlow.click(fragment.flPlayer, R.id.iv_replay);
        StartFlow.idleUntil(next::isPlaying);
        assertTrue(next.isPlaying());
        // Replay removes the end-of-video view.
        assertNull(VideoScreen.find(fragment.flPlayer, RePlayView.class));
        assertEquals("m3", fragment.item.getId());
    }

    @Test
    public void playerButtonEnabledAgainLosesItsDisabledTint() {
        // Disabling and then enabling the button must leave no color filter.
        pl.ralvobex.view.widget.PlayerImageView next = new pl.ralvobex.view.widget.PlayerImageView(screen.activity);
        next.setEnabled(false);
        next.setEnabled(true);
        assertNull(next.getColorFilter());
    }

    @Test
    public void itemPlayedToItsEndIsKeptAtItsStartAndOpenedAgainPlaysFromTheStartOnOnePlay() throws Exception {
        VideoFragment fragment = VideoScreen.openFirstOfToday();
        MainActivity main = (MainActivity) fragment.getActivity();
        VideoScreen.idleUntil(() -> VideoScreen.find(fragment.flPlayer, VodGuiMini.class) != null);
        VideoScreen.find(fragment.flPlayer, VodGuiMini.class).ivPlayPause.performClick();
        // One tap on Play, then up to 30 s for the item to play to its end.
        StartFlow.idleUntil(() -> VideoScreen.find(fragment.flPlayer, RePlayView.class) != null, 30000);
        // Watched to its end, it is kept at its start.
        main.onBackPressed();
        // Leaving the screen stores 0 for an item watched to its end; the test polls for up to 2
        // s.
        StartFlow.idleUntil(() -> Integer.valueOf(0).equals(VideoScreen.timePlayed("m1")), 2000);
        assertEquals(Integer.valueOf(0), VideoScreen.timePlayed("m1"));

        // Opened again from the list, it waits for Play; one tap plays it from the start.
        VideoFragment again = VideoScreen.tapOfToday(main, 0);
        VideoScreen.idleUntil(() -> VideoScreen.find(again.flPlayer, VodGuiMini.class) != null
                && VideoScreen.find(again.flPlayer, VodGuiMini.class).mGuiState.isPlaying == 0);
        VodGuiMini gui = VideoScreen.find(again.flPlayer, VodGuiMini.class);
        gui.ivPlayPause.performClick();
        StartFlow.idleUntil(() -> again.getmFlexiPlayer().isPlaying(), 5000);
        assertTrue(again.getmFlexiPlayer().isPlaying());
        assertNull(VideoScreen.find(again.flPlayer, RePlayView.class));
        // Progress below 50 shows that playback started again near the start, not at the end.
        assertTrue(gui.sbProgress.getProgress() < 50);
    }
}
