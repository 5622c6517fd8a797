package com.mediatek.appwidget.weather;

public final class R$string {
     public static final int widget_12_hours_format = 0x7f060008;

    public static final int widget_24_hours_format = 0x7f060009;

    public static final int widget_year_month_day_format = 0x7f06000a;

    public static final int widget_weekday_format = 0x7f06000b;

    public static final int app_name=0x7f060003;
    public static final int no_weather=0x7f060006;
    public static final int add_setting=0x7f060007;
    public static final int updating=0x7f060004;
    public static final int net_error=0x7f06000c;
    public static final int failed_to_locate=0x7f060005;
        /** na */
    public static final int na=0x7f060002;
    /** f */
    public static final int f=0x7f060001;
    /** c */
    public static final int c=0x7f060000;

}
