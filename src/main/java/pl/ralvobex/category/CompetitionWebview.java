/*
 * Wraps a WebView that loads one competition page and reports its progress to an optional
 * WebviewListener. Callers set url, visibleMode and webviewHandle, then call startLoading or
 * refresh. Both of those clear cache, history and SSL choices, set the visible flag back to true,
 * and load getFullUrl(). The WebViewClient hooks share that flag: onReceivedError clears it and
 * notifies the listener, and onPageFinished turns it into INVISIBLE or VISIBLE before reporting
 * the finish. The client also answers HTTP auth only for url's host, sends http and https link
 * clicks to outside apps, and hands file picking to the listener.
 */
package pl.ralvobex.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pl.ralvobex.utils.WebUtil;

/**
 * WebView for competition pages. It reports load start, finish and error to webviewHandle, injects
 * a window.RalvoBex object into the page on every resource load, and stays hidden after a load that
 * reported an error.
 */
public class CompetitionWebview extends WebView {

    /**
     * Base address of the page. getFullUrl may add a mode parameter to it, and isContestHost reads
     * its host, so changing it also changes which host gets credentials.
     */
    public String url;
    /**
     * When non-empty, added to the loaded address as the mode query parameter; null or empty
     * leaves url unchanged.
     */
    public String visibleMode;
    /**
     * May stay null; every callback checks it before use, so the view still loads without a
     * listener.
     */
    public WebviewListener webviewHandle;
    /**
     * Cleared by onReceivedError and set again by startLoading and refresh; onPageFinished reads
     * it to pick the view's visibility.
     */
    public boolean visible = true;
    /**
     * The main frame's page, from onPageStarted. Volatile, because the page's bridge calls read
     * it on the JavaScript thread.
     */
    public volatile String pageUrl;

    /**
     * Both shorter constructors funnel into the three-argument one, so setupWebView runs exactly
     * once per instance.
     */
    public CompetitionWebview(Context context) {
        this(context, null);
    }

