package pl.prinodex.flexistats;

/**
 * Automatically-generated file. Do not modify.
 * This file should be regenerated every time resources are added or deleted.
 */
public final class R {

    public static final class bool {
        public static final int isTablet = 2131034122;
    }

    public static final class string {
        public static final int app_name = 2131820578;
    }
}
