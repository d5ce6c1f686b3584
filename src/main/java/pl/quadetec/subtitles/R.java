package pl.quadetec.subtitles;

public final class R {
    public static final class string {

        public static final int app_name = 2131820578;
        public static final int subtitles = 2131820857;
        public static final int subtitles_size = 2131820858;
        public static final int select_subtitles = 2131820833;
        public static final int select_subtitles_size = 2131820834;

    }
}
