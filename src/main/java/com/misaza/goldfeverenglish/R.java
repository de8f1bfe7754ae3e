package com.misaza.goldfeverenglish;

/* AUTO-GENERATED FILE.  DO NOT MODIFY. */

public final class R {
    public static final class attr {
    }
    public static final class string {
        public static final int com_kidsworldapps_diggoldenglish=0x7f040001;
        public static final int ga_trackingId=0x7f040000;
        public static final int app_name=0x7f040002;
        public static final int hello_world=0x7f040003;
        public static final int menu_settings=0x7f040004;
        public static final int title_activity_diggold=0x7f040005;
        public static final int press_back=0x7f040006;
        public static final int AdmobInterstitialAds_id=0x7f040007;
        public static final int amazonad_id=0x7f040008;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
    public static final class id {
        public static final int AndEngineGameScreen=0x7f080003;
        public static final int adLayout=0x7f080001;
        public static final int btndivmob=0x7f080002;
        public static final int menu_settings=0x7f080004;
        public static final int top_LinearLayout=0x7f080000;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050000;
        public static final int ga_reportUncaughtExceptions=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_action_search=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int more_divmob_game_banner=0x7f020002;
    }
    public static final class layout {
        public static final int game=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f070000;
    }
}
