/*
 * Drives the on-screen controls of a video player: the top and bottom bars, one options panel that
 * shows either the share, subtitle font size, quality or info view, a seek bar with buffered
 * progress and ad markers, and previous and next buttons. The overridden player hooks, such as
 * setVideoLength, updatePosition and updateBufferPosition, post text and seek bar changes to the
 * UI thread, and user actions go back out through mGuiEventListener and mIPlayerCallback. The open
 * panel, playback flag, duration, last position and ad positions are kept in the shared mGuiState,
 * so setViews can rebuild the same screen once the views are created again. Sharing runs through
 * ShareVodPresenter, with this class as its view, and the subtitle font size is stored in
 * preferences and passed to the subtitle module.
 */
package pl.ralvobex.player.guis;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

import pl.prinodex.flexidata.quality.Quality;
import pl.prinodex.flexigui.FlexiGuiToPlayerEvents;
import pl.prinodex.flexigui.utils.Calculations;
import pl.prinodex.flexigui.utils.HumanReadable;
import pl.prinodex.flexigui.utils.Measures;
import pl.ralvobex.adapter.AppShareAdapter;
import pl.ralvobex.adapter.VideoQualityAdapter;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.constants.EStatePlayer;
import pl.ralvobex.constants.VodOptions;
import pl.ralvobex.data.local.ShareItem;
import pl.ralvobex.data.local.ShareUrlItem;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.VideoInfo;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.interfaces.IShareListener;
import pl.ralvobex.mvpview.ShareVodMVPView;
import pl.ralvobex.player.modules.RalvobexSubtitleModule;
import pl.ralvobex.presenter.ShareVodPresenter;
import pl.ralvobex.reporting.GemiusReport;
import pl.ralvobex.utils.ColorUtils;
import pl.ralvobex.utils.GlideUtils;
import pl.ralvobex.utils.ToastUtils;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.view.widget.CustomImageView;
import pl.ralvobex.view.widget.PlayerImageView;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Abstract base for the video control layers; it implements the quality list callback, the share
 * presenter's view interface and the share item listener, so those three objects all call back
 * into this one instance.
 */
public abstract class MainVideoGui extends AbstractGui implements VideoQualityAdapter.QualitySelected, ShareVodMVPView, IShareListener {

