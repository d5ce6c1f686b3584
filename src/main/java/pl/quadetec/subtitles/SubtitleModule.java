/*
 * Connects subtitles to a player through the CustomModule interface. It owns a SubtitleManager, a
 * TextView that the manager writes into via playerInterface, and two setting items offered to the
 * player UI. The constructor loads the subtitle list, marks the manager as playing and builds the
 * view. setListener must come before updatePosition or guiIsRendered can act, and guiIsRendered
 * also needs context. Setting changes are reported to the external listener and forwarded to the
 * manager.
 */
package pl.quadetec.subtitles;

import static pl.quadetec.subtitles.SubtitleManager.SUBS_OFF;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.prinodex.custommodule.CustomModule;
import pl.prinodex.flexidataadapter.media.Subtitle;
import pl.quadetec.subtitles.SubtitleManager.PlayerSubtitlesInterface;

/**
 * This is prepared custom module for playback.
 * The source subtitles are supposed to be downloaded and parsed for .srt and .stl file format from a given list
 */
public class SubtitleModule implements CustomModule {

    public CustomEventListener customEventListener;
    public ExternalEventListener externalListener;
    public SubtitleManager subtitleManager;
    public Context context;
    public TextView textView;
    /**
     * Kept so the size setting can be removed and added again as subtitles are switched off and
     * on.
     */
    public SettingItem settingItem;
    public PlayerSubtitlesInterface playerInterface = new PlayerSubtitlesInterface() {
        @Override
        public void setText(CharSequence textStr) {
            if (textView == null) {
                return;
            }

            // The view is attached on the first setText, at the bottom centre of its
            // RelativeLayout parent; customEventListener must be set by then, since it is not
            // null-checked here.
            if ((ViewGroup) textView.getParent() == null) {
                customEventListener.addCustomView(textView);
                textView.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                textView.setLayoutParams(params);

            }
            textView.setText(textStr);
        }


        @Override
        public void setVisibility(final int visibility) {

            // Visibility changes are posted to the main looper, and textView is checked there
            // because release may have cleared it by then.
            final Handler handlerUI = new Handler(Looper.getMainLooper());
            handlerUI.post(new Runnable() {
                @Override
                public void run() {
                    if (textView != null) {
                        textView.setVisibility(visibility);
                    }
                }
            });


        }
    };
    public List<Subtitle> subtitleList;
    public String sizeLabel;

    public SubtitleModule(String sizeLabel, List<Subtitle> subtitleList, Context context, boolean isActive) {
        this.sizeLabel = sizeLabel;
        this.subtitleList = subtitleList;
        this.context = context;
        this.subtitleManager = new SubtitleManager(playerInterface);
        // setList already starts downloading the current subtitle, and setEnabled then sets the
        // manager's on flag.
        subtitleManager.setList(subtitleList);
        subtitleManager.play();
        initView(this.context);
        setEnabled(isActive);
    }

    @Override
    public void setSurfaceSize(int width, int height) {

    }

    @Override
    public void setActionListener(CustomModule.ModuleActionListener moduleActionListener) {

    }

    @Override
    public void playingCompleted() {

    }

    @Override
    public void setListener(CustomModule.CustomEventListener listener) {
        this.customEventListener = listener;
        this.customEventListener.withModule(this);
    }

    @Override
    public void setExternalListener(CustomModule.ExternalEventListener listener) {
        this.externalListener = listener;
    }

    /**
     * positionSec is passed on in milliseconds, so 12 becomes 12000. Captions show only in
     * FULL view outside adverts; otherwise they are disabled.
     */
    @Override
    public void updatePosition(int positionSec, boolean isAd) {
        if (customEventListener == null) {
            return;
        }
        CustomModule.State state = customEventListener.shouldPostEvents();
        if (state.viewState == CustomModule.VIEW_STATE.FULL &&
                state.playbackState != CustomModule.PLAYBACK_STATE.ADVERT) {
            subtitleManager.enable();
            subtitleManager.updatePosition(positionSec * 1000);
        } else {
            // disable hides the view with GONE, and the next FULL non-advert update re-enables it
            // only if the manager is on.
            subtitleManager.disable();
        }
    }

