package pl.ralvobex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.prinodex.flexiplayer.FlexiPlayer;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.player.guis.VodGuiMini;

/** J33: an item opened from a list plays through the SDK from the server's playback data. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {
    private VideoScreen screen;

    @Before
    public void start() throws Exception {
        screen = new VideoScreen(false);
    }

    @After
    public void stop() {
        screen.close();
    }

    @Test
    public void itemPlaysPausesSeeksStepsAndKeepsItsPosition() throws Exception {
        StaffRecommendItemResponse first = VideoScreen.item("m1", 1, "vod", null);
        StaffRecommendItemResponse second = VideoScreen.item("m2", 1, "vod", null);
        VideoFragment fragment = screen.play(first);
        fragment.addMoreVideo(Arrays.asList(first, second), true);
        FlexiPlayer player = fragment.getmFlexiPlayer();
        assertTrue(player.isPlaying());
        assertEquals(screen.base + "/media/video.mp4", player.sources.get(0).tracks.get(0).getUrl());
        player.pause();
        VideoScreen.idleUntil(() -> !player.isPlaying());
        assertFalse(player.isPlaying());
        // Seek from the GUI to 40 %, play on; leaving the screen keeps the position in VideoDao.
        VodGuiMini gui = VideoScreen.find(fragment.flPlayer, VodGuiMini.class);
        gui.mGuiEventListener.onSeek(40);
        player.play();
        VideoScreen.idleUntil(() -> player.isPlaying() && gui.sbProgress.getProgress() >= 40);
        assertTrue(gui.sbProgress.getProgress() >= 40);
        fragment.onStop();
        VideoScreen.idleUntil(() -> VideoScreen.timePlayed("m1") != null);
        assertTrue(VideoScreen.timePlayed("m1") >= 40);
        // Next takes the following item of the host's list.
        fragment.onNextVideo();
        VideoScreen.idleUntil(() -> fragment.getmFlexiPlayer() != player && fragment.getmFlexiPlayer() != null
                && fragment.getmFlexiPlayer().isPlaying());
        assertEquals("m2", fragment.item.getId());
        assertTrue(fragment.getmFlexiPlayer().isPlaying());
    }
}
