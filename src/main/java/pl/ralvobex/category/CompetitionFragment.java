/*
 * Fragment that shows a contest page in a WebView and bridges it to the app. loadArguments takes
 * the contest item from the arguments. onCreateView builds the presenter, pull-to-refresh and the
 * dialog for leaving during an upload, and onViewCreated registers the JavaScript bridges before
 * loading the contest URL. The page then calls back to read and store vote flags, report its
 * upload state, go back or open the video player. File chooser requests go to an image picker, and
 * its result returns through onActivityResult.
 */
package pl.ralvobex.category;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.vn.fa.font.FontManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.ralvobex.base.BackPressObserver;
import pl.ralvobex.base.BaseFragment;
import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.data.eventBus.ToggleMainTabLayoutEvent;
import pl.ralvobex.data.video.StaffRecommendItemResponse;
import pl.ralvobex.database.CompetitionPreferenceHelper;
import pl.ralvobex.database.PreferencesHelper;
import pl.ralvobex.font.FontChangeEvent;
import pl.ralvobex.fragment.VideoFragment;
import pl.ralvobex.utils.Utility;
import pl.ralvobex.utils.WebUtil;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class CompetitionFragment extends BaseFragment implements CompetitionWebview.WebviewListener,
        SwipeRefreshLayout.OnRefreshListener, CompetitionMVPView, BackPressObserver {

    @BindView(R.id.swipeContainer)
    public SwipeRefreshLayout swipeContainer;
    @BindView(R.id.webview)
    public CompetitionWebview webview;
    public RalvoBexInterface jsInterface;
    /**
     * The pending WebView file chooser callback; the page waits until this callback receives
     * either a list of files or null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public CompetitionPresenter presenter;
    public String contestId;
    public String contestUrl;
    /**
     * Written from the page's bridge thread by setUploadState and read on the main thread by
     * onBackPressed.
     */
    public boolean uploadInProgress = false;
    public StaffRecommendItemResponse contestItem;

    /**
     * Bound to the looper of the thread that creates the fragment; the bridge methods use it to
     * move work off the WebView's JavaScript thread.
     */
    public Handler handler = new Handler();

    public AlertDialog backDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_competitions;
    }

    /**
     * With no arguments or no EXTRA_ITEM, contestId and contestUrl stay null, so vote flags fall
     * back to false and the WebView is given a null URL.
     */
    public final void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            contestItem = (StaffRecommendItemResponse) bundle.getSerializable("EXTRA_ITEM");
            if (contestItem != null) {
                contestId = contestItem.getId();
                contestUrl = contestItem.getContestUrl();
            }
        }
    }

    public final void setupWebView() {
        // The WebView only exposes added interfaces to pages loaded after they are added, so both
        // bridges must be in place before loading starts.
        jsInterface = new BridgeAndroidInterface();

        webview.setWebviewHandle(this);

        applyTextZoom();

        Log.d("CompetitionFragment", "setupWebView: ");
        webview.addJavascriptInterface(jsInterface, WebUtil.BRIDGE_INTERFACE);
        webview.addJavascriptInterface(new VideoPlayerBridge(), "Video");
    }

    public final void applyTextZoom() {
        // Converts the font scale to a percentage and truncates it: 1.15 gives 115 and 1.255 gives
        // 125.
        int fontScale = (int) (100 * FontManager.getDefault().getScale());
        webview.getSettings().setTextZoom(fontScale);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives with no pending chooser is ignored.
        if (filePathCallback != null) {
            if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                ArrayList<Image> images = (ArrayList<Image>) ImagePicker.getImages(data);
                Uri[] filePaths = new Uri[images.size()];
                for (int i = 0; i < images.size(); i++) {
                    // One Uri is made per picked image, in picker order, so three images give a
                    // three-element array.
                    filePaths[i] = Utility.getUriFromFilePath(images.get(i).getPath());
                }
                Log.i("CompetitionFragment", "onActivityResult: ");
                filePathCallback.onReceiveValue(filePaths);

            } else {
                // Any other result, including a cancel, answers the chooser with null so the page
                // is not left waiting.
                filePathCallback.onReceiveValue(null);

            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // While an upload runs, the press is consumed and the confirm dialog is shown. Otherwise
        // the press steps back in WebView history, and only when there is no history does the
        // method return false so the press is handled elsewhere.
        if (uploadInProgress) {
            backDialog.show();
            return true;
        } else if (webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeFont(FontChangeEvent event) {
        applyTextZoom();
    }

    /**
     * Opens the system share chooser with the text as plain text and no chooser title.
     */
    public void onClick(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));
    }

    @Override
    public void onCreateView(View view) {
        ButterKnife.bind(view);
        loadArguments();
        // The presenter attaches this fragment as its view in its constructor.
        this.presenter = new CompetitionPresenter(this, PreferencesHelper.getInstance(RalvobexApplication.getAppContext()),
                CompetitionPreferenceHelper.getInstance(RalvobexApplication.getAppContext()));
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                // Pull-to-refresh starts only when the page cannot scroll any further up, that is,
                // when it is at its top.
                return webview.canScrollVertically(-1);
            }
        });
        backDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.competition_back)
                .setMessage(R.string.competition_back_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is cleared before the back press is sent again, so
                        // onBackPressed does not show this dialog a second time for that press.
                        uploadInProgress = false;
                        getActivity().onBackPressed();
                    }
                })
                .create();
    }

    @Override
    public void onDestroyView() {
        // Unsets the listener given in setupWebView before the view is destroyed.
        webview.setWebviewHandle(null);
        super.onDestroyView();

    }

    @Override
    public void onRefresh() {
        webview.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseActivity().registerBackPressObserve(this);

        // Posts false while the fragment is resumed; onPause posts true, so each false is followed
        // by a true when the fragment pauses.
        EventBus.getDefault().post(new ToggleMainTabLayoutEvent(false));
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().post(new ToggleMainTabLayoutEvent(true));
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String[] acceptTypes, boolean isMultiMedia) {
        // Kept until onActivityResult answers it.
        this.filePathCallback = filePathCallback;
        openImageChooser(acceptTypes, isMultiMedia);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bridges are registered before startLoading so the first page load can already see
        // them; the visible mode is also set before the URL.
        setupWebView();
        webview.setVisibleMode(presenter.getVisibleMode());
        webview.setUrl(contestUrl);
        webview.startLoading();
    }

    @Override
    public void onWebviewError() {
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onWebviewFinish() {
        swipeContainer.setRefreshing(false);

    }

    @Override
    public void onWebviewStart() {
        // The refresh spinner follows page loading: it is turned on at start and off on finish or
        // error.
        swipeContainer.setRefreshing(true);
    }

    @Override
    public void showVideoPlayer(String prePlayJson) {
        // The pre-play JSON from the page is handed to the new VideoFragment together with the
        // contest item.
        VideoFragment videoFragment = VideoFragment.newInstance(contestItem, prePlayJson);
        getBaseActivity().pushFragment(R.id.fl_contentFrame, videoFragment, false, true);

    }

    public class BridgeAndroidInterface extends RalvoBexInterface {
        @Override
        @JavascriptInterface
        public String getPhoneNumber() {
            // Only a page on the contest's own host gets the number, as with the auth check.
            String page = webview.pageUrl;
            // A null page URL also yields an empty string.
            if (page == null || !webview.isContestHost(Uri.parse(page).getHost())) {
                return "";
            }
            Log.d("CompetitionFragment", "getPhoneNumber");
            return Utility.getPhoneNumber(RalvobexApplication.getAppContext());
        }

        @Override
        @JavascriptInterface
        public boolean getVotedFlag(String args) {
            // Without a contest id the page gets false; otherwise it gets the stored flag, which
            // reads as false when none was saved.
            if (!TextUtils.isEmpty(contestId)) {
                Log.d("CompetitionFragment", "getVotedFlag: " + args + " -- " + presenter.getVoteFlag(contestId));
                return presenter.getVoteFlag(contestId);
            } else {
                Log.d("CompetitionFragment", "getVotedFlag: Default--False");
                return false;
            }
        }

        @Override
        @JavascriptInterface
        public void goBack() {
            Log.d("CompetitionFragment", "goBack: ");
            // Bridge calls arrive off the main thread, so the back press is posted to the handler.
            handler.post(() -> getBaseActivity().onBackPressed());
        }

        @JavascriptInterface
        public void setUploadState(boolean uploading) {
            // Ending an upload also closes the confirm dialog if it is open; starting an upload
            // leaves the dialog alone.
            uploadInProgress = uploading;
            if (!uploadInProgress) {
                if (backDialog.isShowing())
                    backDialog.dismiss();
            }
            Log.d("CompetitionWebview", "setUploadState: " + uploading);
        }

        @JavascriptInterface
        @Deprecated
        public void startContest() {
            //ignore
        }

        @Override
        @JavascriptInterface
        public void setVotedFlag(String args, boolean flag) {
            // Calls without a contest id are dropped, and the args value from the page is not used
            // here.
            if (!TextUtils.isEmpty(contestId)) {
                presenter.setVotedFlag(contestId, flag);
                Log.d("CompetitionFragment", "setVotedFlag: " + contestId + " " + flag);
            } else {
                Log.d("CompetitionFragment", "setVotedFlag: None");
            }
        }

        @Override
        @JavascriptInterface
        @Deprecated
        public void toggleMenu(boolean flag) {
            // Only logs; no menu state changes.
            Log.d("CompetitionFragment", "toggleMenu: " + flag);
        }
    }

    /**
     * Exposed to the page as Video. Empty messages are ignored, and any other message opens the
     * player on the handler's thread.
     */
    public class VideoPlayerBridge {
        @JavascriptInterface
        public void postMessage(String message) {
            if (!TextUtils.isEmpty(message)) {
                handler.post(() -> showVideoPlayer(message));
            }
        }
    }
}
