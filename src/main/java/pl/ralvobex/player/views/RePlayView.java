/*
 * End-of-video overlay that offers replay, previous, next and back, or a five-second countdown
 * that moves on to the next video. The constructor flags decide which panel shows. The countdown
 * object exists only while the auto-play panel is visible. Its ticks fill the progress ring, and
 * its finish calls onNextVod. onPause, onResume and release let the host pause, restart or drop
 * the countdown. applyOrientation sizes the next-video thumbnail for the current orientation,
 * shows or hides the system bars, and fills the title and image from nextVod.
 */
package pl.ralvobex.player.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import java.util.Collections;
import java.util.Comparator;

import pl.ralvobex.data.video.Size;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.Thumbnail;
import pl.ralvobex.interfaces.ICountDownListener;
import pl.ralvobex.interfaces.IReplayListener;
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.utils.CountDownTimerManager;
import pl.ralvobex.utils.ScreenUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.view.widget.CircleProgressBar;
import pl.ralvobex.view.widget.CustomImageView;
import pl.ralvobex.view.widget.PlayerImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;

@SuppressLint("ViewConstructor")
public class RePlayView extends RelativeLayout implements ICountDownListener {

    @BindView(R.id.ll_replay)
    public LinearLayout llReplay;
    @BindView(R.id.ll_autoPlay)
    public LinearLayout llAutoPlay;
    @BindView(R.id.iv_next)
    public PlayerImageView ivNext;
    @BindView(R.id.iv_prev)
    public PlayerImageView ivPrev;
    @BindView(R.id.cp_autoPlay)
    public CircleProgressBar cpAutoPlay;
    @BindView(R.id.iv_nextVod)
    public SimpleDraweeView ivNextVod;
    @BindView(R.id.tv_nextVideoTitle)
    public TextView tvNextVideoTitle;
    @BindView(R.id.iv_autoPlay)
    public CustomImageView ivAutoPlay;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;

    /**
     * Receives every user choice and the countdown's automatic move to the next video.
     */
    public IReplayListener replayListener;
    public StaffRecommendItemResponse nextVod;
    /**
     * Null unless the auto-play panel was shown, and set back to null after any click or release.
     * The null checks in onPause, onResume and release rely on that.
     */
    public CountDownTimerManager countDownTimer;

    /**
     * The context is cast to Activity in initViews, applyOrientation and the back button, so it
     * must be an Activity.
     */
    public RePlayView(Context context, boolean isAutoPlay, boolean isNext, boolean isPrev, StaffRecommendItemResponse nextVod, IReplayListener replayListener) {
        super(context);
        this.replayListener = replayListener;
        this.nextVod = nextVod;
        initViews(isAutoPlay, isNext, isPrev);
    }

