/*
 * Tracks playback position and shows the subtitle text that covers it through a
 * PlayerSubtitlesInterface listener. A chosen Subtitle's source is resolved by UrlRedirector. A
 * SubtitleProcessingTask then reads and parses it in the background into either srtText or
 * stlText. When the task finishes it posts updateRunnable on handler, and the runnable then
 * reposts itself every 100 ms. The runnable reads the shared fields position, playing, advertising
 * and enabled, which callers set through updatePosition, play, pause, startAdvert, endAdvert,
 * enable and disable. handler is created asynchronously on the main looper by the constructor, so
 * until that post runs the loop is neither started nor rescheduled.
 */
package pl.quadetec.subtitles;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.View;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import pl.prinodex.flexidataadapter.media.Subtitle;
import pl.quadetec.subtitles.Utils.Caption;
import pl.quadetec.subtitles.Utils.SrtParser;
import pl.quadetec.subtitles.Utils.TimedTextObject;
import pl.quadetec.subtitles.Utils.UrlRedirector;
import pl.quadetec.subtitles.Utils.stl.StlObject;
import pl.quadetec.subtitles.Utils.stl.StlParser;
import pl.quadetec.subtitles.Utils.stl.model.SubtitleCue;

public class SubtitleManager {
    /**
     * changeSubtitles matches this name ignoring case to switch subtitles off, and SubtitleModule
     * appends it as the last choice of its list.
     */
    public static final String SUBS_OFF = "Wyłączone";
    /**
     * on is the switch set by turnOn, while enabled gates each display call; enable copies on into
     * enabled, so it cannot show text while on is false.
     */
    public boolean on = true;
    public boolean enabled = true;
    /**
     * Position in milliseconds, compared directly against caption and cue start and end times.
     */
    public long position;
    /**
     * Holds either a Caption or a SubtitleCue; the runnable uses it to keep the current text on
     * screen until that item's end time passes, and onSeek clears it.
     */
    public Object lastCaption;
    public SubtitleProcessingTask processingTask;
    public List<Subtitle> subtitles;
    /**
     * downloadSubtitles clears both parsed results, and the task sets only the one matching the
     * format; when both are set the runnable uses srtText.
     */
    public TimedTextObject srtText;
    public StlObject stlText;
    public Handler handler;
    // Checks the current position every 100 ms and shows the matching caption
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Nothing is shown while disabled, paused or during an advert, but the runnable
                // still reposts itself below, so display resumes once these flags change.
                if (enabled && playing && !advertising) {
                    long mills = position;
                    if (srtText != null) {
                        // Captions are scanned in the map's iteration order, and the first whose
                        // range contains mills is shown and ends the scan; both bounds are
                        // inclusive, so with mills 6000 a caption from 4000 to 6000 still matches.
                        for (Caption caption : srtText.captions.values()) {
                            if (mills >= caption.start.mseconds && mills <= caption.end.mseconds) {
                                lastCaption = caption;
                                // The four-character <br> is cut from the stored content itself,
                                // so each caption is trimmed once and stays trimmed.
                                if (caption.content.endsWith("<br>")) {
                                    caption.content = caption.content.substring(0, caption.content.length() - 4);
                                }
                                showCaption(caption);
                                break;
                            } else if (lastCaption instanceof Caption && mills <= ((Caption) lastCaption).end.mseconds) {
                            } else {
                                // A caption that does not match hides the text, unless the last
                                // shown Caption has not yet reached its end time.
                                showCaption(null);
                            }
                        }
                    } else if (stlText != null) {
                        for (SubtitleCue cue : stlText.getCues()) {
                            if (mills >= cue.getStartTime().getTime() && mills <= cue.getEndTime().getTime()) {
                                lastCaption = cue;
                                // The @c# and @C# sequences become ć and Ć before the text is
                                // rendered as HTML.
                                String content = cue.getText().replace("@c#", "ć").replace("@C#", "Ć");
                                if (content.endsWith("<br>")) {
                                    // Unlike the SRT branch, this trims a local copy, so the cue
                                    // keeps its <br> and is trimmed again on each tick.
                                    content = content.substring(0, content.length() - 4);
                                }
                                showText(content);
                                break;
                            } else if (lastCaption instanceof SubtitleCue && mills <= ((SubtitleCue) lastCaption).getEndTime().getTime()) {
                            } else {
                                // Same hiding rule as the SRT branch, checked against the last
                                // shown SubtitleCue.
                                showText(null);
                            }
                        }
                    }
                }
                // Rescheduling both here and in the catch keeps the 100 ms loop alive even when a
                // lookup throws.
                if (handler != null) {
                    handler.postDelayed(this, 100);
                }
            } catch (Exception ignored) {
                if (handler != null) {
                    handler.postDelayed(this, 100);
                }
            }
        }
    };
    public boolean playing;
    public boolean advertising;
    public PlayerSubtitlesInterface listener;
    public boolean visible = false;
    public CharSequence lastText;

    public SubtitleManager(PlayerSubtitlesInterface listener) {
        try {
            this.listener = listener;
            // The Handler is built inside a post to the main looper, so it is bound to the main
            // thread whichever thread creates the manager.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler = new Handler();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Resolves the subtitle's source and copies it into file on a new thread; a read error is only
     * logged and a redirect error does nothing.
     */
    public static void saveToFile(final Subtitle subtitle, final File file) {
        UrlRedirector urlRedirector = new UrlRedirector(subtitle.src);
        urlRedirector.setListener(new UrlRedirector.RedirectorInterface() {
            @Override
            public void onRedirectReady(String url) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        InputStream is = null;
                        try {
                            is = new URL(url.startsWith("/") ? "file://" + url : url).openStream();
                            saveStream(is, file);
                        } catch (Exception e) {
                            Log.d("SubtitleManager", "SaveToFile Error, ", e);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }).start();
            }

            @Override
            public void onError(String url) {

            }
        });
        urlRedirector.start();

    }

    /**
     * The caller keeps ownership of input and closes it; the return value is that of
     * writeStreamToFile.
     */
    public static File saveStream(InputStream input, File file) {

        return writeStreamToFile(input, file);
    }

    /**
     * Copies input in 1024-byte chunks until read returns -1 and returns dest; any exception
     * yields null. output is closed in both cases, and input is left open.
     */
    public static File writeStreamToFile(InputStream input, File dest) {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = input.read(buf)) != -1) {
                output.write(buf, 0, len);
            }
            return dest;
        } catch (Exception ex) {
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    /**
     * A null name or the SUBS_OFF label hides the text, turns the manager off and returns false. A
     * name found in subtitles starts its download, turns on, enables display and returns true. An
     * unknown name changes nothing and returns false.
     */
    public boolean changeSubtitles(String name) {
        if (name == null || name.equalsIgnoreCase(SUBS_OFF)) {
            disable();
            turnOn(false);
            return false;
        } else if (findSubtitle(name) != null) {
            downloadSubtitles(findSubtitle(name));
            turnOn(true);
            enable();
            return true;
        }
        return false;
    }

    /**
     * Hides the view with GONE and clears lastText, so identical text is sent to the listener
     * again after re-enabling.
     */
    public void disable() {
        listener.setVisibility(View.GONE);
        visible = false;
        lastText = null;
        enabled = false;
    }

    /**
     * Both results are cleared before resolving, so nothing from the previous subtitle is shown
     * while the new one loads.
     */
    public void downloadSubtitles(final Subtitle subtitle) {
        srtText = null;
        stlText = null;

        UrlRedirector urlRedirector = new UrlRedirector(subtitle.src);
        urlRedirector.setListener(new UrlRedirector.RedirectorInterface() {
            @Override
            public void onRedirectReady(String url) {
                try {
                    // Cancelling the older task makes it skip assigning its result, so a slower
                    // earlier download cannot overwrite the newer one.
                    if (processingTask != null) {
                        processingTask.cancel(true);
                    }
                    processingTask = new SubtitleProcessingTask();
                    // doInBackground reads the resolved address from this field rather than from
                    // src.
                    subtitle.redirectedSrc = url;
                    processingTask.execute(subtitle);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError(String url) {
            }
        });
        urlRedirector.start();


    }

    public void enable() {
        enabled = on;
    }

    public void endAdvert() {
        advertising = false;
    }

    /**
     * The subtitle flagged lastShown wins, otherwise the default; null when no list is set.
     */
    public Subtitle getCurrentSubtitle() {
        if (subtitles == null) {
            return null;
        }
        for (Subtitle subtitle : subtitles) {
            if (subtitle.lastShown) {
                return subtitle;
            }
        }
        return getDefaultSubtitle();
    }

    public boolean isOn() {
        return on;
    }

    public void onDispose() {
        if (handler != null) {
            handler.removeCallbacks(updateRunnable);
        }
    }

    /**
     * Without this, the runnable would keep the pre-seek caption on screen until that caption's
     * old end time.
     */
    public void onSeek() {
        lastCaption = null;
    }

    public void pause() {
        playing = false;
    }

    public void play() {
        playing = true;
    }

    /**
     * Setting the list starts downloading the current subtitle at once, whether or not the manager
     * is on.
     */
    public void setList(List<Subtitle> subtitles) {
        this.subtitles = subtitles;
        Subtitle current = getCurrentSubtitle();
        if (current != null) {
            downloadSubtitles(current);
        }
    }

    public void setListener(PlayerSubtitlesInterface listener) {
        this.listener = listener;
    }

    public void startAdvert() {
        advertising = true;
    }

    public void turnOn(boolean on) {
        this.on = on;
    }

    public void updatePosition(long position) {
        this.position = position;
    }

    /**
     * Null hides the text. Otherwise the HTML is rendered and sent only when it differs from
     * lastText ignoring case, so the view is not reset on every 100 ms tick.
     */
    public final void showText(String s) {
        if (!enabled) {
            return;
        }
        if (s == null) {
            if (listener != null) {
                setVisible(false);
            }
            return;
        }
        CharSequence text = Html.fromHtml(s);
        if (listener != null) {
            if (lastText == null || !text.toString().equalsIgnoreCase(lastText.toString())) {
                lastText = text;
                listener.setText(lastText);
                setVisible(true);
            }
        }
    }

    /**
     * Same flow as showText, using the Caption's content.
     */
    public final void showCaption(Caption caption) {
        if (!enabled) {
            return;
        }
        if (caption == null) {
            if (listener != null) {
                setVisible(false);
            }
            return;
        }
        CharSequence text = Html.fromHtml(caption.content);
        if (listener != null) {
            if (lastText == null || !text.toString().equalsIgnoreCase(lastText.toString())) {
                lastText = text;
                listener.setText(lastText);
                setVisible(true);
            }
        }
    }

    /**
     * Only a real change reaches the listener. Hiding uses INVISIBLE, unlike the GONE used by
     * disable, and clears lastText so the same text is sent again when it reappears.
     */
    public final void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        if (visible) {
            listener.setVisibility(View.VISIBLE);
        } else {
            listener.setVisibility(View.INVISIBLE);
            lastText = null;
        }
        this.visible = visible;
    }

    /**
     * The first subtitle whose name matches ignoring case is returned; subtitles must already be
     * set.
     */
    public final Subtitle findSubtitle(String name) {
        for (Subtitle subtitle : subtitles) {
            if (name.equalsIgnoreCase(subtitle.name)) {
                return subtitle;
            }
        }
        return null;
    }

    /**
     * The first subtitle marked isDefault, else the first in the list, else null for an empty
     * list.
     */
    public Subtitle getDefaultSubtitle() {
        if (subtitles == null) {
            return null;
        } else {
            for (Subtitle subtitle : subtitles) {
                if (subtitle.isDefault) {
                    return subtitle;
                }
            }
            return subtitles.size() > 0 ? subtitles.get(0) : null;
        }
    }

    public interface PlayerSubtitlesInterface {
        void setVisibility(int visible);

        void setText(CharSequence text);
    }

    /**
     * Loads and parses one Subtitle on AsyncTask's background thread, then starts the display loop
     * on the main thread.
     */
    public class SubtitleProcessingTask extends AsyncTask<Object, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Object... voids) {
            Subtitle subtitle = (Subtitle) voids[0];
            try {
                InputStream stream;
                // http and https sources are opened through URL; any other value is opened as a
                // local file path.
                if (subtitle.redirectedSrc.startsWith("http://") || subtitle.redirectedSrc.startsWith("https://")) {
                    stream = new URL(subtitle.redirectedSrc).openStream();
                } else {
                    stream = new DataInputStream(new FileInputStream(subtitle.redirectedSrc));
                }
                // Formats other than SRT and STL leave both results null, so onPostExecute starts
                // nothing.
                if (subtitle.format == Subtitle.SubtitlesFormat.SRT) {
                    SrtParser parser = new SrtParser();
                    TimedTextObject parsed = parser.parseFile("", stream);
                    // A task cancelled by a newer download leaves the shared fields alone.
                    if (!isCancelled()) {
                        srtText = parsed;
                    }
                } else if (subtitle.format == Subtitle.SubtitlesFormat.STL) {
                    StlParser parser = new StlParser();
                    StlObject parsed = parser.parse(stream);
                    if (!isCancelled()) {
                        stlText = parsed;
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // AsyncTask skips onPostExecute for a cancelled task. The empty setText also makes
            // SubtitleModule's listener attach its view before the loop starts.
            if (srtText != null) {
                if (listener != null) {
                    listener.setText("");
                }
                if (handler != null) {
                    handler.post(updateRunnable);
                }
            } else if (stlText != null) {
                if (listener != null) {
                    listener.setText("");
                }
                if (handler != null) {
                    handler.post(updateRunnable);
                }
            }
            super.onPostExecute(aVoid);
        }
    }
}
