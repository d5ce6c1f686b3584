/*
 * An Android Handler that forwards every message to one PlayerHandlerListener. The constants are
 * the what codes for player commands (0 to 11) and for open, error and event notifications (100,
 * 200, 201). SeekData and SetDisplayData are the obj payloads for seek and set-display messages.
 * finish detaches the listener and then quits the looper of the thread that runs this handler.
 */
package pl.prinodex.flexiplayercore.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

public class PlayerHandler extends Handler {

    public final static int MSG_OPEN = 100;
    public final static int MSG_ERROR = 200;
    public final static int MSG_EVENT = 201;

    public static final int MSG_INIT = 0;
    public static final int MSG_PLAY = 1;
    public static final int MSG_REPLAY = 2;
    public static final int MSG_PAUSE = 3;
    public static final int MSG_STOP = 4;
    public static final int MSG_RESTART = 5;
    public static final int MSG_RELEASE = 6;
    public static final int MSG_SEEK = 7;
    public static final int MSG_SET_DISPLAY = 8;
    public static final int MSG_GET_MPD = 10;
    public static final int MSG_GET_LICENSE = 11;

    public PlayerHandlerListener listener;

    public interface PlayerHandlerListener {
        void handleMessage(Message msg);
    }

    /**
     * Binds to the Looper of the calling thread, following Handler's default constructor.
     */
    public PlayerHandler(PlayerHandlerListener listener) {
        this.listener = listener;
    }

    public PlayerHandler(Looper looper, PlayerHandlerListener listener) {
        super(looper);
        this.listener = listener;
    }

    /**
     * The listener is cleared at once, so messages still queued are dropped by handleMessage. The
     * quit runs later on the handler's own thread, where Looper.myLooper() is this handler's
     * looper. Quitting the main looper throws, and that is caught and printed.
     */
    public void finish() {
        listener = null;
        post(new Runnable() {
            @Override
            public void run() {
                Looper looper = Looper.myLooper();
                if (null != looper) {
                    try {
                        looper.quit();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // The field is copied first so that a finish on another thread between the null check and
        // the call cannot cause a NullPointerException.
        PlayerHandlerListener listener = this.listener;
        if (null != listener) listener.handleMessage(msg);
    }

    public static class SeekData {

        public long positionUs;
        public SeekData(long positionUs) {
            this.positionUs = positionUs;
        }

        public long getPositionUs() {
            return positionUs;
        }
    }

    public static class SetDisplayData {

        public SurfaceView surfaceView;
        public SetDisplayData(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        public SurfaceView getSurfaceView() {
            return surfaceView;
        }
    }
}
