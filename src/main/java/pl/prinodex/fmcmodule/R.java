package pl.prinodex.fmcmodule;

public final class R {
    public static final class bool {
        public static final int is_landscape = 2131034123;
    }

    public static final class color {
        public static final int gray_opacity = 2131099836;
        public static final int gray_unfocused = 2131099837;
        public static final int green_ipla = 2131099839;
        public static final int player_hud_black_transparent = 2131099921;
        public static final int white = 2131099952;
    }

    public static final class drawable {
        public static final int ico_skip_intro = 2131231084;
        public static final int player_close = 2131231185;
        public static final int player_close_hover = 2131231186;
        public static final int player_settings_rectangle_green = 2131231187;
    }

    public static final class id {
        public static final int fmc_main_container = 2131296471;
        public static final int fmc_materials_container = 2131296472;
        public static final int next_material_background = 2131296660;
        public static final int next_material_bottom = 2131296661;
        public static final int next_material_category = 2131296662;
        public static final int next_material_close = 2131296663;
        public static final int next_material_counter = 2131296664;
        public static final int next_material_counter_layout = 2131296665;
        public static final int next_material_text = 2131296666;
        public static final int next_material_title = 2131296667;
        public static final int skip_textview = 2131296814;
    }

    public static final class layout {
        public static final int fmc_layout = 2131492940;
        public static final int head_layout = 2131492971;
        public static final int next_material_layout = 2131493056;
    }

    public static final class string {
        public static final int app_name = 2131820578;
        public static final int fmc_next = 2131820692;
        public static final int fmc_see_also  = 2131820693;
        public static final int next_material_starts  = 2131820769;
        public static final int player_next = 2131820808;
        public static final int player_next_video = 2131820809;
        public static final int player_skip_intro = 2131820810;
        public static final int seconds = 2131820832;
    }
}
