/*
 * Holds three int values for a permission entry: an icon, a title and a description. All three are
 * passed to the constructor, and each can be replaced through its setter.
 */
package pl.ralvobex.data.permission;

@SuppressWarnings("unused")
public class PermissionItem {

    public int resIcon;

    public int resTitle;

    public int resDesc;

    /**
     * Arguments go in the order icon, title, description. All three share the int type, so
     * swapping two of them still compiles without complaint.
     */
    public PermissionItem(int resIcon, int resTitle, int resDesc) {
        this.resIcon = resIcon;
        this.resTitle = resTitle;
        this.resDesc = resDesc;
    }

    public int getResDesc() {
        return resDesc;
    }

    public int getResIcon() {
        return resIcon;
    }

    public int getResTitle() {
        return resTitle;
    }

    public void setResDesc(int resDesc) {
        this.resDesc = resDesc;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public void setResTitle(int resTitle) {
        this.resTitle = resTitle;
    }
}
