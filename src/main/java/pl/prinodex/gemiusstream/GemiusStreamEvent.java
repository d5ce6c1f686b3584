/*
 * Models one playback event with its wall-clock time and content position, and turns it into a
 * text token for a report string. The constructor stamps the event time, and getDurationOfEvent
 * converts gaps between timestamps into whole seconds. getRepresentation uses those seconds to
 * build play segments as "offset;content;duration", single end tokens such as "$p", or a "!f"
 * first-play marker. getRepresentation also writes the computed offset and duration back into
 * fields that getCalculatedActionDuration later reads, so it must run first. A play event changes
 * branch once it has been represented, because the method sets mEventRepresented on every non-null
 * return.
 */
package pl.prinodex.gemiusstream;

public class GemiusStreamEvent {
    public static final int EVENT_TYPE_BEG_EVENT_PLAY = 0;
    public static final int EVENT_TYPE_END_EVENT_PAUSE = 1; //$p
    public static final int EVENT_TYPE_END_EVENT_REWIND = 2; //$r
    public static final int EVENT_TYPE_END_COMPLETED = 3; //$c
    public static final int EVENT_TYPE_END_QUIT = 4; //$q
    public static final int EVENT_TYPE_END_BUFFERING = 5; //$b
    public static final int EVENT_TYPE_END_STOPPED = 6; //$s
    public static final int EVENT_TYPE_END_MOVIE_CHANGED = 7;
    public static final int EVENT_TYPE_FIRST_PLAYING_EVENT = 8; //Akcja f zawsze.
    public static final int EVENT_TYPE_CHANGE_MOVIE_EVENT = 9;

    public static final String SEMICOLON = ";";

    /**
     * Position within the content; it is clamped against videoDuration and summed with
     * second-based durations, so it shares videoDuration's units.
     */
    public long mContentOffset;
    /**
     * Wall-clock milliseconds taken at construction; every duration in seconds is measured from
     * here.
     */
    public long mEventTime;
    public int mEventType;
    public boolean mEventRepresented;
    public int mCalculatedActionDuration;
    public int mActionOffset;
    public boolean mResetSargEventTime;

    public GemiusStreamEvent(long contentOffset, int eventType) {
        this.mEventTime = System.currentTimeMillis();
        this.mEventType = eventType;

        this.mContentOffset = contentOffset;
        // A first-play event always reports content position 0, whatever the caller passed.
        if (eventType == EVENT_TYPE_FIRST_PLAYING_EVENT) {
            this.mContentOffset = 0;
        }
    }

    /**
     * A recorded action offset takes the place of packageDuration. A quit with packageDuration 0
     * reports 1 rather than 0.
     */
    public int getCalculatedActionDuration(long packageDuration) {
        if (mActionOffset != 0) {
            return mActionOffset + mCalculatedActionDuration;
        }
        if (mEventType == EVENT_TYPE_END_QUIT && packageDuration == 0) {
            return 1;
        }
        return (int) packageDuration + mCalculatedActionDuration;
    }

    public int getDurationOfEvent(long eventBegTime) {
        int timeBeg;
        // Both branches give a non-negative whole number of seconds: a later time rounds down and
        // an earlier one rounds up. With mEventTime 10_000, 12_500 gives floor(2.5)=2 and 7_500
        // gives ceil(2.5)=3.
        if (eventBegTime >= mEventTime) {
            timeBeg = (int) Math.floor(((eventBegTime - mEventTime)) / 1000.0);
        } else {
            timeBeg = (int) Math.ceil(((mEventTime - eventBegTime)) / 1000.0);
        }
        return timeBeg;
    }

    public long getEventTime()
    {
        return mEventTime;
    }

    public int getEventType()
    {
        return mEventType;
    }

