/*
 * Player overlay that owns the video SurfaceView and swaps one of four control layers (VOD or
 * advert, full screen or mini) into a holder depending on whether an ad is playing and the screen
 * orientation. Surface lifecycle events go to a FlexiGuiSurfaceListener; a surface created before
 * that listener exists is held back and reported when it is set. Each swap hands the old layer's
 * GuiState to the new one, while callbacks from the layer resize the module area, toggle the
 * loading swirly and update the ad countdown. When playback ends, a replay screen replaces the
 * layer until the user replays or moves to another video.
 */
package pl.ralvobex.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexidata.sources.Ad;
import pl.prinodex.flexigui.FlexiGui;
import pl.prinodex.flexigui.FlexiGuiSurfaceListener;
import pl.prinodex.flexigui.utils.GuiConfig;
import pl.prinodex.flexigui.utils.HumanReadable;
import pl.prinodex.flexigui.utils.Measures;
import pl.prinodex.flexigui.utils.Screen;
import pl.prinodex.flexiplayer.FlexiPlayer;
import pl.ralvobex.constants.EStatePlayer;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.data.video.VideoInfo;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.interfaces.IPlayerCallback;
import pl.ralvobex.interfaces.IReplayListener;
import pl.ralvobex.player.guis.AbstractGui;
import pl.ralvobex.player.guis.AdvertGui;
import pl.ralvobex.player.guis.AdvertGuiMini;
import pl.ralvobex.player.guis.GuiState;
import pl.ralvobex.player.guis.IUpdateCallback;
import pl.ralvobex.player.guis.VodGui;
import pl.ralvobex.player.guis.VodGuiMini;
import pl.ralvobex.player.modules.RalvobexSubtitleModule;
import pl.ralvobex.player.views.RePlayView;
import pl.ralvobex.player.views.SwirlyView;
import pl.ralvobex.utils.ScreenUtils;
import pl.ralvobex.utils.Utility;

import ralvobex.cyfrowy.pl.ralvobex.R;

/**
 * Built in code from a host fragment rather than from XML, hence the lint suppression; it serves
 * both the player library (FlexiGui) and custom modules (CustomEventListener).
 */
@SuppressLint("ViewConstructor")
public class RalvobexPlayerGui extends RelativeLayout implements FlexiGui, CustomModule.CustomEventListener {
    /**
     * Supplies the Activity and the isAdded checks; playingCompleted casts it to VideoFragment, so
     * it must be one when playback completes.
     */
    private Fragment hostFragment;
    /**
     * Handed to each module in withModule, so it must be set before modules are attached or they
     * receive null.
     */
    private CustomModule.ExternalEventListener externalListener;
    private FlexiGuiSurfaceListener surfaceListener;
    /**
     * Null until the first replaceGui; getPlaybackState and getViewState switch on it, and a
     * switch on a null enum throws NullPointerException.
     */
    private GuiType guiType;
    private AbstractGui currentGui;
    private SurfaceView surfaceView;
    private GuiConfig guiConfig;
    private RalvobexSubtitleModule subtitleModule;
    private VideoInfo videoInfo;
    private StaffRecommendItemResponse recommendItem;
    /**
     * Assigned whenever an advert layer is built, and updated by updatePosition.
     */
    private TextView timeLeftView;
    private IPlayerCallback playerCallback;
    private RePlayView replayView;
    private StaffRecommendItemResponse nextVod;
    /**
     * True while a swirly ad hides the surface; replaceGui hides any layer built during that time.
     */
    private boolean lockedForSwirly = false;
    /**
     * True from playback end until replay; while set, applyOrientation only resets sizes and never
     * rebuilds the layer over the replay view.
     */
    private boolean finished = false;
    /**
     * Records a surfaceCreated that arrived with no listener, so setSurfaceListener can report it
     * later.
     */
    private boolean surfacePending = false;
    private EStatePlayer statePlayer = EStatePlayer.ENABLE_BOTH;
    /**
     * Passed to each new RePlayView; cleared by cancel, replay and DISABLE_BOTH, set again by next
     * or previous.
     */
    private boolean autoPlay = true;
    private boolean nextEnabled = true;
    private boolean prevEnabled = true;
    /**
     * Stored here and applied to every layer replaceGui builds.
     */
    private boolean guiVod = false;

