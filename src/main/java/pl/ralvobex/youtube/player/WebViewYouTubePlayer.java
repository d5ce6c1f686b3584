/*
 * Hosts the player page from a raw resource in a WebView and links it both ways: commands become
 * "javascript:" URLs loaded on the main thread, and page callbacks arrive on the Bridge object,
 * which replays them as events on the main thread to a copy of the listener set. initialize must
 * run first. It enables JavaScript, registers the bridge and loads the page, and the init listener
 * receives the player only when the page calls sendYouTubeIframeAPIReady. The last state the page
 * sends is cached for getCurrentState. destroy drops listeners and pending posts before the
 * WebView is torn down.
 */
package pl.ralvobex.youtube.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * A WebView that runs the YouTube IFrame player page (res/raw/youtube_player.html). The page
 * reports its events through the "YouTubePlayerBridge" interface; calls go back as JavaScript.
 */
public class WebViewYouTubePlayer extends WebView implements YouTubePlayer {

    /**
     * As a set, this keeps a listener added twice only once, and addListener then returns false;
     * the order of notification is not defined.
     */
    private final Set<YouTubePlayerListener> listeners = new HashSet<>();
    /**
     * Used in both directions: to run commands on the WebView and to deliver page events to
     * listeners.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private YouTubePlayerInitListener initListener;
    /**
     * Holds -1 until the page first reports a state.
     */
    private int currentState = -1;

    public WebViewYouTubePlayer(Context context) {
        super(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initialize(@NonNull YouTubePlayerInitListener initListener) {
        this.initListener = initListener;
        getSettings().setJavaScriptEnabled(true);
        // Lets loadVideo and play start media from code without a user touch on the page.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The page's script reaches the bridge by this name, and only methods annotated with
        // JavascriptInterface are callable from it.
        addJavascriptInterface(new Bridge(), "YouTubePlayerBridge");
        setWebChromeClient(new WebChromeClient());
        // The https YouTube base URL gives the page that origin instead of a blank one.
        loadDataWithBaseURL("https://www.youtube.com", readPage(), "text/html", "utf-8", null);
    }

    private String readPage() {
        try (InputStream in = getResources().openRawResource(R.raw.youtube_player)) {
            // Sizes the buffer from available() and loops because a single read may return fewer
            // bytes than requested.
            byte[] buffer = new byte[in.available()];
            int read = 0;
            while (read < buffer.length) {
                read += in.read(buffer, read, buffer.length - read);
            }
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            // Rethrown unchecked, so initialize fails at once if the page can't be read.
            throw new RuntimeException("Can't read the player page.", e);
        }
    }

    private void call(final String script) {
        // Posting lets commands be called from any thread while the WebView is still driven on the
        // main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:" + script);
            }
        });
    }

    @Override
    public void loadVideo(String videoId, float startSeconds) {
        // For example, video id abc and start 12.5 produce the script loadVideo('abc', 12.5).
        call("loadVideo('" + videoId + "', " + startSeconds + ")");
    }

    @Override
    public void cueVideo(String videoId, float startSeconds) {
        call("cueVideo('" + videoId + "', " + startSeconds + ")");
    }

    @Override
    public void play() {
        call("playVideo()");
    }

    @Override
    public void pause() {
        call("pauseVideo()");
    }

    @Override
    public void seekTo(int seconds) {
        call("seekTo(" + seconds + ")");
    }

    @Override
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public boolean addListener(YouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    @Override
    public void destroy() {
        listeners.clear();
        // A null token removes every pending command and event, so none of them runs against the
        // destroyed WebView.
        mainHandler.removeCallbacksAndMessages(null);
        super.destroy();
    }

    /**
     * Receives the page's events on the JavaScript thread and hands them to the listeners on the
     * main thread.
     */
    private class Bridge {
        /**
         * Each event captures its arguments and runs on the main thread over a copy of the
         * listeners, so a listener can register others while being notified.
         */
        private void post(final Event event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (YouTubePlayerListener listener : new HashSet<>(listeners)) {
                        event.send(listener);
                    }
                }
            });
        }

        @JavascriptInterface
        public void sendYouTubeIframeAPIReady() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Uses the listener stored by initialize; the player is handed over only once
                    // the page reports the API as ready.
                    initListener.onInitSuccess(WebViewYouTubePlayer.this);
                }
            });
        }

        @JavascriptInterface
        public void sendReady() {
            post(listener -> listener.onReady());
        }

        @JavascriptInterface
        public void sendStateChange(final int state) {
            // The cache is updated on the JavaScript thread before the event is posted, so
            // getCurrentState can show the new state before listeners hear of it.
            currentState = state;
            post(listener -> listener.onStateChange(state));
        }

        @JavascriptInterface
        public void sendPlaybackQualityChange(final String quality) {
            post(listener -> listener.onPlaybackQualityChange(quality));
        }

        @JavascriptInterface
        public void sendPlaybackRateChange(final String rate) {
            post(listener -> listener.onPlaybackRateChange(rate));
        }

        @JavascriptInterface
        public void sendError(final int error) {
            post(listener -> listener.onError(error));
        }

        @JavascriptInterface
        public void sendApiChange() {
            post(listener -> listener.onApiChange());
        }

        @JavascriptInterface
        public void sendVideoCurrentTime(final float seconds) {
            post(listener -> listener.onCurrentSecond(seconds));
        }

        @JavascriptInterface
        public void sendVideoDuration(final float seconds) {
            post(listener -> listener.onVideoDuration(seconds));
        }

        @JavascriptInterface
        public void sendVideoId(final String videoId) {
            post(listener -> listener.onVideoId(videoId));
        }

        @JavascriptInterface
        public void sendMessage(final String message) {
            post(listener -> listener.onMessage(message));
        }
    }

    private interface Event {
        void send(YouTubePlayerListener listener);
    }
}
