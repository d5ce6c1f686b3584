/*
 * Collects playback events on a dedicated looper thread and sends the current report when it is
 * ready, keeping failed reports in a database for later retries. addAction posts each event to
 * messageHandler. The handler adds the event to mGemiusStreamSarg and sends once getShouldBeSend
 * is true. A self-rescheduling task on the same looper flushes every five minutes. Because the
 * handler and the task both run on that thread, mGemiusStreamSarg and mNotSentSargs are changed
 * there unless a caller invokes the public send methods directly.
 */
package pl.prinodex.gemiusstream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import pl.prinodex.flexistats.BaseReportSystem;

public class GemiusStreamHitManager extends BaseReportSystem {
    public Handler messageHandler;
    public GemiusStreamSarg mGemiusStreamSarg;
    public GemiusStreamDatabase mDatabase;
    public Vector<GemiusStreamSarg> mNotSentSargs;
    public AtomicLong mMidrollBlock;

    public GemiusStreamHitManager(Context context, GemiusStreamSystemInfo gemiusStreamSystemInfo) {
        super(gemiusStreamSystemInfo);

        // The periodicSendTask field initializer has already run before this point, so the new
        // thread can post a non-null task.
        startHandlerThread();

        // Long.MAX_VALUE keeps midrollExpired false until some code lowers this time.
        mMidrollBlock = new AtomicLong(Long.MAX_VALUE);
        mGemiusStreamSarg = new GemiusStreamSarg(gemiusStreamSystemInfo);

        mDatabase = new GemiusStreamDatabase(context);

        try {
            mNotSentSargs = mDatabase.loadGemiusStreamActions();
        } catch (Exception e) {
        }
    }

    /**
     * Returns at once; the event is handled later on the looper thread in posting order.
     */
    public void addAction(GemiusStreamEvent action) {
        Message message = new Message();
        message.obj = action;
        messageHandler.sendMessage(message);
    }

    /**
     * Retries each stored report, then saves and prunes the database and reloads the list, so only
     * reports that are still unsent remain in memory.
     */
    public void onSendNotSendSargs() {
        if (mNotSentSargs != null) {
            int ssargSize = mNotSentSargs.size();
            for (int i = 0; i < ssargSize; i++) {
                GemiusStreamSarg gemiusStreamSarg = mNotSentSargs.get(i);
                if (!gemiusStreamSarg.isSend()) {
                    gemiusStreamSarg.send(false);
                }
            }

            mDatabase.saveAllActions(mNotSentSargs);
            mDatabase.deleteSendActions(mNotSentSargs);

            mNotSentSargs.clear();
            mNotSentSargs = null;

            mNotSentSargs = mDatabase.loadGemiusStreamActions();
        }
    }

    public void onSendSarg(boolean checkMidroll) {
        long time = mMidrollBlock.get();
        // Expiry counts only for the periodic path, which passes true; the handler path always
        // passes false.
        boolean midrollExpired = checkMidroll && (time < System.currentTimeMillis());
        if (mGemiusStreamSarg != null) {
            if (!mGemiusStreamSarg.isSend()) {
                // A failed send is appended to the retry list and the whole list is written to the
                // database.
                if (!mGemiusStreamSarg.send(checkMidroll)) {
                    if (mNotSentSargs == null) {
                        mNotSentSargs = new Vector<GemiusStreamSarg>();
                    }
                    mNotSentSargs.add(mGemiusStreamSarg);

                    mDatabase.saveAllActions(mNotSentSargs);
                }
            }

            // The manager always moves on to the next report, whether or not the send succeeded.
            mGemiusStreamSarg = mGemiusStreamSarg.getNextSarg(midrollExpired);
        }
    }

    public final void startHandlerThread() {
        // An AtomicBoolean lets the inner Runnable set the flag visibly to the caller. The caller
        // polls every 50 ms until messageHandler exists, so addAction never finds it null.
        final AtomicBoolean handlerCreated = new AtomicBoolean(false);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                messageHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        GemiusStreamEvent gemiusStreamEvent = (GemiusStreamEvent) msg.obj;
                        if (mGemiusStreamSarg != null) {
                            mGemiusStreamSarg.addAction(gemiusStreamEvent);
                            if (mGemiusStreamSarg.getShouldBeSend()) {
                                onSendSarg(false);
                            }
                        }

                    }
                };

                handlerCreated.set(true);

                // Removing any pending copy first means only one periodic task is queued.
                messageHandler.removeCallbacks(periodicSendTask);
                messageHandler.postDelayed(periodicSendTask, 5*60*1000); //5 minut

                Looper.loop();
            }
        });
        thread.start();
        while (!handlerCreated.get()){
            try {
                Thread.sleep(50);
                log("GemiusStreamHitManager", "Creating handler");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public Runnable periodicSendTask = new Runnable() {
        public void run() {
            // The task reschedules itself before doing any work, so the five-minute cycle
            // continues whichever branch runs.
            messageHandler.postDelayed(GemiusStreamHitManager.this.periodicSendTask, 5*60*1000); //5 minut
            if (mGemiusStreamSarg != null) {
                onSendSarg(true);
            } else {
                onSendNotSendSargs();
            }
        }
    };

}
