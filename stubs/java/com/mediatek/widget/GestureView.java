/* Stand-in for the platform's gesture view behind @id/gesture_img: a fling up or down asks for the next or previous city. */
package com.mediatek.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.RemoteViews.RemoteView;

/**
 * Widget view that turns a vertical fling into a com.weather.action.SCROLL broadcast.
 */
@RemoteView
public class GestureView extends View {

    private int mWidgetId;

    private final GestureDetector mDetector;

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                getContext().sendBroadcast(new Intent("com.weather.action.SCROLL")
                        .putExtra("appWidgetId", mWidgetId)
                        .putExtra("Dircetion", velocityY < 0 ? "direction_next" : "direction_previous"));
                return true;
            }
        });
    }

    @RemotableViewMethod
    public void setWidgetId(int widgetId) {
        mWidgetId = widgetId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }
}
