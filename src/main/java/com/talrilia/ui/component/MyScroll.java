/*
 * A ScrollView that gives up a touch gesture when its movement is mostly horizontal.
 * onInterceptTouchEvent passes down and move events to a GestureDetector. The detector's listener
 * compares the horizontal and vertical distance of each scroll step, and the result is stored in
 * isMove. While isMove is set, onTouchEvent returns false instead of scrolling. Whether the event
 * is intercepted is still decided by ScrollView itself.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScroll extends ScrollView
{
    private static double SCROLL_ANGLE = 90;

    private GestureDetector mGestureDetector;
    
    int mTouchSlop;
    
    /**
     * Cleared on each down event and set from the detector on each move seen by
     * onInterceptTouchEvent; read only by onTouchEvent.
     */
    boolean isMove;

    public MyScroll(Context context)
    {
        super(context);
        mGestureDetector = new GestureDetector(new YScrollDetecotr());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public MyScroll(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mGestureDetector = new GestureDetector(new YScrollDetecotr());
    }
    

    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) 
    {
        int action = ev.getAction();
        switch (action) 
        {
            // Down clears the flag and starts the detector's gesture, so later moves have a start
            // point to measure distances from.
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                mGestureDetector.onTouchEvent(ev);
                break;
                
            case MotionEvent.ACTION_MOVE:
                isMove = mGestureDetector.onTouchEvent(ev);
                break;
            default:
                break;
        }

        // The result from super is returned unchanged, so the flag affects only onTouchEvent and
        // not which view receives the events.
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) 
    {
        // While the last move was mostly horizontal, the event is refused, so ScrollView neither
        // scrolls nor consumes it.
        if(isMove)
        {
            return false;
        }
        else
        {
            return super.onTouchEvent(ev);
        }
    }
    
    
    // Reports a scroll as mostly horizontal so the vertical scroll can yield.
    class YScrollDetecotr extends GestureDetector.SimpleOnGestureListener 
    {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
        {
            // Horizontal wins only when larger: dx 4, dy 9 gives 4 > 9, so false.
            return Math.abs(distanceX) > Math.abs(distanceY);
        }
        
    }

}
