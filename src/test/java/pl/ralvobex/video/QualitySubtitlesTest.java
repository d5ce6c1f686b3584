/*
 * Plays item m1 without adverts and finds the VodGuiMini in the player's views. It checks that the
 * quality adapter has one row per available quality, picks the last quality and reads the
 * confirmation toast. It then turns subtitles on, selects the STL track and keeps pushing the
 * position until the subtitle view shows the expected line.
 */
package pl.ralvobex.video;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.prinodex.flexidata.quality.Quality;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.player.guis.VodGuiMini;
import pl.ralvobex.player.modules.RalvobexSubtitleModule;

import ralvobex.cyfrowy.pl.ralvobex.R;

/** The stream's qualities reach the quality list and a switch is confirmed; the item's EBU STL subtitles show. */
@RunWith(RobolectricTestRunner.class)
public class QualitySubtitlesTest {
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
    public void qualityListSwitchesAndStlSubtitleShows() {
        VideoFragment fragment = screen.play(VideoScreen.item("m1", 1, "vod", null));
        VodGuiMini gui = VideoScreen.find(fragment.flPlayer, VodGuiMini.class);
        // getAvailableQualities stays null until the GUI has them, so the size is read only after
        // this wait.
        VideoScreen.idleUntil(() -> gui.getAvailableQualities() != null);
        assertEquals(gui.getAvailableQualities().size(), gui.qualityAdapter.getItemCount());
        Quality quality = gui.getAvailableQualities().get(gui.getAvailableQualities().size() - 1);
        gui.onQualitySelected(quality);
        // The toast must be change_quality formatted with the chosen quality's own string.
        assertEquals(screen.activity.getString(R.string.change_quality, quality.getQualityString()), ShadowToast.getTextOfLatestToast());

        RalvobexSubtitleModule subtitles = gui.getVideoSubtitle();
        // Subtitles are switched on before the track is chosen by its label.
        subtitles.turnOnOffSub(true);
        subtitles.subtitleManager.changeSubtitles("Polski (STL)");
        VideoScreen.idleUntil(() -> {
            // updatePosition runs inside the condition, so position 2 is applied again after each
            // looper round. A single call made before the track had loaded would never be
            // repeated.
            subtitles.updatePosition(2, false);
            return "Dzień dobry.".equals(String.valueOf(subtitles.subtitleView.getText()));
        });
        // idleUntil returns quietly on timeout, so this assertion is what fails the test.
        assertEquals("Dzień dobry.", subtitles.subtitleView.getText().toString());
    }
}
