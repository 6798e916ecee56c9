/*
 * A list whose rows share a horizontally scrollable column area with a header row, so header and
 * rows move together on drags and flings. init stacks a header container above a ListView.
 * setAdapter must run before any touch or arrow call, because it builds the header
 * SlidableListItem and fetches the arrow images. onTouch is registered on the header, its leaf
 * views and the list. It records the start point on down, turns mostly horizontal moves into
 * columnDragable steps that scroll the header and every visible row to the same offset, and starts
 * a timer-driven inertia scroll on up after a fast fling. computeScroll copies the header's offset
 * to the visible rows, so rows rebound during vertical scrolling catch up.
 */
package com.talrilia.ui.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.Utility;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class SlidableListView extends RelativeLayout implements View.OnTouchListener, GestureDetector.OnGestureListener
{
	
	/**
	 * Receives every event in onTouch; only its onFling callback does work, setting the inertia
	 * parameters.
	 */
	GestureDetector gestureDetector;
    

    private Context mContext;
    private int mTouchSlop;
    private LinearLayout mParentView;
    private LinearLayout mHeaderView;
    private LinearLayout mContentView;
    private ListView mListView;
    public SlidableListItem mHeaderItem;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * True when the last drag step raised the scroll offset, which means the finger moved left. It
     * also sets the sign of the fling rate.
     */
    boolean dragableToRight;

    /**
     * Raw screen coordinates of the down event; each move is compared with them to classify the
     * gesture.
     */
    private int mMotionX, mMotionY;
    /**
     * Raw x of the last applied drag step, or Integer.MIN_VALUE before the first step.
     */
    private int mLastMotionX, mLastMotionY;

    private int DRAG_STATE_RESET = 0;
    private int DRAG_STATE_COLUMN = 1;
    private int DRAG_STATE_OUTBOUND = 2;

    /**
     * Reset on each down and set to the column state by every drag step; on up, the column state
     * makes the gesture a column drag rather than a tap.
     */
    private int mDragState = DRAG_STATE_RESET;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    public SlidableListView(Context context)
    {
        super(context);
        mContext = context;
        init();
    }

    public SlidableListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        init();
    }
    public SlidableListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init()
    {
    	gestureDetector = new GestureDetector(this);
    	
        ViewConfiguration configuration = ViewConfiguration.get(mContext);
        mTouchSlop = configuration.getScaledTouchSlop();

        mParentView = new LinearLayout(mContext);
        mParentView.setOrientation(LinearLayout.VERTICAL);
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        mParentView.setLayoutParams(params);

        mHeaderView = createHeaderView();
        mContentView = createContentView();

        mParentView.addView(mHeaderView);
        mParentView.addView(mContentView);
        addView(mParentView);
    }

    private LinearLayout createHeaderView()
    {
        LinearLayout headerView = new LinearLayout(mContext);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        return headerView;
    }

    /**
     * Builds the header row from the adapter's head layout and makes this view the touch listener
     * of the row and its leaf views, so drags on the header move the columns. Any header from an
     * earlier setAdapter call is replaced.
     */
    private void addHeaderView(int headLayoutID)
    {
        mHeaderItem = new SlidableListItem(mContext, headLayoutID);
        mHeaderItem.setOnTouchListener(this);
        mHeaderItem.setChildViewOntouchListener(this);
        mHeaderItem.setLongClickable(true);
        mHeaderItem.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        // The arrows come from the header layout; a layout without leftarrow or rightarrow leaves
        // them null.
        leftArrow = (ImageView) mHeaderItem.parentView.findViewById(R.id.leftarrow);
        rightArrow = (ImageView) mHeaderItem.parentView.findViewById(R.id.rightarrow);

        if (mHeaderView.getChildCount() > 0)
        {
            mHeaderView.removeAllViews();
        }

        mHeaderView.addView(mHeaderItem);
    }

    public void refreshArow()
    {
        // The right arrow shows as disabled when the header's width fractions do not add up to
        // more than the screen.
        boolean isRightEnable = mHeaderItem.isRightEnableScroll();
        if (!isRightEnable)
        {
            rightArrow.setBackgroundResource(R.drawable.right_not_glide);
        }
        else
        {
            rightArrow.setBackgroundResource(R.drawable.right_glide);
        }
    }

    private LinearLayout createContentView()
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        LinearLayout contentView = new LinearLayout(mContext);
        contentView.setLayoutParams(params);

        mListView = new ListView(mContext);
        mListView.setLayoutParams(params);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setFadingEdgeLength(0);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setScrollingCacheEnabled(false);
        // Touches on the list also go through onTouch, so a horizontal drag over any row moves the
        // columns.
        mListView.setOnTouchListener(this);

        // The default divider is decoded from a raw drawable stream with a height of 2 pixels;
        // setDivider changes the image but keeps that height.
        InputStream is = getResources().openRawResource(R.drawable.divider);
        BitmapDrawable bmpDraw = new BitmapDrawable(is);
        mListView.setDivider(bmpDraw);
        mListView.setDividerHeight(2);

        contentView.addView(mListView);

        return contentView;
    }

    public void setDivider(int rid)
    {
        Resources res = getResources();
        InputStream is = res.openRawResource(rid);
        BitmapDrawable bmpDraw = new BitmapDrawable(is);
        mListView.setDivider(bmpDraw);
        mListView.setDividerHeight(2);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
    {
        mOnItemClickListener = listener;
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    public void setOnScrollListener(android.widget.AbsListView.OnScrollListener onScrollLinstener)
    {
        mListView.setOnScrollListener(onScrollLinstener);
    }

    public void setAdapter(SlidableListAdapter adapter)
    {
            int headLayoutID = adapter.getHeadLayoutID();
        // The header is built before the adapter is attached, so rows created by the list find a
        // header to follow.
        addHeaderView(headLayoutID);
        mListView.setAdapter(adapter);
    }
    
    
    
    /**
     * Inertia state set by onFling: rate is the pixel step per tick, signed by direction;
     * interLength is the total distance to travel; haveMove is the distance covered so far.
     */
    int rate;
    /**
     * Only a fling marked fast starts inertia on up.
     */
    boolean isFast;
    float interLength;
    float haveMove ;
    
    public Timer aTimer;
    // Advances the inertial column scroll one step per timer tick after a fling.
    private Handler intertiaHand = new Handler()
    {
        // Timer ticks arrive here as messages, so view changes run on the thread that created this
        // view, not on the timer thread.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            
            haveMove+=Math.abs(rate);
            // Each tick adds the size of rate to haveMove and stops once interLength is reached. A
            // speed of 1300 gives rate 13 and interLength 800, so the timer stops on the 62nd tick
            // after 61 steps of 13 px, one every 10 ms.
            if(haveMove>=interLength)
            {
                aTimerTask.cancel();
                aTimer.cancel();
                return;
            }
                
            int itemCount = mListView.getChildCount();
            int scrollX = mHeaderItem.getScrollableView().getScrollX();
            // Bounds are checked on the header offset before stepping. Reaching an edge clamps the
            // header and rows to 0 or maxScrollWidth, updates the arrows and ends the inertia.
            if(scrollX<=0)
            {
                mHeaderItem.getScrollableView().scrollTo(0, 0);
                
                for (int ii = 0; ii < itemCount; ii++)
                {
                    SlidableListItem itemView = (SlidableListItem) mListView.getChildAt(ii);
                    if (itemView != null)
                    {
                        itemView.getScrollableView().scrollTo(0, 0);
                    }
                }
                leftArrow.setBackgroundResource(R.drawable.left_not_glide);
                rightArrow.setBackgroundResource(R.drawable.right_glide);
                aTimerTask.cancel();
                aTimer.cancel();
            }
            else if(scrollX>=maxScrollWidth)
            {
                mHeaderItem.getScrollableView().scrollTo(maxScrollWidth, 0);
                
                for (int ii = 0; ii < itemCount; ii++)
                {
                    SlidableListItem itemView = (SlidableListItem) mListView.getChildAt(ii);
                    if (itemView != null)
                    {
                        itemView.getScrollableView().scrollTo(maxScrollWidth, 0);
                    }
                }
                leftArrow.setBackgroundResource(R.drawable.left_glide);
                rightArrow.setBackgroundResource(R.drawable.right_not_glide);
                aTimerTask.cancel();
                aTimer.cancel();
            }
            else 
            {
                // Both directions scroll by rate, whose sign was set in onFling.
                if (!dragableToRight)
                {
                    mHeaderItem.getScrollableView().scrollBy(rate, 0);
                    for (int ii = 0; ii < itemCount; ii++)
                    {
                        SlidableListItem itemView = (SlidableListItem) mListView.getChildAt(ii);
                        if (itemView != null)
                        {
                            itemView.getScrollableView().scrollBy(rate, 0);
                        }
                    }
                }
                else
                {
                    mHeaderItem.getScrollableView().scrollBy(rate, 0);
                    for (int ii = 0; ii < itemCount; ii++)
                    {
                        SlidableListItem itemView = (SlidableListItem) mListView.getChildAt(ii);
                        if (itemView != null)
                        {
                            itemView.getScrollableView().scrollBy(rate, 0);
                        }
                    }
                }
                leftArrow.setBackgroundResource(R.drawable.left_glide);
                rightArrow.setBackgroundResource(R.drawable.right_glide);
                // These arrow checks use the offset read before this step.
                if(scrollX<=0)
                    leftArrow.setBackgroundResource(R.drawable.left_not_glide);
                if(scrollX>=maxScrollWidth)
                    rightArrow.setBackgroundResource(R.drawable.right_not_glide);
            }
            
            
            
                
        }
    };
    
    public TimerTask aTimerTask;
    /**
     * Extra speed added in onFling; onTouch sets it to 800 when the touched view is a Button and
     * to 0 otherwise.
     */
    int subVelocity = 0;
    @Override
    public boolean onDown(MotionEvent e) {return false;}
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        
        // Only horizontal speed counts. Above 500 px/s the fling is fast: 1300 gives 13 px per
        // tick and 800 px to travel. On a Button, a 400 px/s fling becomes 1200 and qualifies.
        float vec = Math.abs(velocityX);
        vec+=subVelocity;
        if(vec>500)
        {   
            isFast = true;
            rate = (int)(vec/100);
            // The direction follows the last drag step, not the sign of the fling velocity.
            if(!dragableToRight)
                rate = -rate;
            interLength = vec-500;
            haveMove = 0;

        }else
        {
            isFast = false;
        }
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {}
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {return false;}
    @Override
    public void onShowPress(MotionEvent e) {}
    @Override
    public boolean onSingleTapUp(MotionEvent e) {return false;}
    
    
    private int maxScrollWidth;
    /**
     * During drawing, rows the ListView created or rebound while scrolling vertically are snapped
     * to the header's offset.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mHeaderItem != null)
        {
            int currentScrollX = mHeaderItem.getScrollableView().getScrollX();
            for (int ii = 0; ii < mListView.getChildCount(); ii++)
            {
                SlidableListItem itemView = (SlidableListItem) mListView.getChildAt(ii);
                if (itemView != null)
                {
                    itemView.getScrollableView().scrollTo(currentScrollX, 0);
                }
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent ev)
    {
        // The detector sees every event before any early return, so flings are detected even when
        // this handler consumes the moves.
        gestureDetector.onTouchEvent(ev);
        if (!isEnabled())
        {
            // A disabled view still consumes events if it is clickable, as View.onTouchEvent does.
            return isClickable() || isLongClickable();
        }
        final int action = ev.getAction();
        
        // v is the view that received the event; a Button gets extra fling speed.
        if(v instanceof Button)
        {
            subVelocity = 800;
        }else 
        {
            subVelocity = 0;
        }
        switch (action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                if (mHeaderItem != null)
                {
                    // The arrow limit is recomputed on each down, when the row widths reflect the
                    // current layout.
                    maxScrollWidth = mHeaderItem.totalToScrollWidth();
                }
                
                if(Utility.DAYNIGHT_MODE!=-1)
                    mListView.setSelector(R.drawable.list_item_bg);
                mMotionX = (int) ev.getRawX();
                mMotionY = (int) ev.getRawY();

                mLastMotionX = Integer.MIN_VALUE;
                mLastMotionY = Integer.MIN_VALUE;

                mDragState = DRAG_STATE_RESET;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                // Any move swaps in a transparent selector, so dragging does not highlight a row.
                mListView.setSelector(new ColorDrawable(0));

                int xMove = (int) ev.getRawX();
                int yMove = (int) ev.getRawY();

                int deltaX = xMove - mMotionX;
                int deltaY = yMove - mMotionY;

                // A move counts as horizontal only when the x distance from the down point exceeds
                // both twice the y distance and the touch slop. dx 40, dy 15 with slop 16
                // qualifies; dx 40, dy 25 does not.
                final boolean columnScroll = (Math.abs(deltaX) > Math.abs(deltaY) * 2) && Math.abs(deltaX) > mTouchSlop;
                if (columnScroll && mDragState != DRAG_STATE_OUTBOUND)
                {
                    if (xMove != mLastMotionX)
                    {
                        // The first step uses the distance from the down point and later steps the
                        // distance since the last step, so the movement spent inside the slop
                        // still moves the columns.
                        if (mLastMotionX != Integer.MIN_VALUE)
                        {
                            deltaX = xMove - mLastMotionX;
                        }
                        if (deltaX != 0)
                        {
                            // The distance is negated so a leftward finger move raises the scroll
                            // offset.
                            columnDragable(-deltaX);
                        }
                        mLastMotionX = xMove;
                    }
                    // Returning true consumes the move, so the list does not also scroll
                    // vertically.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                if (mDragState == DRAG_STATE_OUTBOUND)
                {
                    resetFristOrLastItem();
                    return true;
                }
                // A column drag is consumed on up so it does not become a row click; inertia
                // starts only if the preceding fling was fast.
                if (mDragState == DRAG_STATE_COLUMN)
                {
                	if(isFast)inertiaScroll();
                    return true;
                }
                if(Utility.DAYNIGHT_MODE!=-1)
                    mListView.setSelector(R.drawable.list_item_bg);
               break;
            }
        }
        // Other events go to this layout's own onTouchEvent; if that returns true, v's own touch
        // handling is skipped.
        return super.onTouchEvent(ev);     
    }

    /**
     * Applies one drag step of deltaX pixels, positive toward the right columns, to the header and
     * all visible rows.
     */
    private void columnDragable(int deltaX)
    {
        mDragState = DRAG_STATE_COLUMN;
        dragableToRight = (deltaX > 0) ? true : false;

        int scrollX = mHeaderItem.getScrollableView().getScrollX();
        // A step past the left end is dropped, not clamped. At offset 10, a step of -15 is ignored
        // and the left arrow shows as disabled; a step landing exactly on 0 is also ignored.
        if ((scrollX + deltaX <= 0 && !dragableToRight))
        {
            leftArrow.setBackgroundResource(R.drawable.left_not_glide);
            return;
        }
        
        // The right limit is recomputed here from the current widths, while maxScrollWidth from
        // the down event drives the arrow check below.
        if ( mHeaderItem.totalToScrollWidth() < scrollX + deltaX && dragableToRight)
        {
            rightArrow.setBackgroundResource(R.drawable.right_not_glide);
            return;
        }


        mHeaderItem.getScrollableView().scrollTo(scrollX + deltaX, (int) mHeaderItem.getScrollY());
        int itemCount = mListView.getChildCount();
        for (int ii = 0; ii < itemCount; ii++)
        {
            SlidableListItem itemView = (SlidableListItem) mListView.getChildAt(ii);
            if (itemView != null)
            {
                itemView.getScrollableView().scrollTo(scrollX + deltaX, (int) itemView.getScrollY());
            }
        }
        leftArrow.setBackgroundResource(R.drawable.left_glide);
        rightArrow.setBackgroundResource(R.drawable.right_glide);
        // Arrow states use the offset from before this step.
        if(scrollX<=0)
            leftArrow.setBackgroundResource(R.drawable.left_not_glide);
        if(scrollX>=maxScrollWidth)
            rightArrow.setBackgroundResource(R.drawable.right_not_glide);
        invalidate(); 
    }

    /**
     * Returns the header and visible rows to offset 0 and sets the arrows for the left end; rows
     * created later follow through computeScroll.
     */
    public void reset()
    {
        mHeaderItem.getScrollableView().scrollTo(0, (int) mHeaderItem.getScrollY());
        int itemCount = mListView.getChildCount();
        for (int ii = 0; ii < itemCount; ii++)
        {
            SlidableListItem itemView = (SlidableListItem) mListView.getChildAt(ii);
            if (itemView != null)
            {
                itemView.getScrollableView().scrollTo(0, (int) itemView.getScrollY());
            }
        }
        leftArrow.setBackgroundResource(R.drawable.left_not_glide);
        rightArrow.setBackgroundResource(R.drawable.right_glide);
    }

    private void resetFristOrLastItem()
    {
        // Jumps to the first or last position when that end of the list is visible.
        int firstPosition = mListView.getFirstVisiblePosition();
        int lastPosition = mListView.getLastVisiblePosition();
        if (firstPosition == 0)
        {
            mListView.scrollTo(0, 0);
            mListView.setSelection(0);
        }
        if (lastPosition == mListView.getCount() - 1)
        {
            mListView.scrollTo(0, 0);
            mListView.setSelection(lastPosition);
        }
    }
    
    /**
     * Replaces any running timer and ticks every 10 ms after a 10 ms delay. Each tick posts to
     * intertiaHand, which stops the timer at an edge or when the distance is used up.
     */
    private void inertiaScroll() 
    {        
        if (aTimer != null)
        {
            aTimer.cancel();
        }
        aTimer = new Timer();
        aTimerTask = new TimerTask() 
        { 
               @Override 
               public void run() 
               { 
                   Message msg = Message.obtain(); 
                   intertiaHand.sendMessage(msg); 
               } 
        }; 
         
        aTimer.scheduleAtFixedRate(aTimerTask, 10, 10); 
    }

    public void setListViewVisibility(int visibility)
    {
        if (mListView != null)
        {
            mListView.setVisibility(visibility);
        }
    }

    public void setShowArrow(boolean isShow)
    {
        if (isShow)
        {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
        else
        {
            // INVISIBLE keeps the arrows' space in the header layout, so the columns do not shift.
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        }
    }

}
