package com.mediatek.appwidget.weather;

public final class R$id {
        public static final int weather=0x7f070006;
        public static final int update=0x7f07000f;
        public static final int day=0x7f070004;
        public static final int date=0x7f070003;
        public static final int time=0x7f070002;

        public static final int temp_range=0x7f07000a;
        public static final int linear_city=0x7f07000c;
        public static final int alph_linear=0x7f070010;

        public static final int n1=0x7f070015;
        public static final int high2=0x7f070018;
        public static final int day1=0x7f070012;
        public static final int img1=0x7f070011;
        public static final int low1=0x7f070014;
        public static final int low3=0x7f07001e;
        public static final int day2=0x7f070017;
        public static final int high3=0x7f07001d;
        public static final int day3=0x7f07001c;
        public static final int high1=0x7f070013;
        public static final int low2=0x7f070019;

        public static final int n3=0x7f07001f;
        public static final int n2=0x7f07001a;
        public static final int img2=0x7f070016;
        public static final int img3=0x7f07001b;
        public static final int clock=0x7f070000;
        public static final int current_temp=0x7f070009;
        public static final int failed_to_locate=0x7f07000e;
        public static final int update_image=0x7f070024;
        public static final int city=0x7f07000d;
        public static final int img_status=0x7f070007;
        public static final int yahoo=0x7f07000b;
        public static final int last_update=0x7f070023;
        public static final int last_update_time=0x7f070025;
        public static final int last_update_time2=0x7f070028;
        public static final int more=0x7f070022;
        public static final int last_update2=0x7f070026;
        public static final int update_image2=0x7f070027;
        public static final int gesture_img=0x7f070005;

        public static final int bar=0x7f070021;
        public static final int progress_bar=0x7f070001;
        public static final int setting_textview=0x7f070020;
        public static final int current_weather=0x7f070008;
}
