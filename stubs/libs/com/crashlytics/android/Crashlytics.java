package com.crashlytics.android;

/**
 * Stand-in for Crashlytics (not served by any registry): the kit that Fabric.with is given. It
 * reports nothing.
 */
public class Crashlytics {
}
