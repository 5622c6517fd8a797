package com.mediatek.appwidget.weather;

public final class R$xml {
        public static final int weather_widget_info=0x7f040000;
}
