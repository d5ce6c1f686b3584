package com.vn.fa.superrecyclerview;

public final class R {
    public static final class attr {

        public static final int fa_layout_empty = 0x7f04014e;
        public static final int fa_layout_moreProgress = 0x7f04014f;
        public static final int fa_layout_progress = 0x7f040150;
        public static final int fa_load_more = 0x7f040151;
        public static final int fa_orientation = 0x7f040152;
        public static final int fa_progress_in_center = 0x7f040153;
        public static final int fa_pull_to_refresh = 0x7f040154;
        public static final int fa_recyclerClipToPadding = 0x7f040155;
        public static final int fa_recyclerPadding = 0x7f040156;
        public static final int fa_recyclerPaddingBottom = 0x7f040157;
        public static final int fa_recyclerPaddingLeft = 0x7f040158;
        public static final int fa_recyclerPaddingRight = 0x7f040159;
        public static final int fa_recyclerPaddingTop = 0x7f04015a;
        public static final int fa_scrollbarStyle = 0x7f04015b;
        public static final int fa_spanCount = 0x7f04015c;
        public static final int fa_type = 0x7f04015d;
        public static final int fa_vertical_scrollbarEnabled = 0x7f04015e;
        public static final int fa_vertical_wrap_content = 0x7f04015f;
        public static final int layout_empty = 0x7f04021f;
        public static final int layout_moreProgress = 0x7f040230;
        public static final int layout_progress = 0x7f040233;
        public static final int drag_edge = 0x7f040119;
        public static final int fa_horizontal_scrollbarEnabled = 0x7f04014c;
        public static final int fa_horizontal_wrap_content = 0x7f04014d;
        public static final int horizontalSwipeOffset = 0x7f0401b4;
        public static final int show_mode = 0x7f040313;
        public static final int verticalSwipeOffset = 0x7f0403bc;
        public final static int recyclerPaddingLeft = 0x7f0402d6;
        public final static int recyclerPaddingRight = 0x7f0402d7;
        public final static int recyclerPaddingTop = 0x7f0402d8;
        public final static int recyclerPaddingBottom = 0x7f0402d5;
        public final static int recyclerPadding = 0x7f0402d4;
        public final static int recyclerClipToPadding = 0x7f0402d3;
        public final static int mainLayoutId = 0x7f04025a;
        public final static int scrollbarStyle = 0x7f0402fc;
        public final static int layoutManager = 0x7f0401e9;
        public final static int reverseLayout = 0x7f0402dc;
        public final static int spanCount = 0x7f04031c;
        public final static int stackFromEnd = 0x7f040323;
    }

    public static final class id {

        public static final int empty = 0x7f0900ae;
        public static final int ptr_layout = 0x7f0901bd;
        public static final int recyclerview_swipe = 0x7f0901c2;
        public static final int root_content = 0x7f090203;
        public static final int super_list = 0x7f090249;
        public static final int lay_down = 0x7f09013e;
        public static final int item_touch_helper_previous_elevation = 0x7f090114;
        public static final int insideInset = 0x7f09010f;
        public static final int left = 0x7f09013f;
        public static final int horizontal = 0x7f0900f5;
        public static final int outsideOverlay = 0x7f0901a9;
        public static final int more_progress = 0x7f09017b;
        public static final int textView = 0x7f090264;
        public static final int pull_out = 0x7f0901be;
        public static final int outsideInset = 0x7f0901a8;
        public static final int top = 0x7f09026f;
        public static final int insideOverlay = 0x7f090110;
        public static final int bottom = 0x7f09005d;
        public static final int vertical = 0x7f0902d6;
        public static final int grid = 0x7f0900e7;
        public static final int stagged = 0x7f090242;
        public static final int right = 0x7f0901c4;
        public static final int list = 0x7f090145;
    }

    public static final class layout {
        public static final int view_load_more = 0x7f0c00e6;
        public static final int fa_emptyview = 0x7f0c0042;
        public static final int fa_layout_vertical = 0x7f0c0047;
        public static final int fa_layout_vertical_wrap_content = 0x7f0c004a;
        public static final int fa_layout_vertical_main_wrap_content = 0x7f0c0049;
        public static final int fa_layout_horizontal = 0x7f0c0043;
        public static final int fa_layout_horizontal_main = 0x7f0c0044;
        public static final int fa_layout_horizontal_wrap_content = 0x7f0c0046;
        public static final int fa_layout_horizontal_main_wrap_content = 0x7f0c0045;
        public static final int fa_layout_vertical_main = 0x7f0c0048;
        public static final int layout_more_progress = 0x7f0c008c;
        public static final int fa_viewmore_progress = 0x7f0c004b;
        public static final int layout_recyclerview_horizontalscroll = 0x7f0c0094;
        public static final int layout_progress = 0x7f0c0092;
        public static final int layout_progress_recyclerview = 0x7f0c0093;
        public static final int layout_recyclerview_verticalscroll = 0x7f0c0095;
    }