    @Override
    public void release() {
        // Once textView is null, playerInterface.setText returns early and posted visibility
        // changes do nothing.
        customEventListener = null;
        externalListener = null;
        context = null;
        textView = null;
    }

    @Override
    public void guiIsRendered() {
        pushCustomSettings();
    }


    @Override
    public void onNerdInfo(String jsonResponse) {

    }

    /**
     * Gets subtitle list
     */
    public final List<String> getSubtitlesList() {
        // Names in list order with SUBS_OFF last, so two subtitles give three entries.
        List<String> list = new ArrayList<>();
        for (Subtitle link : subtitleList) {
            list.add(link.name);
        }
        list.add(SUBS_OFF);
        return list;
    }

    /**
     * Gets subtitles size
     */
    public final List<String> getSubSizeList() {
        // These labels must match the cases in setSubSize exactly to take effect.
        List<String> list = new ArrayList<>();
        list.add("Bardzo duże");
        list.add("Duże");
        list.add("Średnie");
        list.add("Małe");
        return list;
    }

    public final void setEnabled(boolean isActive) {
        subtitleManager.turnOn(isActive);
    }

    public final void initView(Context context) {
        textView = new TextView(context);
        // A black shadow with radius 1, offset 3 px right and 3 px down, sits behind the white
        // text.
        textView.setShadowLayer(1, 3, 3, 0xFF000000);
        textView.setTextColor(Color.WHITE);
        setSubSize(sizeLabel);
    }

    @Override
    public void mainAppGuiVisibilityChanged(boolean isGuiVisible) {

    }

    /**
     * Pushes the subtitle and subtitle size settings to the player
     */
    public final void pushCustomSettings() {
        // When on, the current subtitle's name is preselected, which needs getCurrentSubtitle to
        // return one, so the list must not be empty.
        String selected = SUBS_OFF;
        if (subtitleManager.isOn()) {
            Subtitle currentSubtitle = subtitleManager.getCurrentSubtitle();
            selected = currentSubtitle.name;
        }
        customEventListener.addCustomSettings(new SettingItem(context.getString(R.string.subtitles), selected, context
                .getString(R.string.select_subtitles), getSubtitlesList(), new SettingChangedListener() {
            @Override
            public void settingChanged(String value) {
                if (externalListener != null) {
                    // subtitles-enabled is reported as true for any value except SUBS_OFF.
                    externalListener.settingChanged("subtitles-enabled", String.valueOf(!value.equals(SUBS_OFF)));
                }
                // While on, choosing a language switches to it. Otherwise the size setting follows
                // the switch: it is removed when SUBS_OFF is chosen while on, and added back when
                // a language is chosen while off; changeSubtitles then turns the manager off or
                // on.
                if (subtitleManager.isOn() && !value.equals(SUBS_OFF)) {
                    if (externalListener != null) {
                        externalListener.settingChanged("subtitles-lang", value);
                    }
                    subtitleManager.changeSubtitles(value);
                } else {
                    if (subtitleManager.isOn()) {
                        customEventListener.removeCustomSetting(settingItem);
                    } else if (!value.equals(SUBS_OFF)) {
                        customEventListener.addCustomSettings(settingItem);
                    }
                    subtitleManager.changeSubtitles(value);
                }
            }
        }));
        // The subtitles listener reads settingItem only when a change arrives, which is after this
        // assignment.
        settingItem = new SettingItem(context.getString(R.string.subtitles_size), sizeLabel, context
                .getString(R.string.select_subtitles_size), getSubSizeList(), new SettingChangedListener() {
            @Override
            public void settingChanged(String value) {
                if (externalListener != null) {
                    externalListener.settingChanged("subtitles-size", value);
                }
                setSubSize(value);
            }
        });
        // The size setting is offered only while subtitles are on.
        if (subtitleManager.isOn()) {
            customEventListener.addCustomSettings(settingItem);
        }
    }

    /**
     * Sets subtitle size on TextView
     *
     * @param value size label
     */
    public final void setSubSize(String value) {
        // Each of the four labels sets a size in sp, for example Średnie gives 25; any other label
        // leaves the size unchanged.
        if (value == null) {
            return;
        }
        switch (value) {
            case "Bardzo duże":
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                break;
            case "Duże":
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                break;
            case "Średnie":
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                break;
            case "Małe":
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
        }
    }
}
