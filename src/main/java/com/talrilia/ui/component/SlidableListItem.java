/*
 * A row view split into a fixed part and a horizontally scrollable part. It is inflated from a
 * layout that holds LinearLayouts with ids fixLayout and scrollLayout; scrollLayout wraps a single
 * LinearLayout of columns. SlidableListView moves the columns by scrolling getScrollableView, and
 * uses totalToScrollWidth as the scroll limit and isRightEnableScroll to set the right arrow.
 * setChildViewOntouchListener sends touches on every leaf view to one listener. setChildViewWidth
 * sizes all columns as fractions of the screen width.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrilia.spotdazong.R;

public class SlidableListItem extends LinearLayout
{
    protected LinearLayout fixView;
    protected LinearLayout scrollView;
    protected Context mContext;
    protected LinearLayout fixLayout;
    protected LinearLayout scrollLayout;
    /**
     * Root of the inflated layout and the only child added to this view; SlidableListView looks up
     * the arrow images in it.
     */
    public View parentView;

    /**
     * Layout resource inflated by init. The one-argument constructor leaves it at 0, in which case
     * inflation fails inside init and the layout fields stay null.
     */
    private int layoutID;

    public SlidableListItem(Context context)
    {
        super(context);
        this.mContext = context;
        init();
    }

    public SlidableListItem(Context context, int layoutID)
    {
        super(context);
        this.mContext = context;
        this.layoutID = layoutID;
        init();
    }
    public SlidableListItem(Context context, AttributeSet attrs, int layoutID)
    {
        super(context, attrs);
        this.mContext = context;
        this.layoutID = layoutID;
        init();
    }

    protected void init()
    {
        // Any failure while inflating or casting is swallowed, which leaves fixLayout and
        // scrollLayout null and the row empty.
        try
        {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            parentView = mInflater.inflate(layoutID, null);
            fixLayout = (LinearLayout) parentView.findViewById(R.id.fixLayout);
            scrollLayout = (LinearLayout) parentView.findViewById(R.id.scrollLayout);
            addView(parentView);
        }
        catch (Exception ex)
        {
        }
    }

    public int totalToScrollWidth()
    {
        // Only the first child of scrollLayout holds the columns.
        LinearLayout layoutTmp = (LinearLayout) scrollLayout.getChildAt(0);
        int totalWidth = 0;
        int length = layoutTmp.getChildCount();
        for (int i = 0; i < length; i++)
        {
            View view = layoutTmp.getChildAt(i);
            // Hidden or gone columns add no width, and every width reads 0 until the row has been
            // laid out.
            if (view.getVisibility() == View.VISIBLE)
            {
                totalWidth += view.getWidth();
            }
        }
        // The limit is how far the columns overflow the visible scroll area. Columns 120, 150 and
        // 130 wide in a 300-wide area give 100; content narrower than the area gives 0.
        totalWidth = totalWidth - scrollLayout.getWidth();
        if (totalWidth <= 0)
        {
            totalWidth = 0;
        }

        return totalWidth;
    }

    /**
     * Adds the width fractions of all fixed columns and of the visible scrolling columns; a sum
     * above 1 means right scrolling is possible. For example, fixed 0.3 plus visible 0.4 and 0.5
     * gives 1.2, so true. Null rates, or a rate count that does not match the child count, give
     * true.
     */
    public boolean isRightEnableScroll()
    {
        if (m_widthRate != null)
        {
            View[] childView = new View[m_widthRate.length];
            int fixLength = fixLayout.getChildCount();
            LinearLayout layoutTmp = (LinearLayout) scrollLayout.getChildAt(0);
            int scrollLength = layoutTmp.getChildCount();
            if (childView.length == fixLength + scrollLength)
            {
                float totalPre = 0;
                for (int i = 0; i < fixLength; i++)
                {
                    totalPre += m_widthRate[i];
                }

                for (int i = 0; i < scrollLength; i++)
                {
                    View view = layoutTmp.getChildAt(i);
                    if (view.getVisibility() == View.VISIBLE)
                    {
                        totalPre += m_widthRate[fixLength + i];
                    }
                }

                return totalPre > 1;
            }
        }

        return true;
    }

    public View getScrollableView()
    {
        return this.scrollLayout;
    }

    public void setChildViewOntouchListener(OnTouchListener touchListener)
    {
        setChildViewListener(fixLayout, touchListener);
        setChildViewListener(scrollLayout, touchListener);
    }

    /**
     * Recurses into nested groups and sets the listener only on leaf views; the containers
     * themselves get none.
     */
    private void setChildViewListener(ViewGroup view, OnTouchListener touchListener)
    {
        int length = view.getChildCount();
        for (int i = 0; i < length; i++)
        {
            View viewTemp = view.getChildAt(i);
            if (viewTemp instanceof ViewGroup)
            {
                ViewGroup v = (ViewGroup) viewTemp;
                setChildViewListener(v, touchListener);
            }
            else
            {
                viewTemp.setOnTouchListener(touchListener);
            }
        }
    }

    private float[] m_widthRate;

    public void setChildViewWidth(float[] widthRate, int screenWidth)
    {

        View[] childView = new View[widthRate.length];
        int fixLength = fixLayout.getChildCount();
        LinearLayout layoutTmp = (LinearLayout) scrollLayout.getChildAt(0);
        int scrollLength = layoutTmp.getChildCount();
        // Widths are applied only when the array has one entry per column, fixed columns first and
        // then scrolling ones; otherwise nothing changes.
        if (childView.length == fixLength + scrollLength)
        {
            for (int i = 0; i < fixLength; i++)
            {
                childView[i] = fixLayout.getChildAt(i);
            }
            for (int i = 0; i < scrollLength; i++)
            {
                childView[fixLength + i] = layoutTmp.getChildAt(i);
            }

            for (int i = 0; i < childView.length; i++)
            {
                // Each width is the fraction times the screen width, truncated: 0.25 of 1080 gives
                // 270.
                childView[i].setLayoutParams(new LayoutParams((int) (widthRate[i] * screenWidth), LayoutParams.FILL_PARENT));
            }
        }
    }
}
