/*
 * Describes one share target: an icon Drawable, an app name, a package name and a ShareType that
 * classifies the entry.
 */
package pl.ralvobex.data.local;

import android.graphics.drawable.Drawable;

import pl.ralvobex.constants.ShareType;

@SuppressWarnings("unused")
public class ShareUrlItem {

    public Drawable icon;

    /**
     * Defaults to ShareType.DEFAULT. The three-argument constructor leaves it there, while the
     * four-argument constructor or setShareType replaces it.
     */
    public ShareType shareType = ShareType.DEFAULT;

    public String appName;

    public String pkgName;

    public ShareUrlItem(Drawable icon, String appName, String pkgName) {
        this.icon = icon;
        this.appName = appName;
        this.pkgName = pkgName;
    }

    /**
     * The field initializer runs before this constructor body. So the passed shareType always
     * replaces DEFAULT, even when the argument is null.
     */
    public ShareUrlItem(ShareType shareType, Drawable icon, String appName, String pkgName) {
        this.shareType = shareType;
        this.icon = icon;
        this.appName = appName;
        this.pkgName = pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPkgName() {
        return pkgName;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }
}
