package com.mediatek.appwidget.weather;

public final class R$drawable {
       public static final int preview=0x7f020002;

       public static final int forecast_bg=0x7f020000;
       public static final int wgt_weather_ic_arrow_bottom=0x7f020007;
       public static final int wgt_weather_ic_arrow_top=0x7f020008;
       public static final int wgt_weather_background_top=0x7f020004;
       public static final int wgt_weather_background_bottom=0x7f020003;
       public static final int wgt_weather_button_background=0x7f020005;
       public static final int wgt_weather_focused_holo=0x7f020006;
       public static final int wgt_weather_pressed_holo=0x7f020026;
       public static final int wgt_weather_ic_more=0x7f020016;
       public static final int wgt_weather_ic_update=0x7f020023;
       public static final int wgt_weather_ic_line=0x7f020015;
       public static final int wgt_weather_ic_bg=0x7f020009;
       /** Status icons.

       */


       public static final int wgt_weather_ic_blizzard=0x7f02000a;
       public static final int wgt_weather_ic_cloudy=0x7f02000b;
       public static final int wgt_weather_ic_downpour=0x7f02000c;
       public static final int wgt_weather_ic_drizzle=0x7f02000d;
       public static final int wgt_weather_ic_dust=0x7f02000e;
       public static final int wgt_weather_ic_flurries=0x7f02000f;
       public static final int wgt_weather_ic_fog=0x7f020010;
       public static final int wgt_weather_ic_freezing_rain=0x7f020011;
       public static final int wgt_weather_ic_hail=0x7f020012;
       public static final int wgt_weather_ic_heavy_snow=0x7f020013;
       public static final int wgt_weather_ic_hurricane=0x7f020014;
       public static final int wgt_weather_ic_overcast=0x7f020017;
       public static final int wgt_weather_ic_rain=0x7f020018;
       public static final int wgt_weather_ic_sand=0x7f020019;
       public static final int wgt_weather_ic_sandstorm=0x7f02001a;
       public static final int wgt_weather_ic_shower=0x7f02001b;
       public static final int wgt_weather_ic_sleet=0x7f02001c;
       public static final int wgt_weather_ic_snow=0x7f02001d;
       public static final int wgt_weather_ic_snow_showers=0x7f02001e;
       public static final int wgt_weather_ic_storm=0x7f02001f;
       public static final int wgt_weather_ic_sunny=0x7f020020;
       public static final int wgt_weather_ic_thunderstorm_hail=0x7f020021;
       public static final int wgt_weather_ic_tornado=0x7f020022;
       public static final int wgt_weather_ic_windy=0x7f020024;
       public static final int wgt_weather_ic_yahoo=0x7f020025;
       public static final int yahoo_logo=0x7f020027;
       public static final int ic_weather=0x7f020001;
}