    @BindView(R.id.rl_back)
    public RelativeLayout rlBack;
    @BindView(R.id.ll_guiTop)
    public LinearLayout llTop;
    @BindView(R.id.rl_guiBottom)
    public RelativeLayout rlBottomBar;
    @BindView(R.id.rl_sandBox)
    public RelativeLayout rlSandbox;
    @BindView(R.id.tv_playedTime)
    public TextView tvPlayingPosition;
    @BindView(R.id.sb_video)
    public SeekBar sbProgress;
    @BindView(R.id.tv_lengthTime)
    public TextView tvVideoTime;
    @BindView(R.id.ll_playPause)
    public LinearLayout llPlayPause;
    @BindView(R.id.iv_play)
    public PlayerImageView ivPlayPause;
    @BindView(R.id.iv_prev)
    public PlayerImageView ivPrev;
    @BindView(R.id.iv_next)
    public PlayerImageView ivNext;
    @BindView(R.id.tv_videoTitle)
    public TextView tvVideoTitle;
    @BindView(R.id.rl_options)
    public RelativeLayout rlOptions;
    @BindView(R.id.iv_close)
    public ImageView ivClose;
    @BindView(R.id.rl_zoom)
    public RelativeLayout rlZoom;
    @BindView(R.id.iv_subtitle)
    public PlayerImageView ivSubtitle;
    @BindView(R.id.rl_sub)
    public RelativeLayout rlSubTitle;
    @BindView(R.id.rl_subFont)
    public RelativeLayout rlFont;
    @BindView(R.id.rl_volume)
    public RelativeLayout rlVolume;
    @BindView(R.id.iv_volume)
    public PlayerImageView ivVolume;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.tv_videoTitleInfo)
    public TextView tvTitle;
    @BindView(R.id.tv_date)
    public TextView tvDate;
    @BindView(R.id.tv_content)
    public TextView tvDescription;
    @BindView(R.id.ll_quality)
    public LinearLayout llQuality;
    @BindView(R.id.rv_quality)
    public RecyclerView rvQuality;
    @BindView(R.id.tv_quality)
    public TextView tvQuality;
    @BindView(R.id.iv_minus)
    public CustomImageView ivMinus;
    @BindView(R.id.iv_plus)
    public CustomImageView ivPlus;
    @BindView(R.id.tv_percentage)
    public TextView tvPercent;
    @BindView(R.id.tv_sample)
    public TextView tvSample;
    @BindView(R.id.ll_fontSize)
    public LinearLayout llFontSize;
    @BindView(R.id.rl_share)
    public RelativeLayout rlShare;
    @BindView(R.id.rl_shareOption)
    public RelativeLayout rlShareOption;
    @BindView(R.id.skv_share)
    public SpinKitView skvLoading;
    @BindView(R.id.rv_share)
    public RecyclerView rvShare;
    @BindView(R.id.iv_age)
    public ImageView ivAge;
    @BindView(R.id.rl_age)
    public View rlAge;
    @BindView(R.id.sv_info)
    public ScrollView svInfo;
    @BindView(R.id.ll_date)
    public LinearLayout llDate;
    @BindView(R.id.rl_midScrollSeekBarVideo)
    public RelativeLayout rlMidScrollLayout;

    /**
     * May be null; onStop, updateTimeDisplay and showVideoInfo each skip their work for a null
     * value.
     */
    public VideoInfo videoInfo;
    public AppShareAdapter shareAdapter;
    /**
     * Subtitle font size as a percentage of the base title size, moved in steps of 5 between 50
     * and 150 and stored under PREF_FONT_SIZE_SUB.
     */
    public int fontSize;
    public VideoQualityAdapter qualityAdapter;
    public ShareVodPresenter sharePresenter;
    /**
     * Supplies the short link used by onStop and the sharing request; showShortLink writes the
     * generated URL back into it.
     */
    public StaffRecommendItemResponse staffRecommendItem;

    public MainVideoGui(Context context, GuiState state, VideoInfo videoInfo, StaffRecommendItemResponse staffRecommendItem, IUpdateCallback callback, Fragment fragment) {
        super(context, state, callback, fragment);
        this.videoInfo = videoInfo;
        this.staffRecommendItem = staffRecommendItem;
    }

    /**
     * Hides all four panel contents first and then shows only the chosen one, so switching panels
     * never leaves two visible. The SHARE case also starts URL generation, so the share list fills
     * in while the panel is already open.
     */
    public final void showOptions(VodOptions option) {
        removeHideGui();
        rlOptions.setVisibility(VISIBLE);
        svInfo.setVisibility(GONE);
        llFontSize.setVisibility(GONE);
        llQuality.setVisibility(GONE);
        rlShareOption.setVisibility(GONE);
        switch (option) {
            case SHARE:
                sharePresenter.generateSharingUrl(mActivity, staffRecommendItem);
                rlShareOption.setVisibility(VISIBLE);
                break;
            case FONT_SIZE:
                llFontSize.setVisibility(VISIBLE);
                break;
            case QUALITY:
                llQuality.setVisibility(VISIBLE);
                break;
            case INFO:
                GemiusReport.getInstance(mActivity).audienceExtra(mActivity, "Internal/Wideo/info");
                svInfo.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * One handler for every bound control; iv_close and rl_options both close the panel, so a tap
     * on the panel background acts like the close icon.
     */
    @OnClick({R.id.iv_close, R.id.rl_share, R.id.rl_info, R.id.rl_next, R.id.rl_prev, R.id.rl_options,
            R.id.rl_quality, R.id.rl_sub, R.id.rl_subFont, R.id.iv_minus, R.id.iv_plus})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_share:
                openOptions(VodOptions.SHARE);
                break;
            case R.id.iv_close:
            case R.id.rl_options:
                hideOptions();
                break;
            case R.id.rl_info:
                openOptions(VodOptions.INFO);
                break;
            case R.id.rl_next:
                nextVideo();
                break;
            case R.id.rl_prev:
                previousVideo();
                break;
            case R.id.rl_quality:
                openOptions(VodOptions.QUALITY);
                break;
            case R.id.rl_sub:
                toggleSubtitles();
                break;
            case R.id.rl_subFont:
                openOptions(VodOptions.FONT_SIZE);
                break;
            case R.id.iv_minus:
                decreaseFontSize();
                break;
            case R.id.iv_plus:
                increaseFontSize();
                break;
        }
    }

    /**
     * The quality panel opens only when at least two qualities exist; with null or a single entry
     * the tap is ignored. Storing the option and the visible flag in mGuiState is what lets
     * setViews reopen the same panel after the views are rebuilt.
     */
    public final void openOptions(VodOptions option) {
        if (VodOptions.QUALITY == option && (getAvailableQualities() == null || getAvailableQualities().size() < 2)) {
            return;
        }
        mGuiState.vodOptions = option;
        mGuiState.isGuiVisible = true;
        showOptions(option);
    }

    /**
     * Clears the stored option and the visible flag, so a later setViews call will not reopen the
     * panel, and starts the delayed hiding of the controls.
     */
    public final void hideOptions() {
        hideGuiWithDelay();
        rlOptions.setVisibility(GONE);
        mGuiState.vodOptions = null;
        mGuiState.isGuiVisible = false;
    }

    @Override
    public void copiedLink() {
        mIPlayerCallback.onCopied();
        hideOptions();
    }

    /**
     * While buffering the selection is dropped. Otherwise isPlaying is set to -1, which together
     * with isBuffering also blocks previousVideo and nextVideo until playback state changes, and
     * the new quality is applied with true for isNeedToTurnOnPlayIfPaused.
     */
    @Override
    public void onQualitySelected(Quality quality) {

        if (isBuffering) {  // Block changing quality while buffering of new data
            return;
        }
        mGuiState.isPlaying = -1;
        ToastUtils.showShortToast(mActivity, mActivity.getString(R.string.change_quality, quality.getQualityString()));
        hideOptions();
        setSelectedQuality(quality, true);
    }

    @Override
    public void onSharing(ShareUrlItem item, String title) {
        sharePresenter.onSharing(this.mActivity, item, title);
    }

    /**
     * Saves the seek bar progress for the video's id and short link; previousVideo and nextVideo
     * call this before switching so the old video's position is kept.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (videoInfo == null) {
            return;
        }
        // A fully watched video is stored with position 0
        Utility.insertVodPlayedTime(videoInfo.getId(), staffRecommendItem.getShortLink(),
                sbProgress.getProgress() == 100 ? 0 : sbProgress.getProgress());
    }

    @Override
    public void retryNetWork() {

    }

    @Override
    public void onServerError(String msg) {

    }

    @Override
    public void onNoConnection() {

    }

    @Override
    public void onUnknownError() {

    }

    @Override
    public void visibilityChanged(boolean isVisible) {

    }

    @Override
    public void sandboxCleared() {

    }

    @Override
    public PlayerImageView getPlayButton() {
        return ivPlayPause;
    }

    @Override
    public View getVolumeView() {
        return rlVolume;
    }

    @Override
    public PlayerImageView getVolumeButton() {
        return ivVolume;
    }

    @Override
    public RelativeLayout getSandBox() {
        return rlSandbox;
    }

    @Override
    public RelativeLayout getZoomButton() {
        return rlZoom;
    }

    @Override
    public SeekBar getSeekBar() {
        return sbProgress;
    }

    /**
     * The seek bar reports its drags through mProgressChangeListener.
     */
    public void setListeners() {
        sbProgress.setOnSeekBarChangeListener(mProgressChangeListener);
    }

    /**
     * Must run after the bound fields exist, since every step touches them. The presenter and both
     * adapters are created before the final showOptions call, because reopening a saved SHARE
     * panel calls into the presenter. The later steps replay mGuiState: playing() if isPlaying is
     * 1, the length, the position only when both duration and timePlayed are nonzero, ad markers,
     * and the open panel.
     */
    public void setViews() {
        sharePresenter = new ShareVodPresenter(this);
        // Defaults to 100 percent when no size has been saved yet.
        fontSize = mPreferencesHelper.getInt("PREF_FONT_SIZE_SUB", 100);
        updateFontSize();
        tvQuality.setTextColor(ColorUtils.getColorStateListQuality(mActivity));
        tvQuality.setText(getSelectedQualityStr());
        ivMinus.setImageResource(R.drawable.ic_remove_circle_24dp1);
        ivPlus.setImageResource(R.drawable.ic_add_circle_24dp1);
        showVideoInfo(videoInfo);
        updateSubtitleVisibility();
        // The contrast preference gives the play/pause row a black background; otherwise it is
        // transparent.
        llPlayPause.setBackgroundColor(ContextCompat.getColor(mActivity,
                mPreferencesHelper.getBoolean("PREF_CONTRAST_ENABLED", false) ? android.R.color.black : android.R.color.transparent));

        qualityAdapter = new VideoQualityAdapter(mActivity, this);
        shareAdapter = new AppShareAdapter(this);
        // Without a quality list the adapter stays empty until updateQualities supplies one.
        if (getAvailableQualities() != null) {
            qualityAdapter.setQualities(getAvailableQualities());
            qualityAdapter.setSelectedQuality(getSelectedQuality());
            updateSelectedQuality(getSelectedQuality());
        }
        rvQuality.setHasFixedSize(true);
        rvQuality.setAdapter(qualityAdapter);
        rvQuality.setLayoutManager(new LinearLayoutManager(mActivity));

        rvShare.setAdapter(shareAdapter);
        // The share grid uses 4 columns on tablets and 3 on phones.
        rvShare.setLayoutManager(new GridLayoutManager(mActivity, RalvobexApplication.getAppContext().isTablet() ? 4 : 3, GridLayoutManager.VERTICAL, false));
        rvShare.setMotionEventSplittingEnabled(true);
        if (mGuiState.isPlaying == 1) {
            playing();
        }
        // The length is shown when a duration is known or when liveTimestamp is anything other
        // than -80.
        if (mGuiState.duration != 0 || mGuiState.liveTimestamp != -80) {
            setVideoLength(mGuiState.duration, mGuiState.liveTimestamp);
        }
        if (mGuiState.duration != 0 && mGuiState.timePlayed != 0) {
            updatePosition(mGuiState.timePlayed, mGuiState.liveTimestamp);
        }
        if (mGuiState.adPositions != null) {
            showAdMarkers(mGuiState.adPositions);
        }
        if (mGuiState.isGuiVisible && mGuiState.vodOptions != null) {
            showOptions(mGuiState.vodOptions);
        }
    }

    @Override
    public void setupGuiVod(boolean isNeedToTurnOnPlayIfPaused) {
        ivPlayPause.setVisibility(VISIBLE);
    }

    /**
     * Applies the quality through the parent, reports an audience event, then refreshes the list
     * highlight and the quality label.
     */
    @Override
    public void setSelectedQuality(Quality quality, boolean isNeedToTurnOnPlayIfPaused) {
        super.setSelectedQuality(quality, isNeedToTurnOnPlayIfPaused);
        GemiusReport.getInstance(mActivity).audienceExtra(mActivity, "Internal/Wideo/Jako\u015b\u0107");
        updateSelectedQuality(quality);
    }

    /**
     * When liveTimestamp is not -80 the label shows the clock time derived from that timestamp;
     * otherwise the duration is shown as hours, minutes and seconds. The text is set through post
     * so the hook can be called from any thread.
     */
    @Override
    public void setVideoLength(final long duration, final long liveTimestamp) {
        super.setVideoLength(duration, liveTimestamp);
        this.post(new Runnable() {
            @Override
            public void run() {
                if (liveTimestamp != -80) {
                    tvVideoTime.setText(HumanReadable.getCurrentTimeTextFromTimestamp(liveTimestamp));
                } else {
                    tvVideoTime.setText(HumanReadable.millisToHoursMinutesSeconds(duration));
                }
            }
        });
    }

    /**
     * The buffered amount becomes the seek bar's secondary progress as a percentage of
     * mGuiState.duration; with a zero duration it is skipped so no percentage is taken against
     * zero.
     */
    @Override
    public void updateBufferPosition(final long timePlayed) {
        super.updateBufferPosition(timePlayed);
        this.post(new Runnable() {
            @Override
            public void run() {
                if (mGuiState.duration != 0) {
                    sbProgress.setSecondaryProgress(Calculations.percentOfTwoNumbers(timePlayed, mGuiState.duration));
                }
            }
        });
    }

    /**
     * The position is saved into mGuiState right away, before the posted UI update, so a rebuild
     * through setViews can restore it even if the post has not run yet.
     */
    @Override
    public void updatePosition(final long timePlayed, final long liveTimestamp) {
        super.updatePosition(timePlayed, liveTimestamp);
        mGuiState.timePlayed = timePlayed;
        this.post(new Runnable() {
            @Override
            public void run() {
                updateTimeDisplay(timePlayed, liveTimestamp);
            }
        });
    }

    @Override
    public View getBackView() {
        return rlBack;
    }

    /**
     * Called back through the view interface with the generated link; the URL is stored on
     * staffRecommendItem so onStop saves the played time under it, and the share list gets its
     * items.
     */
    @Override
    public void showShortLink(ShareItem shareItem) {
        staffRecommendItem.setShortLink(shareItem.getUrl());
        shareAdapter.setShareUrlItems(shareItem);
    }

    /**
     * Sends the title as plain text to the one app whose package name was picked, lowercased. The
     * panel is closed first; if starting the activity throws, for example because no activity
     * matches that package, the exception is only printed.
     */
    @Override
    public void showShareIntent(ShareUrlItem item, String title) {
        try {
            hideOptions();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, title);
            share.setPackage(item.getPkgName().toLowerCase());
            mActivity.startActivity(share);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first call for a non-null videoInfo, the player is asked to seek to the saved
     * progress when it is above 0, and the method returns without touching the labels;
     * isResumedPlayer makes this happen once. Later calls refresh the volume icon while visible,
     * the position text and the seek bar percentage, e.g. 30000 ms of 120000 ms gives 25.
     */
    public final void updateTimeDisplay(long timePlayed, long liveTimestamp) {

        if (videoInfo != null && !mGuiState.isResumedPlayer) {
            if (videoInfo.getProgressPlayed() > 0) {
                mGuiEventListener.onSeek(videoInfo.getProgressPlayed());
            }
            mGuiState.isResumedPlayer = true;
            return;
        }
        if (isVisible()) {
            GuiUtils.setVolumeButtonState(ivVolume, getContext());
        }
        if (liveTimestamp != -80) {
            tvPlayingPosition.setText(HumanReadable.getCurrentTimeTextFromTimestamp(liveTimestamp));
        } else {
            tvPlayingPosition.setText(HumanReadable.millisToHoursMinutesSeconds(timePlayed));
        }

        sbProgress.setProgress(Calculations.percentOfTwoNumbers(timePlayed, mGuiState.duration));
    }

    @Override
    public void setGuiEventListener(FlexiGuiToPlayerEvents mGuiEventListener) {
        this.mGuiEventListener = mGuiEventListener;
    }

    /**
     * Blocked only when isPlaying is -1 and buffering is in progress together; the button's
     * enabled state, set by enableNextPrevVod, also has to allow it.
     */
    public final void previousVideo() {
        if (mGuiState.isPlaying != -1 || !isBuffering) {
            if (mIPlayerCallback != null && ivPrev.isEnabled()) {
                onStop();
                mIPlayerCallback.onPrevVideo();
            }
        }
    }

    /**
     * Same gating as previousVideo, including saving the current position through onStop before
     * the switch.
     */
    public final void nextVideo() {
        if (mGuiState.isPlaying != -1 || !isBuffering) {
            if (mIPlayerCallback != null && ivNext.isEnabled()) {
                onStop();
                mIPlayerCallback.onNextVideo();
            }
        }
    }

    /**
     * The module receives the opposite of the icon's selected state and the icon is then flipped,
     * so the icon's selection tracks whether subtitles are on. Without a subtitle module nothing
     * changes except the reported event.
     */
    public final void toggleSubtitles() {
        GemiusReport.getInstance(mActivity).audienceExtra(mActivity, "Internal/Wideo/Napisy");
        RalvobexSubtitleModule subModule = getVideoSubtitle();
        if (subModule != null) {
            subModule.turnOnOffSub(!ivSubtitle.isSelected());
            ivSubtitle.setSelected(!ivSubtitle.isSelected());
        }
    }

    /**
     * When the module says subtitles are enabled, the toggle flips them on from the icon's current
     * state; otherwise the subtitle and font controls are hidden and the title row is shown.
     */
    public final void updateSubtitleVisibility() {
        RalvobexSubtitleModule subModule = getVideoSubtitle();
        if (subModule != null && subModule.isSubEnable()) {
            toggleSubtitles();
        } else {
            showTitleLayout();
        }
    }

    /**
     * Requires rlTitle's parent to be a LinearLayout, since its params are cast to that type.
     * Weights are 7 on tablets and 2 on phones in portrait, 12 and 7 in landscape; any other
     * orientation keeps the current weight.
     */
    public final void showTitleLayout() {
        rlSubTitle.setVisibility(GONE);
        rlFont.setVisibility(GONE);
        rlTitle.setVisibility(VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTitle.getLayoutParams();
        switch (Utility.getScreenOrientation(mActivity)) {
            case Configuration.ORIENTATION_PORTRAIT:
                layoutParams.weight = RalvobexApplication.getAppContext().isTablet() ? 7 : 2;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                layoutParams.weight = RalvobexApplication.getAppContext().isTablet() ? 12 : 7;
                break;
        }
    }

    /**
     * The check is for exactly 150, so steps of 5 from the default 100 stop there; each accepted
     * step is saved and applied at once.
     */
    public final void increaseFontSize() {
        if (fontSize == 150) return;
        GemiusReport.getInstance(mActivity).audienceExtra(mActivity, "Internal/Wideo/Czcionka");
        fontSize += 5;
        mPreferencesHelper.putInt("PREF_FONT_SIZE_SUB", fontSize);
        updateFontSize();
    }


    /**
     * Mirrors increaseFontSize, stopping at exactly 50.
     */
    public final void decreaseFontSize() {
        if (fontSize == 50) return;
        GemiusReport.getInstance(mActivity).audienceExtra(mActivity, "Internal/Wideo/Czcionka");
        fontSize -= 5;
        mPreferencesHelper.putInt("PREF_FONT_SIZE_SUB", fontSize);
        updateFontSize();
    }

    /**
     * The sample text is scaled in pixels from the video_title dimension; e.g. fontSize 80 gives
     * 0.8 times that size. The subtitle module gets the raw percentage, not the pixel size.
     */
    public final void updateFontSize() {
        tvPercent.setText(mActivity.getString(R.string.font_size_percentage, fontSize));
        float size = getResources().getDimension(R.dimen.video_title) * (fontSize / 100f);
        tvSample.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tvSample.setText(mActivity.getString(R.string.font_size_sample));
        RalvobexSubtitleModule subModule = getVideoSubtitle();
        if (subModule != null) {
            subModule.setSubtitlesSize(fontSize);
        }
    }

    /**
     * Runs on the UI thread and tolerates a null adapter or quality, so it can be called before
     * setViews has created the adapter.
     */
    public final void updateSelectedQuality(final Quality quality) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (qualityAdapter != null)
                    qualityAdapter.setSelectedQuality(quality);
                if (quality != null) {
                    tvQuality.setText(quality.getQualityString());
                }
            }
        });
    }

    @Override
    public void updateQualities() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (qualityAdapter != null) {
                    qualityAdapter.setQualities(getAvailableQualities());
                }
            }
        });
    }

    /**
     * Markers are drawn only when the marker container is bound, so positions that arrive earlier
     * are kept in mGuiState and drawn later by setViews.
     */
    @Override
    public void setAdPositions(List<Integer> positions) {
        super.setAdPositions(positions);
        if (rlMidScrollLayout != null && mGuiState.adPositions != null) {
            showAdMarkers(mGuiState.adPositions);
        }
    }

    /**
     * Existing markers are removed first, so repeated calls never stack duplicates. Each position
     * is a percentage turned into a left margin with integer math against the first entry of
     * playerWidthAndHeight, e.g. 50 with 1080 gives 540 pixels for a 2 by 3 dp marker.
     */
    public final void showAdMarkers(final List<Integer> adPositions) {
        if (mActivity != null)
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rlMidScrollLayout.getChildCount() > 0) {
                        rlMidScrollLayout.removeAllViews();
                    }
                    for (Integer adPos : adPositions) {

                        int position = (adPos * mGuiState.playerWidthAndHeight[0]) / 100;
                        ImageView midScrollImage = new ImageView(getContext());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                Measures.dpToPx(2), Measures.dpToPx(3));
                        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        params.setMargins(position, 0, 0, 0);
                        midScrollImage.setLayoutParams(params);
                        midScrollImage.setImageDrawable(ColorUtils.getThumbAd(mActivity));
                        rlMidScrollLayout.addView(midScrollImage);
                    }
                }
            });
    }

    /**
     * A null video leaves every field unchanged. The expiration date is parsed with the UTC
     * pattern and reformatted; an empty value hides the date row. Age groups 7, 12, 16 and 18 load
     * the matching icon, using the contrast variant when that preference is on; any other value
     * hides the age badge.
     */
    public final void showVideoInfo(final VideoInfo video) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (video != null) {
                    tvVideoTitle.setText(video.getTitle());
                    tvTitle.setText(video.getTitle());
                    tvDescription.setText(video.getDescription());
                    if (TextUtils.isEmpty(video.getExpirationDate())) {
                        llDate.setVisibility(GONE);
                        tvDate.setText(R.string.no_date);
                    } else {
                        llDate.setVisibility(VISIBLE);
                        tvDate.setText(Utility.convertDateToString(Utility.convertDateFromString(video.getExpirationDate(), "yyyy-MM-dd'T'HH:mm:ss'Z'"), "yyyy-MM-dd HH:mm:ss"));
                    }
                    rlAge.setVisibility(VISIBLE);
                    boolean enableContrast = PreferencesHelper.getInstance(mActivity).getBoolean("PREF_CONTRAST_ENABLED", false);
                    switch (video.getAgeGroup()) {
                        case 7:
                            GlideUtils.load(mActivity, enableContrast ? R.drawable.age_7_contrast : R.drawable.age_restriction_7, ivAge);
                            break;
                        case 12:
                            GlideUtils.load(mActivity, enableContrast ? R.drawable.age_12_contrast : R.drawable.age_restriction_12, ivAge);
                            break;
                        case 16:
                            GlideUtils.load(mActivity, enableContrast ? R.drawable.age_16_contrast : R.drawable.age_restriction_16, ivAge);
                            break;
                        case 18:
                            GlideUtils.load(mActivity, enableContrast ? R.drawable.age_18_contrast : R.drawable.age_restriction_18, ivAge);
                            break;
                        default:
                            rlAge.setVisibility(GONE);
                            break;
                    }
                }
            }
        });
    }

    /**
     * The enabled states set here are also what previousVideo and nextVideo check before acting.
     */
    @Override
    public void enableNextPrevVod(EStatePlayer player) {
        switch (player) {
            case ENABLE_NEXT:
                ivPrev.setEnabled(false);
                ivNext.setEnabled(true);
                break;
            case ENABLE_PREV:
                ivPrev.setEnabled(true);
                ivNext.setEnabled(false);
                break;
            case ENABLE_BOTH:
                ivPrev.setEnabled(true);
                ivNext.setEnabled(true);
                break;
            case DISABLE_BOTH:
                ivPrev.setEnabled(false);
                ivNext.setEnabled(false);
                break;
        }
    }

    /**
     * The spinner and the share list are shown in turn, and INVISIBLE keeps each one's space in
     * the layout.
     */
    @Override
    public void showLoading(boolean show) {
        skvLoading.setVisibility(show ? VISIBLE : INVISIBLE);
        rvShare.setVisibility(!show ? VISIBLE : INVISIBLE);
    }

    /**
     * Before the first layout the bar reports height 0, so it is measured with unspecified size
     * specs to get its natural height.
     */
    @Override
    public int getBottomHeight() {
        if (rlBottomBar.getMeasuredHeight() == 0) {
            rlBottomBar.measure(0, 0);
        }
        return rlBottomBar.getMeasuredHeight();
    }
}
