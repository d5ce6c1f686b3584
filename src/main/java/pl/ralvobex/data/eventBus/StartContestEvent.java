/*
 * Deprecated event holding one show-menu flag; the false initializer is always replaced by the
 * constructor.
 */
package pl.ralvobex.data.eventBus;

@Deprecated
public class StartContestEvent {
    public boolean mIsShowMenu = false;

    public StartContestEvent(boolean isShowMenu) {
        this.mIsShowMenu = isShowMenu;
    }

    public boolean isShowMenu() {
        return mIsShowMenu;
    }
}
