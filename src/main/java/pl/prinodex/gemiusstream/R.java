package pl.prinodex.gemiusstream;

public final class R {
    public static final class bool {
        public static final int isTablet = 0x7f05000a;
    }
    public static final class string {
        public static final int app_name = 0x7f110022;
    }
}