    public CharSequence getRepresentation(long timeOffset, long endTimeAction, boolean isFirstAction, long lastActionOffsetTime, int endReason, int videoDuration) {
        StringBuilder stringBuilder = new StringBuilder();

        boolean newActionEventPosted = false;
        if (mEventType == EVENT_TYPE_FIRST_PLAYING_EVENT) {
            // Yields "<seconds>;0;0!f", since the constructor forced the content offset to 0.
            stringBuilder.append(getDurationOfEvent(timeOffset)).append(SEMICOLON);
            stringBuilder.append(mContentOffset).append(SEMICOLON).append("0").append("!f");
        } else if (mEventType == EVENT_TYPE_BEG_EVENT_PLAY) {
            if (!mEventRepresented) {
                // Segments after the first are joined with "|" so several can be concatenated.
                if (!isFirstAction) {
                    stringBuilder.append("|");
                }

                mActionOffset = getDurationOfEvent(timeOffset);
                // The first action of a report always starts at offset 0.
                if (isFirstAction && mActionOffset != 0) {
                    mActionOffset = 0;
                }
                stringBuilder.append(mActionOffset).append(SEMICOLON);
                // A position at or past the end is pulled back to the last unit, e.g. 600 with
                // videoDuration 600 becomes 599.
                if(videoDuration > 0 && mContentOffset >= videoDuration)
                {
                    mContentOffset = videoDuration - 1;
                }
                stringBuilder.append(mContentOffset).append(SEMICOLON);

                if(videoDuration > 0 && mContentOffset + mCalculatedActionDuration > videoDuration)
                {
                    mCalculatedActionDuration = (int)(videoDuration - mContentOffset);
                }

                if (endTimeAction != -1) {
                    // Completed playback counts as running to the end of the video, e.g.
                    // videoDuration 600 and content 450 give 150.
                    if(endReason == EVENT_TYPE_END_COMPLETED && videoDuration > 0) //Aktualizujemy mCalculatedActionDuration
                    {
                        mCalculatedActionDuration = (int)(videoDuration - mContentOffset);
                    }
                    else {
                        mCalculatedActionDuration = getDurationOfEvent(endTimeAction);
                        if (mCalculatedActionDuration == 0) {
                            // A zero-second segment produces no output and leaves
                            // mEventRepresented false, so the same event can be tried again later.
                            return null;
                        }
                        if(videoDuration > 0 && mContentOffset + mCalculatedActionDuration > videoDuration)
                        {
                            mCalculatedActionDuration = (int)(videoDuration - mContentOffset);
                        }
                    }
                    // Example: duration 420 with content 100 gives excess 120, so the content
                    // field is rewritten as 220 and the duration as 300.
                    if (mCalculatedActionDuration > 300) {
                        // Cap the duration at 300 and shift the content offset by the excess
                        int excessDuration = mCalculatedActionDuration - 300;
                        mCalculatedActionDuration = 300;
                        // Keeps everything before the first semicolon, including any leading "|",
                        // then appends the shifted content offset.
                        stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.indexOf(SEMICOLON)));
                        stringBuilder.append(SEMICOLON).append(mContentOffset + excessDuration).append(SEMICOLON);
                    }
                    stringBuilder.append(mCalculatedActionDuration);
                } else {
                    mCalculatedActionDuration = getDurationOfEvent(System.currentTimeMillis());
                    if (mCalculatedActionDuration == 0) {
                        return null;
                    }
                    // This reduces to 300 - mActionOffset, so offset plus duration spans 300
                    // seconds; offset 40 gives 260.
                    mCalculatedActionDuration = mCalculatedActionDuration + (300 - (mCalculatedActionDuration + mActionOffset));
                    if(videoDuration > 0 && mContentOffset + mCalculatedActionDuration > videoDuration)
                    {
                        mCalculatedActionDuration = (int)(videoDuration - mContentOffset);
                    }
                    stringBuilder.append(mCalculatedActionDuration);
                }
                // The "#<lastActionOffsetTime>" suffix is added only when the caller passed a real
                // value rather than -1.
                newActionEventPosted = lastActionOffsetTime != -1;
                stringBuilder.append("^p");
            } else {
                // An already represented play event is emitted again with fresh values, but
                // without the "|" prefix or the "^p" marker.
                mActionOffset = getDurationOfEvent(timeOffset);
                if (isFirstAction && mActionOffset != 0) {
                    mActionOffset = 0;
                }
                stringBuilder.append(mActionOffset).append(SEMICOLON);
                if(videoDuration > 0 && mContentOffset >= videoDuration)
                {
                    mContentOffset = videoDuration - 1;

                }
                stringBuilder.append(mContentOffset).append(SEMICOLON);
                // The duration runs up to the current time, so repeated calls report a growing
                // segment.
                mCalculatedActionDuration = getDurationOfEvent(System.currentTimeMillis());

                if(endTimeAction != -1 && endReason == EVENT_TYPE_END_COMPLETED && videoDuration > 0) //Aktualizujemy mCalculatedActionDuration
                {
                    mCalculatedActionDuration = (int)(videoDuration - mContentOffset);
                }

                if(mCalculatedActionDuration == 0){
                    return null;
                }

                if(videoDuration > 0 && mContentOffset + mCalculatedActionDuration > videoDuration)
                {
                    mCalculatedActionDuration = (int)(videoDuration - mContentOffset);
                }
                stringBuilder.append(mCalculatedActionDuration);
                newActionEventPosted = lastActionOffsetTime != -1;
            }
        } else {
            // END_MOVIE_CHANGED and CHANGE_MOVIE_EVENT fall through every check here and produce
            // an empty token.
            if (mEventType == EVENT_TYPE_END_EVENT_PAUSE) {
                stringBuilder.append("$p");
            } else if (mEventType == EVENT_TYPE_END_EVENT_REWIND) {
                stringBuilder.append("$r");
            } else if (mEventType == EVENT_TYPE_END_COMPLETED) {
                stringBuilder.append("$c");
            } else if (mEventType == EVENT_TYPE_END_QUIT) {
                stringBuilder.append("$q");
            } else if (mEventType == EVENT_TYPE_END_STOPPED) {
                stringBuilder.append("$s");
            } else if (mEventType == EVENT_TYPE_END_BUFFERING) {
                stringBuilder.append("$b");
            }
        }
        if ( newActionEventPosted || (isFirstAction && lastActionOffsetTime != -1)) {
            // Drops the "^p" marker when an end token directly follows it, leaving only "$p" or
            // "$c".
            if (stringBuilder.toString().endsWith("^p$p")) {
                stringBuilder.replace(stringBuilder.length() - 4, stringBuilder.length(), "$p");
            } else if (stringBuilder.toString().endsWith("^p$c")) {
                stringBuilder.replace(stringBuilder.length() - 4, stringBuilder.length(), "$c");
            }
            stringBuilder.append("#");
            stringBuilder.append(lastActionOffsetTime);
        }

        mEventRepresented = true;
        return stringBuilder;
    }


    public boolean isBegEvent() {
        return mEventType == EVENT_TYPE_BEG_EVENT_PLAY;
    }

    /**
     * Buffering, rewind and movie-changed count as end events, while play, first-play and
     * change-movie do not.
     */
    public boolean isEndEvent() {
        switch (mEventType) {
            case EVENT_TYPE_END_COMPLETED:
            case EVENT_TYPE_END_QUIT:
            case EVENT_TYPE_END_STOPPED:
            case EVENT_TYPE_END_MOVIE_CHANGED:
            case EVENT_TYPE_END_BUFFERING:
            case EVENT_TYPE_END_EVENT_REWIND:
            case EVENT_TYPE_END_EVENT_PAUSE:
                return true;
        }
        return false;
    }

    public boolean isEventConsumed() {
        return mEventRepresented;
    }

    public boolean isResetSargEventTime() {
        return mResetSargEventTime;
    }

    public void setResetSargEventTime(boolean mResetSargEventTime) {
        this.mResetSargEventTime = mResetSargEventTime;
    }
}
