package com.mediatek.appwidget.weather;

public final class R$dimen {
        //Total size
        public static final int total_width=0x7f050000;
        public static final int total_height=0x7f050001;

        //Top bar size
        public static final int top_bar_height=0x7f050002;
        public static final int middle_bar_width=0x7f050003;
        public static final int middle_bar_height=0x7f050004;

        public static final int current_temp_margin_top=0x7f050015;
        public static final int current_bar_height=0x7f050005;
        public static final int low_temp_margin_top=0x7f050017;
        public static final int time_margin_top=0x7f050018;

        //Bottom bar size
        public static final int bottom_bar_width=0x7f05000a;
        public static final int bottom_bar_height=0x7f05000b;

        /** Forecast info bar width image size height */
        public static final int forecast_bar_height=0x7f050008;
        public static final int forecast_bar_width=0x7f050007;
        public static final int forecast_image_size=0x7f050009;

       public static final int weather_image_size=0x7f050006;
       public static final int yahoo_image_size=0x7f05000c;
       public static final int setting_margin_top=0x7f05001d;

       public static final int refresh_width=0x7f05000e;
       public static final int more_width=0x7f05000d;
       public static final int update_size=0x7f050010;
       public static final int more_size=0x7f05000f;
       public static final int date_margin_top=0x7f050019;

       public static final int current_margin_start=0x7f050013;
       public static final int current_margin_top=0x7f050012;
       public static final int current_margin_end=0x7f050014;

       public static final int clock_margin_leftorright=0x7f050011;
       public static final int day_margin_top=0x7f05001a;
       public static final int day_margin_bottom=0x7f05001b;

       public static final int city_margin_top=0x7f05001c;
       public static final int temp_range_margin_top=0x7f050016;

       public static final int text_size1=0x7f05001e;
       public static final int text_size2=0x7f05001f;
       public static final int text_size3=0x7f050020;
       public static final int text_size4=0x7f050021;
       public static final int text_size5=0x7f050022;
       public static final int text_size6=0x7f050023;
       public static final int text_size7=0x7f050024;
       public static final int text_size8=0x7f050025;
       public static final int text_size9=0x7f050026;
}
