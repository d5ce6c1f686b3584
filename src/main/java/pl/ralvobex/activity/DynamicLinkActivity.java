/*
 * Resolves a Firebase Dynamic Link from the launching intent and opens the resulting URL through
 * Utility.openUrl. On success it takes the link from the pending data, or falls back to the
 * intent's own data URI when that data is null. With neither link it just finishes. When
 * resolution fails it starts SplashActivity and finishes.
 */
package pl.ralvobex.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import pl.ralvobex.utils.IntentUtils;
import pl.ralvobex.utils.Utility;

public class DynamicLinkActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        // A null result means the intent carried no dynamic link, so the raw
                        // intent data is tried instead.
                        if (pendingDynamicLinkData == null) {
                            deepLink = getIntent().getData();
                        } else {
                            deepLink = pendingDynamicLinkData.getLink();
                        }

                        if (deepLink == null) {
                            finish();
                            return;
                        }
                        // On this path the activity stays open; only the empty-link and failure
                        // paths call finish here.
                        Utility.openUrl(DynamicLinkActivity.this, deepLink.toString());
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        IntentUtils.startActivity(DynamicLinkActivity.this, SplashActivity.class);
                        finish();
                    }
                });
    }
}