    public final void initViews(boolean isAutoPlay, boolean isNext, boolean isPrev) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_player_replay, this, false);
        this.addView(view);
        ButterKnife.bind(this, view);

        // Exactly one of the two panels is visible: auto-play needs both isAutoPlay and isNext,
        // and in every other case the replay panel shows.
        llAutoPlay.setVisibility(isAutoPlay && isNext ? View.VISIBLE : View.GONE);
        ivNextVod.setVisibility(isNext ? View.VISIBLE : View.GONE);
        llReplay.setVisibility(isAutoPlay && isNext ? View.GONE : View.VISIBLE);

        ivNext.setEnabled(isNext);
        ivPrev.setEnabled(isPrev);
        ivAutoPlay.setImageResource(R.drawable.ic_play_24dp);
        tvCancel.setTextColor(ColorUtils.getCancelColorStateList(getContext()));

        // the progress circle wraps the play icon, started countdown leads to the next video
        if (llAutoPlay.getVisibility() == View.VISIBLE) {
            LayoutParams layoutParams;
            // The progress ring is a square one icon width plus spacing_10 across, so it surrounds
            // the play icon with a margin.
            int widthHeight = ContextCompat.getDrawable(getContext(), R.drawable.ic_play_24dp).getIntrinsicWidth() +
                    getResources().getDimensionPixelSize(R.dimen.spacing_10);
            layoutParams = new LayoutParams(widthHeight, widthHeight);
            cpAutoPlay.setLayoutParams(layoutParams);
            // The 5000 ms duration must match the divisor in onTick, or the ring will not reach
            // the right percentage.
            countDownTimer = new CountDownTimerManager(5000L, this);
            countDownTimer.start();
        }

        // Applied once here for the starting orientation; onConfigurationChanged applies it again
        // after rotations.
        applyOrientation(Utility.getScreenOrientation((Activity) getContext()));
        ViewGroupUtil.scaleUp(this, FontManager.getDefault().getScale());
    }

    @OnClick({R.id.iv_replay, R.id.iv_next, R.id.iv_prev, R.id.iv_autoPlay, R.id.rl_cancel, R.id.rl_back})
    public void onClick(View view) {
        if (countDownTimer != null) {
            // Any click stops the countdown first, so a manual choice is not followed by an
            // automatic onNextVod. Clearing it keeps onResume from starting it again.
            countDownTimer.pause();
            countDownTimer = null;
        }
        switch (view.getId()) {
            case R.id.iv_replay:
                replayListener.onReplay(this);
                break;
            case R.id.iv_next:
            case R.id.iv_autoPlay:
                replayListener.onNextVod();
                break;
            case R.id.iv_prev:
                replayListener.onPrevVod();
                break;
            case R.id.rl_cancel:
                // Cancel swaps back to the replay panel; the timer is already paused and
                // cleared.
                llReplay.setVisibility(VISIBLE);
                llAutoPlay.setVisibility(GONE);
                replayListener.onCancelAutoPlay();
                break;
            case R.id.rl_back:
                ((Activity) getContext()).onBackPressed();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The cast applies to millisUntilFinished before the multiplication, and the result is the
        // remaining share of 5000 ms in percent. For example, 2500 ms left gives 2500 * 100 / 5000
        // = 50, so the ring drains from 100 towards 0.
        int progress = (int) millisUntilFinished * 100;
        progress /= 5000;
        cpAutoPlay.setProgress(progress);
    }

    @Override
    public void onFinish() {
        // Sets the ring to full before handing over to the next video.
        cpAutoPlay.setProgress(100);
        replayListener.onNextVod();
    }

    public void onPause() {
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
    }

    public void onResume() {
        if (countDownTimer != null) {
            // Calls start on the same manager object that onPause paused; after a click or release
            // the field is null and nothing restarts.
            countDownTimer.start();
        }
    }

    public final void applyOrientation(int orientation) {
        // Any orientation other than portrait or landscape keeps these wrap-content params.
        LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                // In portrait the thumbnail takes the width and height returned by getPortraitRes,
                // centred, and the system bars are shown; in landscape it fills the parent and the
                // bars are hidden.
                int[] screenSize = ScreenUtils.getPortraitRes(getContext());
                layoutParams = new LayoutParams(screenSize[0], screenSize[1]);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                Utility.showSystemUI((Activity) getContext());
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                Utility.hideSystemUI((Activity) getContext());
                break;
        }

        ivNextVod.setLayoutParams(layoutParams);
        if (nextVod == null) {
            ivNextVod.setVisibility(GONE);
        } else {
            tvNextVideoTitle.setText(nextVod.getName());
            // largest thumbnail first
            Collections.sort(nextVod.getThumbnails(), new Comparator<Thumbnail>() {
                @Override
                public int compare(Thumbnail first, Thumbnail second) {
                    Size size = first.getSize();
                    Size size1 = second.getSize();
                    // A taller first thumbnail sorts before the second. Heights 360 and 720 end up
                    // ordered 720, 360, and equal heights keep a 0 result.
                    if (size.getHeight().compareTo(size1.getHeight()) > 0) {
                        return -1;
                    } else if (size.getHeight().compareTo(size1.getHeight()) < 0) {
                        return 1;
                    } else {
                        return 0;
                    }

                }
            });
            // The sort reorders nextVod's own thumbnail list, and the list must hold at least one
            // entry for get(0).
            ivNextVod.setImageURI(nextVod.getThumbnails().get(0).getSrc());
        }
    }

    /**
     * Only stores the item; the title and image change the next time applyOrientation runs, for
     * example after a configuration change.
     */
    public void setNextVod(StaffRecommendItemResponse nextVod) {
        this.nextVod = nextVod;
    }

    /**
     * Stops and drops the countdown, so no onNextVod can fire after the view is released.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.pause();
            countDownTimer = null;
        }
    }

}
