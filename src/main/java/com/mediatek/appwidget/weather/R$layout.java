package com.mediatek.appwidget.weather;

public final class R$layout {
       public static final int weather_clock_widget=0x7f030001;
       public static final int weather_clock_init=0x7f030000;

}
