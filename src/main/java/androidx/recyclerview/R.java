package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int fastScrollEnabled = 2130968919;
        public static int fastScrollHorizontalThumbDrawable = 2130968920;
        public static int fastScrollHorizontalTrackDrawable = 2130968921;
        public static int fastScrollVerticalThumbDrawable = 2130968922;
        public static int fastScrollVerticalTrackDrawable = 2130968923;
        public static int layoutManager = 2130969039;
        public static int recyclerViewStyle = 2130969271;
        public static int reverseLayout = 2130969276;
        public static int spanCount = 2130969317;
        public static int stackFromEnd = 2130969323;
    }

    public static final class id {
        private id() {
        }

        public static int item_touch_helper_previous_elevation = 2131296519;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int fastscroll_default_thickness = 2131165332;
        public static int fastscroll_margin = 2131165333;
        public static int fastscroll_minimum_range = 2131165334;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131165342;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131165343;
        public static int item_touch_helper_swipe_escape_velocity = 2131165344;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] RecyclerView = {android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130969039, 2130969276, 2130969317, 2130969323};
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
    }
}
