/*
 * Forwarding activity: it stores the incoming data URI in the static Constants.DEEP_LINK, starts
 * either SplashActivity or MainActivity, and finishes itself. The target and its flags depend on
 * the activity name returned by RalvobexApplication.getCurrentAct. Every branch copies the
 * notification flag extra into the next intent.
 */
package pl.ralvobex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import pl.ralvobex.base.RalvobexApplication;
import pl.ralvobex.constants.Constants;
import pl.ralvobex.home.MainActivity;

public class DeepLinkActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        intent.getAction();
        if (intent.getData() != null) {
            // The link is passed on through this static field, not as an extra on intentNext.
            Constants.DEEP_LINK = intent.getData().toString();
        }
        Intent intentNext;
        boolean isFromNotify = intent.getBooleanExtra("KEY_NOTIFY_INTENT_TYPE_KEY", false);
        String className = RalvobexApplication.getCurrentAct();
        // A null or empty name leads to SplashActivity with no launch flags.
        if (TextUtils.isEmpty(className)) {
            intentNext = new Intent(this, SplashActivity.class);
            intentNext.putExtra("KEY_NOTIFY_INTENT_TYPE_KEY", isFromNotify);
        } else if (MainActivity.class.getCanonicalName().equalsIgnoreCase(className)) {
            intentNext = new Intent(this, MainActivity.class);
            // SINGLE_TOP delivers the intent to an existing MainActivity if it is already on top,
            // instead of creating a new instance.
            intentNext.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentNext.putExtra("KEY_NOTIFY_INTENT_TYPE_KEY", isFromNotify);
        } else {
            intentNext = new Intent(this, SplashActivity.class);
            // For any other current screen, CLEAR_TOP with SINGLE_TOP brings an existing
            // SplashActivity forward and removes the activities above it.
            intentNext.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentNext.putExtra("KEY_NOTIFY_INTENT_TYPE_KEY", isFromNotify);
        }
        startActivity(intentNext);
        finish();
    }
}