    public static final class styleable {
        public static final int[] FaRecyclerView = {R.attr.fa_horizontal_scrollbarEnabled, R.attr.fa_horizontal_wrap_content, R.attr.fa_layout_empty, R.attr.fa_layout_moreProgress, R.attr.fa_layout_progress, R.attr.fa_load_more, R.attr.fa_orientation, R.attr.fa_progress_in_center, R.attr.fa_pull_to_refresh, R.attr.fa_recyclerClipToPadding, R.attr.fa_recyclerPadding, R.attr.fa_recyclerPaddingBottom, R.attr.fa_recyclerPaddingLeft, R.attr.fa_recyclerPaddingRight, R.attr.fa_recyclerPaddingTop, R.attr.fa_scrollbarStyle, R.attr.fa_spanCount, R.attr.fa_type, R.attr.fa_vertical_scrollbarEnabled, R.attr.fa_vertical_wrap_content};
        public static final int FaRecyclerView_fa_horizontal_scrollbarEnabled = 0;
        public static final int FaRecyclerView_fa_horizontal_wrap_content = 1;
        public static final int FaRecyclerView_fa_layout_empty = 2;
        public static final int FaRecyclerView_fa_layout_moreProgress = 3;
        public static final int FaRecyclerView_fa_layout_progress = 4;
        public static final int FaRecyclerView_fa_load_more = 5;
        public static final int FaRecyclerView_fa_orientation = 6;
        public static final int FaRecyclerView_fa_progress_in_center = 7;
        public static final int FaRecyclerView_fa_pull_to_refresh = 8;
        public static final int FaRecyclerView_fa_recyclerClipToPadding = 9;
        public static final int FaRecyclerView_fa_recyclerPadding = 10;
        public static final int FaRecyclerView_fa_recyclerPaddingBottom = 11;
        public static final int FaRecyclerView_fa_recyclerPaddingLeft = 12;
        public static final int FaRecyclerView_fa_recyclerPaddingRight = 13;
        public static final int FaRecyclerView_fa_recyclerPaddingTop = 14;
        public static final int FaRecyclerView_fa_scrollbarStyle = 15;
        public static final int FaRecyclerView_fa_spanCount = 16;
        public static final int FaRecyclerView_fa_type = 17;
        public static final int FaRecyclerView_fa_vertical_scrollbarEnabled = 18;
        public static final int FaRecyclerView_fa_vertical_wrap_content = 19;

        public static final int[] superrecyclerview = {R.attr.layout_empty, R.attr.layout_moreProgress, R.attr.layout_progress, R.attr.mainLayoutId, R.attr.recyclerClipToPadding, R.attr.recyclerPadding, R.attr.recyclerPaddingBottom, R.attr.recyclerPaddingLeft, R.attr.recyclerPaddingRight, R.attr.recyclerPaddingTop, R.attr.scrollbarStyle};
        public static final int superrecyclerview_layout_empty = 0;
        public static final int superrecyclerview_layout_moreProgress = 1;
        public static final int superrecyclerview_layout_progress = 2;
        public static final int superrecyclerview_mainLayoutId = 3;
        public static final int superrecyclerview_recyclerClipToPadding = 4;
        public static final int superrecyclerview_recyclerPadding = 5;
        public static final int superrecyclerview_recyclerPaddingBottom = 6;
        public static final int superrecyclerview_recyclerPaddingLeft = 7;
        public static final int superrecyclerview_recyclerPaddingRight = 8;
        public static final int superrecyclerview_recyclerPaddingTop = 9;
        public static final int superrecyclerview_scrollbarStyle = 10;

        //For SwipeLayout
        public static final int[] SwipeLayout = {0x7f04003d, 0x7f040082, 0x7f040083, 0x7f040106, R.attr.drag_edge, 0x7f0401a1, R.attr.horizontalSwipeOffset, 0x7f0401be, 0x7f04023a, 0x7f04023b, 0x7f04023c, 0x7f04023d, 0x7f04023e, 0x7f0402a7, 0x7f0402dd, 0x7f0402de, 0x7f0402df, 0x7f0402e0, 0x7f0402e1, R.attr.show_mode, 0x7f04033b, 0x7f04038f, 0x7f040391, R.attr.verticalSwipeOffset};
        public static final int SwipeLayout_autoHideSwipe = 0;
        public static final int SwipeLayout_canFullSwipeFromLeft = 1;
        public static final int SwipeLayout_canFullSwipeFromRight = 2;
        public static final int SwipeLayout_customFont = 3;
        public static final int SwipeLayout_drag_edge = 4;
        public static final int SwipeLayout_foregroundLayout = 5;
        public static final int SwipeLayout_horizontalSwipeOffset = 6;
        public static final int SwipeLayout_iconSize = 7;
        public static final int SwipeLayout_leftIconColors = 8;
        public static final int SwipeLayout_leftItemColors = 9;
        public static final int SwipeLayout_leftItemIcons = 10;
        public static final int SwipeLayout_leftStrings = 11;
        public static final int SwipeLayout_leftTextColors = 12;
        public static final int SwipeLayout_onlyOneSwipe = 13;
        public static final int SwipeLayout_rightIconColors = 14;
        public static final int SwipeLayout_rightItemColors = 15;
        public static final int SwipeLayout_rightItemIcons = 16;
        public static final int SwipeLayout_rightStrings = 17;
        public static final int SwipeLayout_rightTextColors = 18;
        public static final int SwipeLayout_show_mode = 19;
        public static final int SwipeLayout_swipeItemWidth = 20;
        public static final int SwipeLayout_textSize = 21;
        public static final int SwipeLayout_textTopMargin = 22;
        public static final int SwipeLayout_verticalSwipeOffset = 23;

        //For RecyclerView
        public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, 0x7f040184, 0x7f040185, 0x7f040186, 0x7f040187, 0x7f040188, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070368;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070369;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f07036a;
        public static final int swipe_progress_bar_height = 0x7f07042d;
    }
}
