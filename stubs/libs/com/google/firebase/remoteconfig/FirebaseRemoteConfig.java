package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config (not served by any registry): keeps the settings it is
 * given. There is no server to fetch from, so fetchAndActivate changes nothing.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void fetchAndActivate() {
    }
}