    /**
     * Receives the current control layer, the ad countdown text or the replay view.
     */
    @BindView(R.id.fl_guiHolder)
    public FrameLayout mGuiHolder;
    @BindView(R.id.rl_guiMain)
    public RelativeLayout mMainLayout;
    /**
     * Hosts views added by custom modules; barHeightChanged and onConfigurationChanged resize it.
     */
    @BindView(R.id.rl_guiModule)
    public RelativeLayout mModuleHolder;
    @BindView(R.id.rl_guiSurface)
    public RelativeLayout mSurfaceContainer;
    @BindView(R.id.sv_loading)
    public SwirlyView svLoading;

    /**
     * Consumes only ACTION_DOWN and forwards it as touched() to the current layer; with no layer
     * it returns false so the touch is not consumed.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && currentGui != null) {
                currentGui.touched();
                return true;
            }
            return false;
        }
    };

    /**
     * If the listener is not set yet, surfaceCreated only marks the surface as pending instead of
     * losing the event.
     */
    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (surfaceListener != null && surfaceView != null)
                surfaceListener.onSurfaceCreated(surfaceView);
            else
                surfacePending = true;
        }

        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        // Forwarded only when a listener exists; the pending flag is not touched here.
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            if (surfaceListener != null)
                surfaceListener.onSurfaceDestroyed(surfaceView);
        }
    };

    /**
     * Callbacks the control layers use to drive this view: module area size, buffering swirly,
     * swirly ads and the ad countdown.
     */
    private IUpdateCallback updateCallback = new IUpdateCallback() {

        @Override
        public void barHeightChanged(boolean shouldMove) {
            // Skips resizing once the activity is gone or finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            final RelativeLayout.LayoutParams params = (LayoutParams) mModuleHolder.getLayoutParams();
            // Only the mini VOD layer adds the status bar height; for example a bottom height of
            // 120 and a status bar of 60 give barHeight 180, so on a 1920 high screen the module
            // holder is 1740 high.
            int statusBarHeight = currentGui instanceof VodGuiMini ? ScreenUtils.getStatusBarHeight(getContext()) : 0;
            int barHeight = shouldMove ? currentGui.getBottomHeight() + statusBarHeight : 0;
            // The full VOD layer widens the holder by the navigation bar height, matching the
            // landscape width set in onConfigurationChanged.
            int width = currentGui instanceof VodGui ? ScreenUtils.getNavigationBarHeight(getActivity()) : 0;

            params.width = Screen.getScreenWidth() + width;
            params.height = Screen.getScreenHeight() - barHeight;

            mModuleHolder.setLayoutParams(params);
        }

        @Override
        public void onBufferingStarted() {
            // Posted to the main looper so the player can report buffering from any thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    svLoading.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        public void onBufferingEnded() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    svLoading.setVisibility(View.GONE);
                }
            });
        }

        @Override
        public void showSwirly(Ad swirlyAd) {
            // Final copy so the posted runnable can capture the ad.
            final Ad tmpAd = swirlyAd;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    svLoading.setAd(tmpAd);
                    // The swirly is enlarged to a 100 dp square while it shows an ad.
                    svLoading.getLayoutParams().width = Measures.dpToPx(100);
                    svLoading.getLayoutParams().height = Measures.dpToPx(100);
                    svLoading.showAdWithFixedDuration(new SwirlyView.SwirlyInterface() {
                        @Override
                        public void onStart() {
                            if (svLoading != null) {
                                svLoading.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onEnd() {
                            if (svLoading != null) {
                                svLoading.setVisibility(View.GONE);
                            }

                            // Undoes lockGuiForSwirly once the ad ends, showing the surface and
                            // layer again.
                            RalvobexPlayerGui.this.restoreSurface();
                        }
                    });
                }
            });
        }

        @Override
        public void updatePosition(final long currentPosition, final long liveTimestamp) {
            // Remaining time is the layer's duration minus the position; for example a 30000 ms
            // duration at position 12000 shows 18000 ms as hours, minutes and seconds in the
            // string resource.
            if (timeLeftView != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The gui may have been released before this runs.
                        if (currentGui == null) return;
                        String formatText = getContext().getString(R.string.player_advert_timeleft_flexi);
                        String timeLeft = HumanReadable.millisToHoursMinutesSeconds(currentGui.getState().duration - currentPosition);
                        timeLeftView.setText(String.format(formatText, timeLeft));
                    }
                });
            }
        }
    };

    /**
     * The fragment's Activity is the view's context, so the fragment must be attached when this is
     * built.
     */
    public RalvobexPlayerGui(Fragment hostFragment, ViewGroup mPlayerHolder, VideoInfo videoInfo, StaffRecommendItemResponse recommendItem) {
        super(hostFragment.getActivity());
        this.hostFragment = hostFragment;
        this.videoInfo = videoInfo;
        this.recommendItem = recommendItem;
        inflateLayout(mPlayerHolder);
    }

    /**
     * May return null once the fragment is detached; most callers check it first.
     */
    private Activity getActivity() {
        return hostFragment.getActivity();
    }

    private void inflateLayout(ViewGroup view) {
        // View.inflate with a root attaches layout_player to the given holder and returns that
        // holder, so ButterKnife binds the fields from views inside the holder.
        ButterKnife.bind(this, inflate(getContext(), R.layout.layout_player, view));
        // The callback is registered right after the surface is created so its surfaceCreated is
        // caught.
        createSurfaceView();
        surfaceView.getHolder().addCallback(surfaceCallback);
        mSurfaceContainer.setOnTouchListener(touchListener);

        // Scales this view by the app's default font scale.
        float scale = FontManager.getDefault().getScale();
        ViewGroupUtil.scaleUp(this, scale);
    }

    private void createSurfaceView() {
        surfaceView = new SurfaceView(getActivity());
        mSurfaceContainer.addView(surfaceView);
    }

    public void onStop() {
        if (currentGui != null)
            currentGui.onStop();
    }

    /**
     * Kept so switchGuiWithForce can pick a layer from the config when no layer type has been
     * chosen yet.
     */
    @Override
    public void startsConfig(GuiConfig config) {
        guiConfig = config;
    }

    public void setIPlayerCallback(IPlayerCallback iPlayerCallback) {
        playerCallback = iPlayerCallback;
    }

    @Override
    public void setSurfaceListener(FlexiGuiSurfaceListener listener) {
        this.surfaceListener = listener;
        // The surface was created before a listener was set; report it now
        if (surfacePending) {
            surfacePending = false;
            this.surfaceListener.onSurfaceCreated(surfaceView);
        }
    }

    public void addSubtitle(RalvobexSubtitleModule module) {
        subtitleModule = module;
    }

    /**
     * The module holder is full width in portrait and in landscape spans screen width plus
     * navigation bar; the unforced applyOrientation rebuilds the layer only if full or mini
     * changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params = new RelativeLayout.LayoutParams(Screen.getScreenWidth() + ScreenUtils.getNavigationBarHeight(getActivity()), RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        mModuleHolder.setLayoutParams(params);
        applyOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, false);
    }

    public void onPause() {
        if (replayView != null)
            replayView.onPause();
    }

    public void onResume() {
        if (replayView != null)
            replayView.onResume();
    }

    public boolean isPlaying() {
        return currentGui != null && currentGui.isPlaying();
    }

    /**
     * Does nothing without a layer or Activity; the flag is set at once, before the posted hiding
     * runs, so a layer built in between is also hidden.
     */
    @Override
    public void lockGuiForSwirly() {
        if (currentGui != null && getActivity() != null) {
            lockedForSwirly = true;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (currentGui != null)
                        currentGui.setVisibility(View.GONE);
                    surfaceView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Runs from the swirly's onEnd on the main thread and tells the listener the surface can be
     * used again.
     */
    private void restoreSurface() {
        lockedForSwirly = false;

        surfaceView.setVisibility(View.VISIBLE);
        if (currentGui != null)
            currentGui.setVisibility(View.VISIBLE);

        if (surfaceListener != null)
            surfaceListener.onSurfaceRestored();
    }

    @Override
    public void switchGui(boolean isLive, final boolean isAd) {
        Log.d("RalvobexPlayerGui", "switchGui: " + isLive + " " + isAd);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                applyLayout(isAd, false, Screen.isLandscape(getActivity()));
            }
        });
    }

    /**
     * Same as the two-argument form but with the orientation given by the caller; isLive is not
     * used.
     */
    public void switchGui(final boolean isLive, final boolean isAd, final boolean isLandscape) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                applyLayout(isAd, false, isLandscape);
            }
        });
    }

    /**
     * Runs at once on the calling thread; with an existing layer it keeps its ad or non-ad kind
     * and only recomputes full or mini, while force rebuilds even an unchanged type. With no layer
     * it falls back to the stored config, or does nothing without one.
     */
    public void switchGuiWithForce(boolean force, boolean isLandscape) {
        if (guiType != null) {
            applyLayout(guiType == GuiType.ADVERT || guiType == GuiType.ADVERT_MINI, force, isLandscape);
        } else {
            if (guiConfig != null) {
                switchGuiForConfig(guiConfig, isLandscape);
            }
        }
    }

    private void switchGuiForConfig(GuiConfig config, boolean isLandscape) {
        switchGui(config.isLive(), config.isWithAds(), isLandscape);
    }

    @Override
    public void withModule(CustomModule module) {
        module.setExternalListener(externalListener);
    }

    @Override
    public void setExternalEventListener(CustomModule.ExternalEventListener listener) {
        externalListener = listener;
    }

    /**
     * Clearing the field makes pending updatePosition runnables return early.
     */
    @Override
    public void release() {
        if (currentGui != null) {
            currentGui.release();
            currentGui = null;
        }
    }

    /**
     * Ad plus landscape gives ADVERT, ad plus portrait ADVERT_MINI, and likewise VOD or VOD_MINI;
     * nothing is rebuilt once the activity is finishing or the fragment is detached.
     */
    private void applyLayout(boolean isAd, boolean force, boolean isLandscape) {
        if (getActivity() != null && !getActivity().isFinishing() && hostFragment.isAdded()) {
            if (isAd) {
                replaceGui(isLandscape ? RalvobexPlayerGui.GuiType.ADVERT : RalvobexPlayerGui.GuiType.ADVERT_MINI, force, true, isLandscape);
            } else {
                replaceGui(isLandscape ? RalvobexPlayerGui.GuiType.VOD : RalvobexPlayerGui.GuiType.VOD_MINI, force, false, isLandscape);
            }
        }

        // Runs even when no layer was built; with currentGui still null the NullPointerException
        // is caught and printed.
        try {
            currentGui.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void replaceGui(GuiType newType, boolean force, boolean showTimeText, boolean isLandscape) {
        // An unchanged type is skipped unless forced, so repeated switch calls are cheap.
        if (!force && guiType != null && newType == guiType)
            return;

        Log.i("RalvobexPlayerGui", "replaceGui: " + newType + " -- " + force + " ads: " + showTimeText);
        // The surface falls back to match parent while the layer is rebuilt.
        setSurfaceSize(0, 0);
        guiType = newType;
        GuiState state;
        // Reusing the old layer's state lets the new layer continue from it; a fresh state is used
        // only for the first layer.
        if (currentGui != null)
            state = currentGui.getState();
        else
            state = new GuiState();

        state.playerWidthAndHeight = getPlayerResolution(isLandscape);
        mGuiHolder.removeAllViews();
        if (currentGui != null) {
            // Drops work queued by the old layer so it does not run against the replaced one.
            currentGui.removeQueuedRunnable();
        }
        // Each branch sizes the surface to the resolution stored in the state for the chosen
        // orientation.
        switch (newType) {
            case VOD:
                currentGui = new VodGui(getActivity(), state, videoInfo, recommendItem, updateCallback, hostFragment);
                int[] res = state.playerWidthAndHeight;
                setSurfaceSize(res[0], res[1]);
                break;
            case ADVERT:
                currentGui = new AdvertGui(getActivity(), state, updateCallback, hostFragment);
                res = state.playerWidthAndHeight;
                setSurfaceSize(res[0], res[1]);
                break;
            case VOD_MINI:
                currentGui = new VodGuiMini(getActivity(), state, videoInfo, recommendItem, updateCallback, hostFragment);
                res = state.playerWidthAndHeight;
                setSurfaceSize(res[0], res[1]);
                break;
            case ADVERT_MINI:
                currentGui = new AdvertGuiMini(getActivity(), state, updateCallback, hostFragment);
                res = state.playerWidthAndHeight;
                setSurfaceSize(res[0], res[1]);
                break;
        }
        mGuiHolder.addView(currentGui);

        // Advert layers get a bottom-aligned countdown text, which updatePosition fills in.
        if (showTimeText) {
            View timeText = LayoutInflater.from(getContext()).inflate(R.layout.layout_advert_text, null, false);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            timeText.setLayoutParams(params);
            timeLeftView = (TextView) timeText.findViewById(R.id.tv_timeLeft);
            mGuiHolder.addView(timeText);
        }

        // No null check here, so setSurfaceListener must be called before the first layer switch.
        surfaceListener.onGuiChanged(currentGui);
        currentGui.setVideoSubtitle(subtitleModule);
        // Settings given earlier are reapplied because each rebuild creates a new layer object.
        currentGui.enableNextPrevVod(statePlayer);
        currentGui.setIPlayerCallback(playerCallback);
        currentGui.setupGuiVod(guiVod);

        if (lockedForSwirly)
            currentGui.setVisibility(GONE);
    }

    /**
     * Returns width at index 0 and height at index 1 from ScreenUtils for the orientation.
     */
    private int[] getPlayerResolution(boolean isLandscape) {
        if (isLandscape) {
            return ScreenUtils.getLandscapeRes(getActivity());
        } else {
            return ScreenUtils.getPortraitRes(getActivity());
        }
    }

    /**
     * A width of 0 means match parent and the height is then ignored; in every case the surface is
     * centred with zero margins.
     */
    private void setSurfaceSize(int width, int height) {
        if (surfaceView != null) {
            RelativeLayout.LayoutParams params;
            if (width == 0) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            } else {
                params = new RelativeLayout.LayoutParams(width, height);
            }
            params.leftMargin = 0;
            params.topMargin = 0;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            try {
                surfaceView.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * While finished the replay view stays in place and only sizes are reset; otherwise the layer
     * is switched first and the listener then receives the new width and height.
     */
    private void applyOrientation(boolean isLandscape, boolean force) {
        if (finished) {
            mMainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mGuiHolder.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            switchGuiWithForce(force, isLandscape);
            mMainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mGuiHolder.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            if (surfaceListener != null) {
                int[] ratio = getPlayerResolution(isLandscape);
                surfaceListener.onResolutionChanged(ratio[0], ratio[1]);
            }
        }
    }

    /**
     * Both VOD types map to VOD and both advert types to ADVERT.
     */
    private CustomModule.PLAYBACK_STATE getPlaybackState() {
        switch (guiType) {
            case VOD:
            case VOD_MINI:
                return CustomModule.PLAYBACK_STATE.VOD;

            case ADVERT:
            case ADVERT_MINI:
                return CustomModule.PLAYBACK_STATE.ADVERT;
        }
        return null;
    }

    @Override
    public void removeCustomView(final View view) {
        // Posted to the main looper so modules can add or remove views from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mModuleHolder.removeView(view);
            }
        });
    }

    @Override
    public void addCustomSettings(CustomModule.SettingItem pageItem) {

    }

    @Override
    public void removeCustomSetting(CustomModule.SettingItem pageItem) {

    }

    @Override
    public void addCustomView(final View view) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mModuleHolder.addView(view);
            }
        });
    }

    /**
     * Landscape types report FULL and portrait types MINI.
     */
    private CustomModule.VIEW_STATE getViewState() {
        switch (guiType) {
            case VOD:
            case ADVERT:
                return CustomModule.VIEW_STATE.FULL;

            case VOD_MINI:
            case ADVERT_MINI:
                return CustomModule.VIEW_STATE.MINI;
        }
        return null;
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public void playingCompleted() {
        Log.d("RalvobexPlayerGui", "playingCompleted: " + Utility.hasNetworkConnection(getActivity()));

        FlexiPlayer player = ((VideoFragment) hostFragment).getmFlexiPlayer();
        if (currentGui == null) return;
        currentGui.playingCompleted();
        if (Utility.hasNetworkConnection(getActivity())) {
            showReplayView();
        } else {
            currentGui.paused();
        }

        Log.e("playingCompleted", "playingCompleted " + player.getCurrentProgress());
    }

    /**
     * Modules get the current playback and view state derived from guiType.
     */
    @Override
    public CustomModule.State shouldPostEvents() {
        CustomModule.State state = new CustomModule.State();
        state.playbackState = getPlaybackState();
        state.viewState = getViewState();
        return state;
    }

    /**
     * Takes effect at the next layer rebuild, not on the current layer.
     */
    public void setupGuiVod(boolean isVod) {
        this.guiVod = isVod;
    }

    /**
     * Always stored for the next replay view; an existing replay view receives it unless both
     * directions are disabled.
     */
    public void setNextVod(StaffRecommendItemResponse nextVod) {
        this.nextVod = nextVod;
        if (replayView != null && statePlayer != EStatePlayer.DISABLE_BOTH) {
            replayView.setNextVod(nextVod);
        }
    }

    /**
     * Applied to the current layer immediately and to later layers through replaceGui.
     */
    public void setEStatePlayer(EStatePlayer statePlayer) {
        this.statePlayer = statePlayer;
        if (currentGui != null) {
            currentGui.enableNextPrevVod(statePlayer);
        }
    }

    private void showReplayView() {
        // Set before posting so a rotation that arrives before the task runs does not rebuild a
        // layer over the replay screen.
        finished = true;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing() || !hostFragment.isAdded()) {
                    return;
                }

                svLoading.setVisibility(View.GONE);

                // Maps the player state to the replay buttons; DISABLE_BOTH also turns off
                // autoplay and drops nextVod, and both stay that way until set again.
                switch (statePlayer) {
                    case ENABLE_PREV:
                        nextEnabled = false;
                        prevEnabled = true;
                        break;
                    case ENABLE_NEXT:
                        nextEnabled = true;
                        prevEnabled = false;
                        break;
                    case ENABLE_BOTH:
                        nextEnabled = true;
                        prevEnabled = true;
                        break;
                    case DISABLE_BOTH:
                        nextEnabled = false;
                        prevEnabled = false;
                        autoPlay = false;
                        nextVod = null;
                        break;
                }

                // A new replay view is built on every completion, taking the current autoplay
                // flag, enabled buttons and next video.
                replayView = new RePlayView(getActivity(), autoPlay, nextEnabled, prevEnabled, nextVod, new IReplayListener() {

                    @Override
                    public void onCancelAutoPlay() {
                        autoPlay = false;
                    }

                    @Override
                    public void onPrevVod() {
                        // Autoplay is turned back on for the next video; playerCallback must have
                        // been set.
                        autoPlay = true;
                        playerCallback.onPrevVideo();
                    }

                    @Override
                    public void onNextVod() {
                        autoPlay = true;
                        playerCallback.onNextVideo();
                    }

                    @Override
                    public void onReplay(View v) {
                        if (getActivity() == null || mGuiHolder == null || currentGui == null || mSurfaceContainer == null)
                            return;

                        // Clears the end state, removes the replay view and restarts the layer;
                        // the forced applyOrientation is needed because guiType is unchanged and
                        // an unforced switch would skip the rebuild.
                        finished = false;
                        autoPlay = false;
                        mGuiHolder.removeAllViews();
                        currentGui.replay();
                        mSurfaceContainer.setVisibility(VISIBLE);
                        RalvobexPlayerGui.this.applyOrientation(Screen.isLandscape(getActivity()), true);
                    }
                });
                // If the layer was released before this task ran, the replay view is not shown.
                if (currentGui == null) return;
                currentGui.paused();
                mGuiHolder.addView(replayView);

                // The surface container is hidden while the replay view is shown and made visible
                // again by onReplay.
                mSurfaceContainer.setVisibility(GONE);
            }
        });
    }

    /**
     * The plain types are the landscape, full-screen layers and the MINI types their portrait
     * counterparts.
     */
    public enum GuiType {
        VOD,
        ADVERT,
        ADVERT_MINI,
        VOD_MINI
    }
}
