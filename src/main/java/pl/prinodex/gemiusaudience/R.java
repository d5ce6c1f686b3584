package pl.prinodex.gemiusaudience;

public final class R {

    public static final class bool {

        public static final int isTablet = 2131034122;
    }

    public static final class string {

        public static final int app_name = 2131820578;
    }

}
