/*
 * Builds the list of share targets offered for one link. A copy-link entry always comes first,
 * followed by one entry per installed app that has an activity accepting a plain-text ACTION_SEND.
 * It reads resources and the package manager through the activity held by the ShareLinkMapper, and
 * it runs when the Observable created by that mapper is subscribed.
 */
package pl.ralvobex.presenter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import pl.ralvobex.constants.ShareType;
import pl.ralvobex.data.local.ShareItem;
import pl.ralvobex.data.local.ShareUrlItem;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class ShareItemCallable implements Callable<ShareItem> {

    public final ShareLinkMapper mapper;
    public final String link;

    public ShareItemCallable(ShareLinkMapper mapper, String link) {
        this.mapper = mapper;
        this.link = link;
    }

    @Override
    public ShareItem call() {
        // Keyed by package name, so an app exposing several matching activities adds only one
        // entry, because every entry is built from the application's info.
        Map<String, ShareUrlItem> listShareItems = new HashMap<>();
        ArrayList<ShareUrlItem> listItems = new ArrayList<>();
        // Added before the installed apps so copy-link stays at the top; its package name is the
        // empty string because no app is launched for it.
        listItems.add(new ShareUrlItem(ShareType.COPY_LINK,
                ContextCompat.getDrawable(mapper.activity, R.drawable.ic_copy_24dp),
                mapper.activity.getString(R.string.copy_link),
                ""));

        final PackageManager pm = mapper.activity.getPackageManager();
        Intent main = new Intent(Intent.ACTION_SEND, null);
        main.setType("text/plain");

        // Flags 0 apply no extra filtering, so every activity that resolves the plain-text send
        // intent is returned.
        final List<ResolveInfo> launchables = pm.queryIntentActivities(main, 0);

        for (ResolveInfo resolveInfo : launchables) {
            ActivityInfo activity = resolveInfo.activityInfo;

            ApplicationInfo applicationInfo = activity.applicationInfo;

            ShareUrlItem item = new ShareUrlItem(applicationInfo.loadIcon(pm),
                    applicationInfo.loadLabel(pm).toString(),
                    applicationInfo.packageName);

            listShareItems.put(applicationInfo.packageName, item);
        }

        // HashMap iteration order is unspecified, so the apps after the copy-link entry appear in
        // no guaranteed order.
        for (Map.Entry<String, ShareUrlItem> entry : listShareItems.entrySet()) {
            listItems.add(entry.getValue());
        }

        return new ShareItem(link, listItems);
    }
}