    public CompetitionWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompetitionWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupWebView();
    }

    public final void setupWebView() {

        // A static switch: it turns off remote debugging of web contents for every WebView in the
        // process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("CompetitionWebview", "onConsoleMessage: " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            // Returning true tells WebView the listener now owns filePathCallback and must answer
            // it (null cancels); with no listener, false lets WebView cancel the picker itself.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (webviewHandle != null) {
                    webviewHandle.onShowFileChooser(filePathCallback, fileChooserParams.getAcceptTypes(), fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
                    return true;
                }
                return false;
            }

        });
        setWebViewClient(new WebViewClient() {

            // This runs for every sub-resource, so the script runs many times per page. Each run
            // just reassigns window.RalvoBex, so repeats are harmless. The page's calls only reach
            // native code if an object is registered as window.BridgeAndroid.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                // Exposes window.RalvoBex to the page, forwarding its calls to the BridgeAndroid interface
                final String assetCode = "javascript:(function(){\n" +
                        "window.RalvoBex =\n" +
                        "{\n" +
                        "                getVotedFlag: function () {\n" +
                        "                    for (var e, t = arguments.length, n = Array(t), r = 0; r < t; r++)\n" +
                        "                        n[r] = arguments[r];\n" +
                        "                    return (e = console).info.apply(e, [\"%c getVotedFlag\", \"color: green\"].concat(n)),\n" +
                        "                        window.BridgeAndroid.getVotedFlag(arguments[0]);\n" +
                        "\n" +
                        "                },\n" +
                        "                setVotedFlag: function () {\n" +
                        "                    for (var e, t = arguments.length, n = Array(t), r = 0; r < t; r++)\n" +
                        "                        n[r] = arguments[r];\n" +
                        "                    (e = console).info.apply(e, [\"%c setVotedFlag\", \"color: green\"].concat(n));\n" +
                        "                    window.BridgeAndroid.setVotedFlag(arguments[0], arguments[1]);\n" +
                        "                },\n" +
                        "                setUploadState: function () {\n" +
                        "                    for (var e, t = arguments.length, n = Array(t), r = 0; r < t; r++)\n" +
                        "                        n[r] = arguments[r];\n" +
                        "                    (e = console).info.apply(e, [\"%c setUploadState\", \"color: green\"].concat(n));\n" +
                        "                    window.BridgeAndroid.setUploadState(arguments[0]);\n" +
                        "                },\n" +
                        "                toggleMenu: function () {\n" +
                        "                    for (var e, t, n = arguments.length, r = Array(n), o = 0; o < n; o++)\n" +
                        "                        r[o] = arguments[o];\n" +
                        "                    (e = console).info.apply(e, [\"%c toggleMenu\", \"color: green\"].concat(r)),\n" +
                        "                        \"toggleMenu\" in window && (t = window).toggleMenu.apply(t, r);\n" +
                        "                    window.BridgeAndroid.toggleMenu(arguments[0]);\n" +
                        "                },\n" +
                        "                goBack: function () {\n" +
                        "                    for (var e, t = arguments.length, n = Array(t), r = 0; r < t; r++)\n" +
                        "                        n[r] = arguments[r];\n" +
                        "                    (e = console).info.apply(e, [\"%c goBack\", \"color: green\"].concat(n)),\n" +
                        "                        window.history.back();\n" +
                        "                    window.BridgeAndroid.goBack();\n" +
                        "                },\n" +
                        "                getPhoneNumber: function () {\n" +
                        "                    for (var e, t = arguments.length, n = Array(t), r = 0; r < t; r++)\n" +
                        "                        n[r] = arguments[r];\n" +
                        "                    (e = console).info.apply(e, [\"%c getPhoneNumber\", \"color: green\"].concat(n));\n" +
                        "                    return window.BridgeAndroid.getPhoneNumber();\n" +
                        "                }\n" +
                        "            }})()";

                // The callback only logs the script's result; nothing waits on it.
                view.evaluateJavascript(assetCode, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        Log.d("CompetitionWebview", "onReceiveValue: " + s);
                    }
                });

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("CompetitionWebview", "onPageFinished: " + visible);

                // A load that hit any error ends INVISIBLE, which keeps its layout space, while a
                // clean load shows the view; the listener is told only after the visibility is
                // set.
                if (!visible) {
                    setVisibility(View.INVISIBLE);
                } else {
                    setVisibility(View.VISIBLE);
                }

                if (webviewHandle != null) {
                    webviewHandle.onWebviewFinish();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload fires for sub-resources as well as the main frame, so one failed
                // image or script is enough to leave the page hidden when it finishes.
                Log.d("CompetitionWebview", "onReceivedError: " + error.toString());
                super.onReceivedError(view, request, error);
                visible = false;
                if (webviewHandle != null) {
                    webviewHandle.onWebviewError();
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                Log.d("CompetitionWebview", "onReceivedHttpAuthRequest: ");
                // Credentials go out only to url's own host; any other falls through to super,
                // which cancels the request.
                if (!isContestHost(host)) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                    return;
                }
                // Credentials are fetched from WebUtil on every challenge; proceed resumes the
                // waiting request with them.
                String us = WebUtil.getBasicUs();
                String pw = WebUtil.getBasicPw();
                handler.proceed(us, pw);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // Only navigations the page itself starts reach this hook, not loadUrl calls. An
                // http or https link opens in an outside app through ACTION_VIEW, and true stops
                // the WebView from loading it; other schemes return false and load here.
                final String  url = request.getUrl().toString();
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Context context = webView.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        // JavaScript must be on for the injected window.RalvoBex script; DOM storage and the
        // database back the page's own storage.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached copies even when stale, which is why startLoading
        // and refresh call clearCache(true) before each load.
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        getSettings().setAppCacheEnabled(true);
    }

    /**
     * Unlike startLoading, it skips the empty-url check, and it resets visible only after
     * clearing. Either way visible is true before loadUrl, so an error from the previous load no
     * longer hides the new one.
     */
    public void refresh() {
        clearCache(true);
        clearHistory();
        clearSslPreferences();

        visible = true;

        if (webviewHandle != null) {
            webviewHandle.onWebviewStart();
        }

        loadUrl(getFullUrl());
    }

    /**
     * Clears state and resets visible even when url is empty, but then neither notifies the
     * listener nor loads anything.
     */
    public void startLoading() {
        visible = true;

        clearCache(true);
        clearHistory();
        clearSslPreferences();

        if (!TextUtils.isEmpty(url)) {
            if (webviewHandle != null) {
                webviewHandle.onWebviewStart();
            }

            loadUrl(getFullUrl());
        }
    }

    /**
     * Returns url as is unless visibleMode is set. Example: a url with query id=5 and visibleMode
     * "full" gives the same address ending in ?id=5&mode=full; Uri.Builder encodes the value and
     * keeps the existing parameters.
     */
    private String getFullUrl() {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (!TextUtils.isEmpty(visibleMode)) {
            Uri uri = Uri.parse(url).buildUpon()
                    .appendQueryParameter("mode", visibleMode)
                    .build();
            Log.d("CompetitionWebview", "getFullUrl: " + uri.toString());
            return uri.toString();
        }

        return url;
    }

    /**
     * True when host equals the host of url, ignoring case. An empty url, a url without a host, or
     * a null host never matches.
     */
    public boolean isContestHost(String host) {
        // Matching is exact apart from case, so a subdomain of url's host does not match.
        String expectedHost = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        return expectedHost != null && host != null && expectedHost.equalsIgnoreCase(host);
    }

    /**
     * Takes effect on the next startLoading or refresh, while isContestHost sees the new value at
     * once.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisibleMode(String visibleMode) {
        this.visibleMode = visibleMode;
    }

    public void setWebviewHandle(WebviewListener webviewHandle) {
        this.webviewHandle = webviewHandle;
    }

    /**
     * Receives the load lifecycle and file-picker requests; onShowFileChooser's last argument is
     * true only when the page asks for several files.
     */
    public interface WebviewListener {
        void onWebviewStart();
        void onWebviewFinish();
        void onWebviewError();
        void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String[] acceptTypes, boolean isMultiMedia);
    }

}
