package pl.ralvobex.category;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Method names and argument shapes match the calls the injected window.RalvoBex script makes on
 * window.BridgeAndroid.
 */
public class RalvoBexInterface {

    public RalvoBexInterface() {
    }

    @JavascriptInterface
    public boolean getVotedFlag(String id) {
        return true;
    }

    @JavascriptInterface
    public void setVotedFlag(String id, boolean isVoted) {

    }

    @JavascriptInterface
    public void toggleMenu(boolean isVisible) {

    }

    @JavascriptInterface
    public void goBack() {
        Log.d("RalvoBexInterface", "goBack: ");
    }

    @JavascriptInterface
    public String getPhoneNumber() {
        return "";
    }
}
