/*
 * Turns playback events for one media item into a report package and sends it. Callers pass events
 * to addAction, which writes paired begin and end segments into an action string. getShouldBeSend
 * reports when the package is finalized. send adds a header built from the categorisation values
 * and, if any action was added, sends one GET request per account with retries. getNextSarg then
 * returns one of three things: the same object, a continuation built by the copy constructor
 * (which carries the time base, material offset, pending begin event and metadata), or null. The
 * HTTP client shares cookies with the Android WebView CookieManager.
 */
package pl.prinodex.gemiusstream;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.CookieManager;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GemiusStreamSarg {

    public static final String logTag = GemiusStreamSarg.class.getSimpleName();

    public String userAgent;
    /**
     * The utilities treat this as '|'-separated segments, each beginning with an integer offset
     * that ends at the first ';'.
     */
    public StringBuilder mSarg;
    public long mPackageDuration;
    public long mBaseTime;
    public long mId;
    /**
     * Attached to at most one written segment per package through getViewIdForRepresentation. send
     * draws new values from the shared counter in GemiusStreamUtils.
     */
    public int mViewId;
    /**
     * A begin event that has been received but not yet written. It is written when a later
     * non-begin event closes it, or when send finalizes the package.
     */
    public GemiusStreamEvent mLastBegEvent = null;
    /**
     * Stays true until something has been written to mSarg. It is passed to representations so the
     * first written action can be marked.
     */
    public boolean mFirstAction;
    /**
     * When set, getNextSarg on a finalized package returns a continuation instead of null.
     */
    public boolean mGenerateNextSargAsContinuous;
    /**
     * Makes getNextSarg seed the continuation with a play begin event.
     */
    public boolean mStartNextSargFromPlay;

    /**
     * Holds the content offset last reported by an event; mMaterialOffsetTime holds the clock time
     * it was taken at. calculateFinalMaterialOffset advances the offset by the whole seconds
     * elapsed since that time.
     */
    public long mMaterialOffset;
    public long mMaterialOffsetTime;
    /**
     * Set by addAction; send only makes requests when it is true.
     */
    public boolean mActionAdded = false;
    /**
     * Set when a representation comes back null. The next non-null representation is then dropped
     * instead of appended, and the flag is cleared.
     */
    public boolean mSkipRepresentation = false;

    /**
     * Set by an end-completed or end-quit event. Without it, send always asks for a continuation.
     */
    public boolean mFinalizedWithQuitOrCompleted = false;

    public String mAditionalVector;
    public HashMap<String, String> mCategorisationVector;
    public String mMaterialId;
    public CharSequence mMaterialIdentifier;
    /**
     * Category ids from the system info, joined with commas to form the second header field.
     */
    public Stack<String> mTreeIdList;
    public String mService;
    public long mFullContentDuration;
    /**
     * Each account gets its own request URL in send; the set drops duplicates.
     */
    public HashSet<String> mAccounts;
    /**
     * Request URLs built by send or restored through setActionFromDB. Once this is non-null, send
     * resends the URLs without rebuilding them.
     */
    public List<String> mFullActions;

    public Random random = new Random();
    /**
     * Set by getNextSarg; the next begin event rebases mBaseTime to its own time, and only once.
     */
    public boolean mResetTimeOnBeg = false;

    public GemiusStreamSarg() {
        init();
    }

    /**
     * Fills the package from the system info. The material identifier is "cpid_id", the accounts
     * are copied into a set, and the category list becomes a stack of strings.
     */
    public GemiusStreamSarg(GemiusStreamSystemInfo smNavigationInfo) {
        init();
        userAgent = smNavigationInfo.getUserAgent();
        mMaterialIdentifier = smNavigationInfo.getMediaId().getCpid() + "_" + smNavigationInfo.getMediaId().getId();
        mAditionalVector = smNavigationInfo.getAdditionalVector();
        mAccounts = new HashSet<>(smNavigationInfo.getAccounts());
        mFullContentDuration = smNavigationInfo.getVideoLength();
        mTreeIdList = smNavigationInfo.getCategoriesStack();
        mService = smNavigationInfo.getService();

        initCategorisationVector(smNavigationInfo);
    }

    /**
     * A package that carries only an id. It is marked finalized and saved, so getNextSarg never
     * returns it as still open.
     */
    public GemiusStreamSarg(long id) {
        init();
        mId = id;
        mIsFinialized = true;
        mIsSaved = true;
    }

    /**
     * Continuation package. It starts with an empty action string, mFirstAction true and the view
     * id unsent. It uses the predecessor's finalize time as its base time and keeps the
     * predecessor's offsets, pending begin and metadata.
     */
    public GemiusStreamSarg(GemiusStreamSarg restartSarg) {
        init();
        userAgent = restartSarg.userAgent;
        mBaseTime = restartSarg.mBaseFinalizedTime;
        mMaterialOffset = restartSarg.mMaterialOffset;
        mMaterialOffsetTime = restartSarg.mMaterialOffsetTime;
        mService = restartSarg.getServiceUrl();

        // Must run after mBaseTime and the offset fields are assigned above, since it measures the
        // gap between them.
        if(restartSarg.mLastBegEvent != null){
            // restart sarg during playback
            calculateFinalMaterialOffset();
        }

        mViewId = restartSarg.mViewId;
        mLastBegEvent = restartSarg.mLastBegEvent;
        mAditionalVector = restartSarg.mAditionalVector;
        // These assignments share the predecessor's map, stack and set objects rather than copying
        // them.
        mCategorisationVector = restartSarg.mCategorisationVector;
        mMaterialId = restartSarg.mMaterialId;
        mMaterialIdentifier = restartSarg.mMaterialIdentifier;
        mTreeIdList = restartSarg.mTreeIdList;
        mFullContentDuration = restartSarg.mFullContentDuration;
        mAccounts = restartSarg.mAccounts;
    }

    /**
     * The keys match the ones send reads back for the TITLE, SERIES, TYPE, DISTRIBUTOR, GROUP and
     * PLAYER fields. Null values become empty text in the fields that pass through subName.
     */
    public final void initCategorisationVector(GemiusStreamSystemInfo smNavigationInfo) {
        mCategorisationVector = new HashMap<>();
        mCategorisationVector.put(GemiusStreamCustomPackageParams.CATEGORIZATION_TITLE, smNavigationInfo.getTitle());
        mCategorisationVector.put(GemiusStreamCustomPackageParams.CATEGORIZATION_DISTRIBUTOR, smNavigationInfo.getDistributor());
        mCategorisationVector.put(GemiusStreamCustomPackageParams.CATEGORIZATION_SERIES, smNavigationInfo.getKeyCategory());
        mCategorisationVector.put(GemiusStreamCustomPackageParams.CATEGORIZATION_TYPE, smNavigationInfo.getMediaType());
        mCategorisationVector.put(GemiusStreamCustomPackageParams.GROUP, smNavigationInfo.getGroup());
        mCategorisationVector.put(GemiusStreamCustomPackageParams.PLAYER, smNavigationInfo.getPlayer());
    }

    public void addAction(GemiusStreamEvent event) {
        // Any event, even one that writes nothing, makes send transmit.
        mActionAdded = true;

        // EVENT_TYPE_FIRST_PLAYING_EVENT finalizes the package at once. It asks for a continuation
        // that starts with a play event, rebased to this event's time.
        if (event.getEventType() == GemiusStreamEvent.EVENT_TYPE_FIRST_PLAYING_EVENT) {
            mGenerateNextSargAsContinuous = true;
            mIsFinialized = true;
            mStartNextSargFromPlay = true;

            mBaseTime = event.getEventTime();
            updateMaterialOffset(event.mContentOffset, event.getEventTime());

            // The first playing event takes the view id if it is still unsent, and is written with
            // no end time.
            CharSequence representation = event.getRepresentation(mBaseTime, -1L, mFirstAction, getViewIdForRepresentation(), -1, (int) mFullContentDuration);
            if (representation != null) {
                if (!mSkipRepresentation) {
                    mSarg.append(representation);
                    mSarg = GemiusStreamUtils.checkAndFixOffset(mSarg);
                }
                mSkipRepresentation = false;
            } else {
                mSkipRepresentation = true;
            }

            return;
        }

        // A play begin for a material whose identifier starts with "0_" leads to a continuation
        // once this package is finalized.
        if (event.getEventType() == GemiusStreamEvent.EVENT_TYPE_BEG_EVENT_PLAY) {
            if (mMaterialIdentifier != null && mMaterialIdentifier.toString().startsWith("0_")) {
                mGenerateNextSargAsContinuous = true;
            }
        }

        // Saved before the pending begin is written, because writing it can clear mFirstAction.
        boolean wasFirstAction = mFirstAction;
        // Rebases both the package time and the offset clock to this event.
        if (event.isResetSargEventTime()) {
            mBaseTime = event.mEventTime;
            mMaterialOffsetTime = mBaseTime;
        }

        // Consumes the flag set by getNextSarg, so only the first begin of a continuation rebases
        // the time.
        if (event.isBegEvent() && mResetTimeOnBeg) {
            mResetTimeOnBeg = false;
            mBaseTime = event.getEventTime();
        }

        boolean nextEvent = true;
        // This event closes the pending begin, which is written with this event's time as its end
        // and this event's type.
        if (mLastBegEvent != null) {
            // A second begin replaces the pending one, and the replaced begin is never written.
            if (event.isBegEvent()) {
                mLastBegEvent = event;
                return;
            }

            // A consumed begin is restamped with this package's base time and current offset
            // before it is written.
            if (mLastBegEvent.isEventConsumed()) {
                mLastBegEvent.mEventTime = mBaseTime;
                mLastBegEvent.mContentOffset = mMaterialOffset;
            }

            CharSequence representation = mLastBegEvent.getRepresentation(mBaseTime, event.getEventTime(), mFirstAction, -1L, event.getEventType(), (int) mFullContentDuration);
            if (representation != null) {
                if (!mSkipRepresentation) {
                    mSarg.append(representation);
                    mSarg = GemiusStreamUtils.checkAndFixOffset(mSarg);
                }
                mSkipRepresentation = false;
            } else {
                mSkipRepresentation = true;
            }
            // getCalculatedActionDuration folds this action into the running package duration.
            mPackageDuration = mLastBegEvent.getCalculatedActionDuration(mPackageDuration);
            // Records that this event closed a begin, which lets an end event below be written.
            nextEvent = false;

            if (mSarg.length() > 0) {
                mFirstAction = false;
            }
        }

        long viewID = -1;

        // The pending begin is cleared here; if this event is itself a begin, it is reinstated
        // below.
        updateMaterialOffset(event.mContentOffset, event.getEventTime());
        mLastBegEvent = null;

        int eventType = event.getEventType();
        // These end types finalize the package and stop send from forcing a continuation.
        if (eventType == GemiusStreamEvent.EVENT_TYPE_END_COMPLETED || eventType == GemiusStreamEvent.EVENT_TYPE_END_QUIT) {
            mFinalizedWithQuitOrCompleted = true;
            mIsFinialized = true;
        }

        // An end event is written only when it closed a pending begin. In both branches it carries
        // the view id if that is still unsent, and the id is consumed either way. It is marked as
        // first action when the closed begin was the first action and an id was available.
        // Otherwise it uses the current flag, which writing the begin may have cleared.
        if (event.isEndEvent() && !nextEvent) {
            viewID = getViewIdForRepresentation();

            if (wasFirstAction && viewID != -1) {
                CharSequence representation = event.getRepresentation(mBaseTime, -1L, wasFirstAction, viewID, -1, (int) mFullContentDuration);
                if (representation != null) {
                    if (!mSkipRepresentation) {
                        mSarg.append(representation);
                        mSarg = GemiusStreamUtils.checkAndFixOffset(mSarg);
                    }
                    mSkipRepresentation = false;
                } else {
                    mSkipRepresentation = true;
                }
                mPackageDuration = event.getCalculatedActionDuration(mPackageDuration);
            } else {
                CharSequence representation = event.getRepresentation(mBaseTime, -1L, mFirstAction, viewID, -1, (int) mFullContentDuration);
                if (representation != null) {
                    if (!mSkipRepresentation) {
                        mSarg.append(representation);
                        mSarg = GemiusStreamUtils.checkAndFixOffset(mSarg);
                    }
                    mSkipRepresentation = false;
                } else {
                    mSkipRepresentation = true;
                }
                mPackageDuration = event.getCalculatedActionDuration(mPackageDuration);
            }

            if (mSarg.length() > 0) {
                mFirstAction = false;
            }
        }

        // Once the action string reaches 923 characters, the package is finalized and
        // getShouldBeSend returns true.
        if (mSarg.length() >= 923) {
            mIsFinialized = true;
        }

        // A begin is not written yet; it waits in mLastBegEvent for the event that closes it, or
        // for send.
        if (event.isBegEvent()) {
            mLastBegEvent = event;
        }

        // An EVENT_TYPE_END_QUIT event with nothing written still leaves one minimal action, so the
        // package is not sent empty.
        if (mSarg.length() == 0) {
            if (event.isEndEvent() && event.mEventType == GemiusStreamEvent.EVENT_TYPE_END_QUIT) {
                mSarg.append("0;0;1^p$q");
            }
        }
    }

    /**
     * Guarantees a trailing slash so send can append the random path segment directly; for example
     * "host/stream" becomes "host/stream/".
     */
    public final String getServiceUrl() {
        return mService.endsWith("/") ? mService : mService + "/";
    }

    /**
     * Sends every URL in mFullActions, trying each up to 10 times with a 200 ms pause after every
     * failed attempt. Returns true if at least one URL got a 200 or 202 response, even if others
     * failed.
     */
    public final boolean sendActions() {
        initHttpClient();
        boolean sended = false;
        for (String action : mFullActions) {
            boolean actionSended = false;
            int i = 0;
            while (!actionSended && i < 10) {
                try {
                    Request request = new Request.Builder()
                            .addHeader("User-Agent", userAgent)
                            .url(action)
                            .build();
                    Response response = httpClient.newCall(request).execute();
                    int code = response.code();
                    // Only 200 and 202 count as delivered; other codes and any exception lead to
                    // another attempt.
                    if (code == 200 || code == 202) {
                        actionSended = true;
                        sended = true;
                    }
                    if (response != null) {
                        response.close();
                    }
                } catch (UnknownHostException e) {
                    Log.e(logTag, "ERROR", e);
                } catch (Throwable e) {
                    Log.e(logTag, "ERROR", e);
                }

                if (!actionSended) {
                    SystemClock.sleep(200);
                }
                i++;
            }
        }

        return sended;
    }
    /**
     * Advances the material offset by the whole seconds between mMaterialOffsetTime and mBaseTime,
     * then moves the offset clock to mBaseTime. For example, an offset of 30 taken at time 1000
     * with a base time of 5500 gives a gap of 4500 ms, so the offset becomes 34.
     */
    public void calculateFinalMaterialOffset() {
        long now = mBaseTime;
        long diff = now - mMaterialOffsetTime;
        int seconds = (int) Math.floor(diff) / 1000;


        mMaterialOffset += seconds;
        mMaterialOffsetTime = now;
    }

    /**
     * Returns the i-th request URL, or null when none are built or i is past the end.
     */
    public String getActionFromDB(int i) {
        if (mFullActions != null && mFullActions.size() > i) {
            return mFullActions.get(i);
        }
        return null;
    }

    public long getId() {
        return mId;
    }

    /**
     * mIsFinialized marks the package as ready to send. It is set by the length limit, by
     * end-completed and end-quit events, by the first playing event and by send.
     */
    public boolean mIsFinialized;
    public boolean mIsSend;
    public boolean mIsSaved;
    /**
     * Set by send; the copy constructor uses it as the continuation's base time.
     */
    public long mBaseFinalizedTime;
    public boolean mViewIdSend;

    /**
     * Returns this while the package is still open. When it is finalized with
     * mGenerateNextSargAsContinuous set, returns a continuation; otherwise resets the shared
     * view-id counter to 1 and returns null.
     */
    @SuppressWarnings("WeakerAccess")
	public GemiusStreamSarg getNextSarg(boolean resetTimeOnBegin) {
        if (mIsFinialized) {
            if (mGenerateNextSargAsContinuous) {
                GemiusStreamSarg nextSarg = new GemiusStreamSarg(this);
                nextSarg.mResetTimeOnBeg = resetTimeOnBegin;
                if (mStartNextSargFromPlay) {
                    // Seeds the continuation with an EVENT_TYPE_BEG_EVENT_PLAY event at this
                    // package's base time.
                    GemiusStreamEvent event = new GemiusStreamEvent(0L, GemiusStreamEvent.EVENT_TYPE_BEG_EVENT_PLAY);
                    event.mEventTime = mBaseTime;
                    // The seed goes through addAction, which also sets the continuation's
                    // mActionAdded, so the continuation will be transmitted.
                    nextSarg.addAction(event);
                }
                return nextSarg;
            } else {
                GemiusStreamUtils.resetValue();
                return null;
            }
        }
        return this;
    }

    public boolean getShouldBeSend() {
        return mIsFinialized;
    }

    /**
     * Hands out the positive view id once per package and -1 afterwards. send clears mViewIdSend
     * when it draws a fresh id.
     */
    public long getViewIdForRepresentation() {
        if (!mViewIdSend && mViewId > 0) {
            mViewIdSend = true;
            return mViewId;
        }
        return -1;
    }

    /**
     * Called first by every constructor; the base time defaults to now and the action string
     * starts empty.
     */
    public void init() {
        mSarg = new StringBuilder();
        mPackageDuration = 0;
        mBaseTime = System.currentTimeMillis();
        mFirstAction = true;
        mTreeIdList = new Stack<>();
        mCategorisationVector = new HashMap<>();
        mSkipRepresentation = false;
    }

    /**
     * Compares against the "cpid_id" form, built the same way as in the system-info constructor.
     */
    public boolean isSameMaterial(GemiusStreamSystemInfo smNavigationInfo) {
        String materialIdentifier = String.valueOf(smNavigationInfo.getMediaId().getCpid()) + "_" + smNavigationInfo.getMediaId().getId();
        if (materialIdentifier.equals(mMaterialIdentifier)) {
            return true;
        }

        return false;
    }

    public boolean isSend() {
        return mIsSend;
    }

    /**
     * Builds the request URLs once, then sends them if any action was added. When no action was
     * added, it returns true without making any request.
     */
    @SuppressWarnings("WeakerAccess")
	public boolean send(boolean isLastForm) {
        // A second call, or a package with restored URLs, skips straight to sending.
        if (mFullActions == null) {
            mIsFinialized = true;
            mBaseFinalizedTime = System.currentTimeMillis();
            // On the last send with an open begin and no view id, a new id is drawn from the
            // shared counter and a continuation is forced.
            if (isLastForm && mViewId < 1 && mLastBegEvent != null) {
                mViewId = GemiusStreamUtils.getNextValue();
                mGenerateNextSargAsContinuous = true;
            }

            boolean waitEventCompleted = false;
            // An open begin is written now with no end time (-1).
            if (mLastBegEvent != null) {
                mActionAdded = true;
                // If this package already emitted its view id, a fresh id is drawn so this segment
                // carries a new one.
                if (mViewIdSend) {
                    mViewIdSend = false;
                    mViewId = GemiusStreamUtils.getNextValue();
                }

                // A begin not yet consumed is written from the package base time. A consumed one
                // is first restamped with the base time and the current offset.
                if (!mLastBegEvent.isEventConsumed()) {
                    CharSequence representation = mLastBegEvent.getRepresentation(mBaseTime, -1L, mFirstAction, getViewIdForRepresentation(), -1, (int) mFullContentDuration);
                    if (representation != null) {
                        if (!mSkipRepresentation) {
                            mSarg.append(representation);
                        }
                        mSkipRepresentation = false;
                    } else {
                        mSkipRepresentation = true;
                    }
                    mPackageDuration = mLastBegEvent.getCalculatedActionDuration(mPackageDuration);

                    // An open EVENT_TYPE_FIRST_PLAYING_EVENT event makes the package duration 0
                    // below.
                    waitEventCompleted = mLastBegEvent.getEventType() == GemiusStreamEvent.EVENT_TYPE_FIRST_PLAYING_EVENT;
                } else {
                    mLastBegEvent.mEventTime = mBaseTime;
                    mLastBegEvent.mContentOffset = mMaterialOffset;
                    CharSequence representation = mLastBegEvent.getRepresentation(mLastBegEvent
                            .mEventTime, -1L, mFirstAction, getViewIdForRepresentation(), -1, (int) mFullContentDuration);
                    if (representation != null) {
                        if (!mSkipRepresentation) {
                            mSarg.append(representation);
                        }
                        mSkipRepresentation = false;
                    } else {
                        mSkipRepresentation = true;
                    }
                    mPackageDuration = mLastBegEvent.getCalculatedActionDuration(mPackageDuration);
                }

                // An open begin with a view id requests a continuation.
                if (mViewId > 0) {
                    mGenerateNextSargAsContinuous = true;
                }
            }

            // Any package not ended by a completed or quit event continues in a new package.
            if (!mFinalizedWithQuitOrCompleted) {
                mGenerateNextSargAsContinuous = true;
            }

            // The duration is 0 while a first playing event is still open, a fixed 300 on the last
            // send with an open begin, and the accumulated value otherwise. The check further down
            // may still replace it.
            if (waitEventCompleted) {
                mPackageDuration = 0;
            } else if (isLastForm && mLastBegEvent != null) {
                mPackageDuration = 300L;
            }

            // The header fields are joined with '|' in this order: v=6, category ids, material id,
            // full content duration, categorisation values, additional vector, package duration,
            // then the action string.
            StringBuilder finalSargSend = new StringBuilder();

            finalSargSend.append("v=6");
            finalSargSend.append("|");

            StringBuilder sb = new StringBuilder();
            for (String s : mTreeIdList) {
                sb.append(s);
                sb.append(",");
            }

            // Drops the comma left by the join loop; an empty category list yields an empty field.
            if (sb.length() > 0) {
                if (sb.charAt(sb.length() - 1) == ',') {
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            // Category ids are cut to 64 bytes without keeping a number suffix or replacing
            // characters, so their commas stay.
            finalSargSend.append(subName(sb.toString(), 64, false, false));
            finalSargSend.append("|");


            if (mMaterialIdentifier != null) {
                // The material id is cut to 64 bytes while keeping its trailing digits, and
                // separator characters are replaced.
                finalSargSend.append(subName(mMaterialIdentifier.toString(), 64, true, true));
            }
            finalSargSend.append("|");

            finalSargSend.append(mFullContentDuration);
            finalSargSend.append("|");

            // GROUP is lowercased before truncation. TYPE is inserted as is; the other values go
            // through subName with a 64-byte limit.
            String group = mCategorisationVector.get(GemiusStreamCustomPackageParams.GROUP);

            // TITLE;SERIES;TYPE;DISTRIBUTOR;GROUP;PLAYER
            finalSargSend.append("TITLE=" + subName(mCategorisationVector.get(GemiusStreamCustomPackageParams.CATEGORIZATION_TITLE), 64, true, true) + ";SERIES=" +
                    "" + subName(mCategorisationVector.get(GemiusStreamCustomPackageParams.CATEGORIZATION_SERIES), 64, true, true)
                    + ";TYPE=" + mCategorisationVector.get(GemiusStreamCustomPackageParams.CATEGORIZATION_TYPE) + ";DISTRIBUTOR=" + subName(mCategorisationVector.get(GemiusStreamCustomPackageParams.CATEGORIZATION_DISTRIBUTOR), 64, true, true)
                    + ";GROUP=" + subName(group == null ? null : group.toLowerCase(), 64, true, true)
                    + ";PLAYER=" + subName(mCategorisationVector.get(GemiusStreamCustomPackageParams.PLAYER), 64, true, true));

            finalSargSend.append("|");

            if (mAditionalVector != null) {
                finalSargSend.append(mAditionalVector);
            }
            finalSargSend.append("|");

            // The offset check runs once here over the whole action string. The duration is then
            // replaced by the last segment's offset plus its time, when that segment parses.
            mSarg = GemiusStreamUtils.checkAndFixOffset(mSarg);
            mPackageDuration = GemiusStreamUtils.checkAndFixPackageDuration(mSarg, mPackageDuration);
            finalSargSend.append(mPackageDuration);
            finalSargSend.append("|");

            finalSargSend.append(mSarg);

            // Random decimal digits, trimmed to the last 16 characters, become part of the request
            // path.
            String randomString = String.valueOf(Math.abs(random.nextLong()));
            if (randomString.length() > 16) {
                randomString = randomString.substring(randomString.length() - 16);
            }

            mFullActions = new ArrayList<>();

            // Builds one URL per account: the service URL, '_' plus the random digits as a path
            // segment, then the account id and the URL-encoded sarg as query parameters. All URLs
            // share the same random string.
            for (String account : mAccounts) {
                String action = getServiceUrl() + "_" + randomString + "/redot.gif?id=" + account + "&sarg=" + Uri.encode(finalSargSend
                        .toString());
                mFullActions.add(action);
            }
        }
        if (mActionAdded) {
            return sendActions();
        }

        return true;
    }

    /**
     * Restores a stored request URL. Once the list exists, send resends it instead of building new
     * URLs.
     */
    public void setActionFromDB(String action) {
        if (mFullActions == null) {
            mFullActions = new ArrayList<>();
        }
        mFullActions.add(action);
    }

    public void setId(long id) {
        mId = id;
    }

    public void setIsSaved(boolean isSaved) {
        mIsSaved = isSaved;
    }

    /**
     * Only 1 means sent; any other value clears the flag.
     */
    public void setSend(long sentFlag) {
        if (sentFlag == 1) {
            mIsSend = true;
        } else {
            mIsSend = false;
        }
    }

    /**
     * Limits str to maxBytesLength bytes in the platform charset and optionally replaces separator
     * characters. Null gives empty text, and a string within the limit only gets the replacement.
     * With addNumberSufix, a trailing run of digits survives truncation: for a limit of 8,
     * "abcdefghij_123" has 3 trailing digits, so its prefix is cut to 5 bytes, giving "abcde123".
     */
    public String subName(String str, int maxBytesLength, boolean addNumberSufix, boolean replaceForbiddenChars) {
        if (str == null) {
            return "";
        }
        if (str.getBytes().length > maxBytesLength) {

            if (addNumberSufix) {
                int startDigitPosition = str.length() - 1;
                // Stops at index 0 even on a digit, so an all-digit string counts its first
                // character as prefix.
                while (GemiusStreamUtils.isDigitInPosition(str, startDigitPosition) && startDigitPosition > 0) {
                    startDigitPosition--;
                }

                // With no trailing digit, this is plain truncation.
                if (startDigitPosition == str.length() - 1) {
                    str = GemiusStreamUtils.subStringToByteCount(str, maxBytesLength);
                    if (replaceForbiddenChars) {
                        str = GemiusStreamUtils.replaceForbiddenCharacters(str);
                    }
                    return str;
                }


                int digitsLenght = (str.length() - 1) - startDigitPosition;

                // When there are more digits than the limit, only the last maxBytesLength
                // characters are kept, with no replacement.
                if (digitsLenght > maxBytesLength) {
                    return str.substring(str.length() - maxBytesLength);
                }
                StringBuilder resultStr = new StringBuilder();
                resultStr.append(GemiusStreamUtils.subStringToByteCount(str, maxBytesLength - digitsLenght));
                resultStr.append(str.substring(str.length() - digitsLenght));

                str = resultStr.toString();
                if (replaceForbiddenChars) {
                    str = GemiusStreamUtils.replaceForbiddenCharacters(str);
                }
                return str;

            } else {
                str = GemiusStreamUtils.subStringToByteCount(str, maxBytesLength);
                if (replaceForbiddenChars) {
                    str = GemiusStreamUtils.replaceForbiddenCharacters(str);
                }
                return str;
            }
        } else {
            return replaceForbiddenChars ? GemiusStreamUtils.replaceForbiddenCharacters(str) : str;
        }
    }

    /**
     * The parameters shadow the fields of the same name; both fields are overwritten together.
     */
    public void updateMaterialOffset(long mMaterialOffset, long mMaterialOffsetTime) {
        this.mMaterialOffset = mMaterialOffset;
        this.mMaterialOffsetTime = mMaterialOffsetTime;
    }

    /**
     * Created lazily by initHttpClient and reused for later sends from this object.
     */
    public OkHttpClient httpClient;
    /**
     * Bridges OkHttp cookies to the Android WebView CookieManager, so requests share cookies with
     * WebViews in the app. Exceptions are printed and otherwise ignored.
     */
    public CookieJar cookieJar = new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            try {
                String urlStr = url.toString();
                CookieManager webCookieManager = CookieManager.getInstance();
                for (Cookie cookie : cookies) {
                    // Each cookie is stored under the request URL in its Set-Cookie text form.
                    webCookieManager.setCookie(urlStr, cookie.toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            try {
                String urlStr = url.toString();
                CookieManager webCookieManager = CookieManager.getInstance();
                if (webCookieManager.getCookie(urlStr) != null) {
                    // CookieManager returns all cookies as one "name=value; name=value" string. It
                    // is split on ';' or ',' and each piece is parsed against the request URL.
                    String[] cookiesStr = webCookieManager.getCookie(urlStr).split("[,;]");
                    for (int i = 0; i < cookiesStr.length; i++) {
                        Cookie cookie = Cookie.parse(url, cookiesStr[i].trim());
                        cookies.add(cookie);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return cookies;
        }
    };

    /**
     * Builds the client once, with 15-second connect and read timeouts. The cleartext-only
     * connection spec allows plain http URLs only.
     */
    public final void initHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

            httpClientBuilder
                    .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                    .connectionSpecs(Collections.singletonList(ConnectionSpec.CLEARTEXT))
                    .cookieJar(cookieJar);

            httpClient = httpClientBuilder.build();
        }
    }
}
