package com.mediatek.appwidget.weather;

public final class R {
}
