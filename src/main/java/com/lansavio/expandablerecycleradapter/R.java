package com.lansavio.expandablerecycleradapter;

public final class R {
    public static final class attr {
        public static final int layoutManager = 0x7f010215;
        public static final int reverseLayout = 0x7f010217;
        public static final int spanCount = 0x7f010216;
        public static final int stackFromEnd = 0x7f010218;
    }
    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a00c7;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0a00c8;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0a00c9;
    }
    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f10001a;
    }
    public static final class string {
        public static final int app_name = 0x7f090076;
    }
    public static final class styleable {
        /** Attributes that can be used with a RecyclerView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #RecyclerView_android_descendantFocusability com.lansavio.expandablerecycleradapter:android_descendantFocusability}</code></td><td></td></tr>
         <tr><td><code>{@link #RecyclerView_android_orientation com.lansavio.expandablerecycleradapter:android_orientation}</code></td><td></td></tr>
         <tr><td><code>{@link #RecyclerView_layoutManager com.lansavio.expandablerecycleradapter:layoutManager}</code></td><td></td></tr>
         <tr><td><code>{@link #RecyclerView_reverseLayout com.lansavio.expandablerecycleradapter:reverseLayout}</code></td><td></td></tr>
         <tr><td><code>{@link #RecyclerView_spanCount com.lansavio.expandablerecycleradapter:spanCount}</code></td><td></td></tr>
         <tr><td><code>{@link #RecyclerView_stackFromEnd com.lansavio.expandablerecycleradapter:stackFromEnd}</code></td><td></td></tr>
         </table>
         @see #RecyclerView_android_descendantFocusability
         @see #RecyclerView_android_orientation
         @see #RecyclerView_layoutManager
         @see #RecyclerView_reverseLayout
         @see #RecyclerView_spanCount
         @see #RecyclerView_stackFromEnd
         */
        public static final int[] RecyclerView = {
            0x010100c4, 0x010100f1, 0x7f010215, 0x7f010216,
            0x7f010217, 0x7f010218, 0x7f010219, 0x7f01021a,
            0x7f01021b, 0x7f01021c, 0x7f01021d
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
          attribute's value can be found in the {@link #RecyclerView} array.
@attr name android:descendantFocusability
*/
        public static final int RecyclerView_android_descendantFocusability = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#orientation}
          attribute's value can be found in the {@link #RecyclerView} array.
@attr name android:orientation
*/
        public static final int RecyclerView_android_orientation = 0;
        /**
          <p>This symbol is the offset where the {@link com.lansavio.expandablerecycleradapter.R.attr#layoutManager}
          attribute's value can be found in the {@link #RecyclerView} array.

          @attr name com.lansavio.expandablerecycleradapter:layoutManager
*/
        public static final int RecyclerView_layoutManager = 2;
        /**
          <p>This symbol is the offset where the {@link com.lansavio.expandablerecycleradapter.R.attr#reverseLayout}
          attribute's value can be found in the {@link #RecyclerView} array.

          @attr name com.lansavio.expandablerecycleradapter:reverseLayout
*/
        public static final int RecyclerView_reverseLayout = 4;
        /**
          <p>This symbol is the offset where the {@link com.lansavio.expandablerecycleradapter.R.attr#spanCount}
          attribute's value can be found in the {@link #RecyclerView} array.

          @attr name com.lansavio.expandablerecycleradapter:spanCount
*/
        public static final int RecyclerView_spanCount = 3;
        /**
          <p>This symbol is the offset where the {@link com.lansavio.expandablerecycleradapter.R.attr#stackFromEnd}
          attribute's value can be found in the {@link #RecyclerView} array.

          @attr name com.lansavio.expandablerecycleradapter:stackFromEnd
*/
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
