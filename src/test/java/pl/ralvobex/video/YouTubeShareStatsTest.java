/*
 * Four tests, each on a fresh fixture without adverts. A YouTube item ("url" type with a watch
 * link) must load the in-app WebView player, show its title, and, when opened with false, only cue
 * the video once the page reports ready. A vod item with a short link must offer that link for
 * sharing and copy it to the clipboard. The player must hold the four report systems, and the
 * server must have counted RedEvents reports.
 */
package pl.ralvobex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.prinodex.gemiusaudience.GemiusAudience;
import pl.prinodex.gemiusprism.GemiusPrism;
import pl.prinodex.gemiusstream.GemiusStream;
import pl.prinodex.redevents.RedEvents;
import pl.ralvobex.constants.ShareType;
import pl.ralvobex.data.local.ShareUrlItem;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.player.guis.VodGuiMini;
import pl.ralvobex.youtube.player.WebViewYouTubePlayer;
import pl.ralvobex.youtube.ui.YouTubePlayerView;

import ralvobex.cyfrowy.pl.ralvobex.R;

/** A YouTube item in the in-app player, sharing an item's link, and statistics reaching the server. */
@RunWith(RobolectricTestRunner.class)
public class YouTubeShareStatsTest {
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
    public void youTubeItemOpensInAppPlayerWithItsDetails() {
        VideoFragment fragment = screen.open(VideoFragment.newInstance(
                VideoScreen.item("m5", 0, "url", "https://www.youtube.com/watch?v=yt1"), true));
        // The YouTube view is created asynchronously, so the test waits for it before searching
        // its views.
        VideoScreen.idleUntil(() -> fragment.youTubePlayerView != null);
        YouTubePlayerView view = fragment.youTubePlayerView;
        assertNotNull(view);
        WebViewYouTubePlayer web = VideoScreen.find(view, WebViewYouTubePlayer.class);
        // ShadowWebView records the last loadDataWithBaseURL call. Only its base URL is checked
        // here, not the page.
        assertEquals("https://www.youtube.com", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("Mój klip", ((TextView) view.findViewById(R.id.tv_videoTitle)).getText().toString());
    }

    @Test
    public void youTubeItemFromAListIsOnlyCuedUntilPlay() throws Exception {
        VideoFragment fragment = screen.open(VideoFragment.newInstance(
                VideoScreen.item("m5", 0, "url", "https://www.youtube.com/watch?v=yt1"), false));
        VideoScreen.idleUntil(() -> fragment.youTubePlayerView != null);
        WebViewYouTubePlayer web = VideoScreen.find(fragment.youTubePlayerView, WebViewYouTubePlayer.class);
        // The player page reports that the IFrame API is ready.
        Object bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        java.lang.reflect.Method ready = bridge.getClass().getDeclaredMethod("sendYouTubeIframeAPIReady");
        // The method is looked up among the bridge class's declared methods and made accessible,
        // because it need not be public.
        ready.setAccessible(true);
        ready.invoke(bridge);
        // Waits for the player to send a command, which arrives as a javascript: URL through
        // loadUrl.
        VideoScreen.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:"));
        // cueVideo, not a play command, with the id taken from the watch link's v parameter and a
        // start of 0.0.
        assertEquals("javascript:cueVideo('yt1', 0.0)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sharingGivesTheItemsLinkAndCopiesIt() {
        StaffRecommendItemResponse item = VideoScreen.item("m1", 1, "vod", null);
        // The short link must come through unchanged as the adapter's url.
        item.setShortLink("https://ralvobex.page.link/m1");
        VideoFragment fragment = screen.play(item);
        VodGuiMini gui = VideoScreen.find(fragment.flPlayer, VodGuiMini.class);
        gui.sharePresenter.generateSharingUrl(screen.activity, item);
        // generateSharingUrl fills the adapter asynchronously, so the targets are read only after
        // it has items.
        VideoScreen.idleUntil(() -> gui.shareAdapter.getItemCount() > 0);
        assertEquals("https://ralvobex.page.link/m1", gui.shareAdapter.url);
        ShareUrlItem copy = null;
        for (ShareUrlItem target : gui.shareAdapter.shareUrlItems) {
            // Keeps the last COPY_LINK target found. If there is none, copy stays null and
            // onSharing receives null.
            copy = target.getShareType() == ShareType.COPY_LINK ? target : copy;
        }
        gui.onSharing(copy, gui.shareAdapter.url);
        ClipboardManager clipboard = (ClipboardManager) screen.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Robolectric's clipboard keeps the primary clip, so the first item's text is what the
        // user would paste.
        assertEquals("https://ralvobex.page.link/m1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void playbackReportsReachTheServer() throws Exception {
        VideoFragment fragment = screen.play(VideoScreen.item("m1", 1, "vod", null));
        // Every report system the item's reporting data names: RedEvents and the three Gemius ones.
        assertEquals(java.util.Set.of(RedEvents.class, GemiusStream.class, GemiusPrism.class, GemiusAudience.class),
                fragment.getmFlexiPlayer().reportSystems.stream().map(Object::getClass).collect(java.util.stream.Collectors.toSet()));
        // Each check makes a new HTTP request to the server, so the count is polled while playback
        // runs.
        VideoScreen.idleUntil(() -> redEvents() > 0);
        assertTrue(redEvents() > 0);
    }

    private int redEvents() {
        // Reads the server's RedEvents count. Every non-digit is stripped before parsing, so a
        // body of "count: 12" gives 12. A body with no digits fails to parse, and the error is
        // rethrown unchecked from inside idleUntil's condition.
        try (InputStream in = new URL(screen.base + "/redevents/v4/").openStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return Integer.parseInt(body.replaceAll("\\D", ""));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
