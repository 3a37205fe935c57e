package com.britevel.maxed;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int categories=0x7f040000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int home=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int contentHeaderTextView=0x7f070000;
        public static final int item1=0x7f070005;
        public static final int item2=0x7f070006;
        public static final int item3=0x7f070007;
        public static final int item_subtitle=0x7f070003;
        public static final int item_title=0x7f070002;
        public static final int mainListView=0x7f070004;
        public static final int secondaryListView=0x7f070001;
    }
    public static final class layout {
        public static final int listplaceholder=0x7f030000;
        public static final int main=0x7f030001;
        public static final int main_listview=0x7f030002;
    }
    public static final class menu {
        public static final int options=0x7f060000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
        public static final int select_a_category_to_browse_recently_expired_domain_names_=0x7f050002;
    }
}
