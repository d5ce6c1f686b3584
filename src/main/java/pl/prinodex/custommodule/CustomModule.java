package pl.prinodex.custommodule;

import android.view.View;

import java.util.List;

/**
 * Contract between the player host and a plug-in module. The host registers listeners through the
 * set methods and pushes playback, surface and GUI events in.
 */
public interface CustomModule {
    enum PLAYBACK_STATE {
        VOD, LIVE, ADVERT
    }
    enum VIEW_STATE {
        FULL, MINI
    }

    class State {
        public PLAYBACK_STATE playbackState;
        public VIEW_STATE viewState;

        /**
         * A fresh State describes VOD playback in the mini view until the fields are reassigned.
         */
        public State() {
            playbackState = PLAYBACK_STATE.VOD;
            viewState = VIEW_STATE.MINI;
        }
    }

    /**
     * All fields are public and mutable, so the getters expose the same objects that holders can
     * change directly.
     */
    class SettingItem {
        public String title;
        public String selected;
        public String description;
        public List<String> options;
        public SettingChangedListener settingChangedListener;

        /**
         * Custom setting item for module.
         * @param title Title will be displayed in GUI.
         * @param selected Selected value.
         * @param description Additional description.
         * @param options Options to pick one from.
         * @param settingChangedListener Listener to be "subscribed".
         */
        public SettingItem(String title, String selected, String description, List<String> options, SettingChangedListener settingChangedListener) {
            this.title = title;
            this.selected = selected;
            this.description = description;
            this.options = options;
            this.settingChangedListener = settingChangedListener;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this item.
         */
        public List<String> getOptions() {
            return options;
        }

        public String getSelected() {
            return selected;
        }

        public SettingChangedListener getSubscriber() {
            return settingChangedListener;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Only stores the value; the subscribed SettingChangedListener is not called here.
         */
        public void setSelected(String selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            return "SettingItem{" +
                    "title='" + title + '\'' +
                    ", selected='" + selected + '\'' +
                    ", description='" + description + '\'' +
                    ", options=" + options +
                    ", settingChanged=" + settingChangedListener +
                    '}';
        }
    }

    /**
     * Receives settings, views and the module instance from the module.
     */
    interface CustomEventListener {

        void addCustomSettings(SettingItem settingItem);

        void removeCustomSetting(SettingItem settingItem);

        /**
         * Add custom view.
         */
        void addCustomView(View view);

        /**
         * Remove custom view.
         */
        void removeCustomView(View view);

        /**
         * Should send info about state when something changes?
         */
        State shouldPostEvents();

        /**
         * Pass module instance as param to caller
         */
        void withModule(CustomModule customModule);
    }

    /**
     * Action performed on player.
     */
    interface ModuleActionListener {
        /**
         * An int argument selects this overload and a long argument the other, so both must be
         * implemented consistently.
         */
        void seekTo(int ms);
        void seekTo(long ms);
    }

    /**
     * Informs about settings changes.
     */
    interface ExternalEventListener {
        /**
         * Receives the setting's title along with the new value, unlike SettingChangedListener,
         * which gets only the value.
         */
        void settingChanged(String title, String selected);
    }

    /**
     * Informs about setting selection.
     */
    interface SettingChangedListener {
        /**
         * Setting change request
         */
        void settingChanged(String selected);
    }

    void setListener(CustomEventListener customEventListener);

    void setSurfaceSize(int width, int height);

    void setActionListener(ModuleActionListener listener);

    void setExternalListener(ExternalEventListener listener);

    void updatePosition(int positionSec, boolean isAd);

    void guiIsRendered();

    void mainAppGuiVisibilityChanged(boolean isVisible);

    void onNerdInfo(String jsonResponse);

    void playingCompleted();
    void release();
}
