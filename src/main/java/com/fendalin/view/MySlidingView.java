/*
 * A RelativeLayout the user can drag to the right; on release it either animates fully away to the
 * right or springs back to its start. onInterceptTouchEvent lets taps reach the children and takes
 * over once a horizontal move passes the touch slop. onTouchEvent then moves the content with
 * scrollBy and picks the end animation from the drag distance and speed. The Scroller started
 * there is stepped by computeScroll on each redraw, which also fires SlidingTipListener once a
 * slide-away has finished.
 */
package com.fendalin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class MySlidingView extends RelativeLayout {

    /**
     * Measured once at construction; both the slide-away distance and the halfway threshold come
     * from it.
     */
    private int screenWidth = 0;//屏幕宽度
    /**
     * X of the previous event, used to turn each move into an incremental scroll step.
     */
    private int lastTouchX = 0;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and used by both touch handlers as the gesture's
     * start point.
     */
    private int touchDownX = 0;
    private VelocityTracker velocityTracker;//跟踪速度
    private Scroller scroller;
    private int minFlingVelocity; //最小的滑动速度
    /**
     * Set when a slide-away animation starts; read and reset in computeScroll.
     */
    private boolean tipPending = false;
    private SlidingTipListener tipListener;

    private Context context;

    public MySlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor sets context and scroller, which computeScroll needs.
        this.context = context;
        initParams();
    }

    public MySlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initParams();
    }

    public MySlidingView(Context context) {
        super(context);
        this.context = context;
        initParams();
    }

    /**
     * 跟踪速度
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    @Override
    public void computeScroll() {
        // When scrolling ends with a tip pending, onSlideFinished is called once and the tip is
        // cleared.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (tipPending && tipListener != null) {
            tipPending = false;
            tipListener.onSlideFinished();
        }
    }

    /**
     * 初始化最小滑动速度和屏幕宽度
     */
    private void initParams() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        scroller = new Scroller(context);
        // 400 dp per second converted to pixels, e.g. 1200 px/s at density 3.
        minFlingVelocity = (int) (400 * getResources().getDisplayMetrics().density);
    }

    /**
     * velocity复位
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 平滑滑动
     */
    private void smoothScrollBy(int currentX, int distance, int duration) {
        // Only x changes; invalidate leads to computeScroll, which keeps posting redraws until the
        // Scroller finishes.
        scroller.startScroll(currentX, 0, distance, 0, duration);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                // Returning false on down leaves the gesture with the children until a move is
                // intercepted.
                return false;
            case MotionEvent.ACTION_UP:
                return false;
            case MotionEvent.ACTION_MOVE:
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // The distance is taken as an absolute value, so a leftward move also takes over
                // the gesture, though onTouchEvent scrolls only for rightward drags.
                if (Math.abs(event.getX() - touchDownX) >= touchSlop)//x方向上的滑动距离不小于最小滑动距离的时候，拦截事件
                    return true;
                else
                    return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        trackVelocity(event);
        int curTouchX = (int) event.getX();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int deltaX = curTouchX - lastTouchX;
                // Scrolling happens only while the finger is right of the down point; a negative
                // scroll shifts the content right, e.g. a 10 px rightward step calls scrollBy(-10,
                // 0).
                if ((curTouchX - touchDownX) > 0) {
                    scrollBy(-deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running animation, so the drag continues from the current
                // offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second; the tracker is recycled right after, so the
                // next gesture obtains a fresh one.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                recycleVelocityTracker();
                deltaX = curTouchX - touchDownX;
                if (deltaX > 0) {
                    // On a 1080 px screen a 600 px drag exceeds 540 and slides away, as does any
                    // rightward release faster than minFlingVelocity; the scroll then animates a
                    // further screen width from its current value.
                    if (Math.abs(deltaX) > screenWidth / 2 || velocity > minFlingVelocity) {
                        smoothScrollBy(getScrollX(), -screenWidth, 600);
                        tipPending = true;
                    } else {
                        // Otherwise the scroll offset animates back to 0 over 600 ms.
                        smoothScrollBy(getScrollX(), -getScrollX(), 600);
                    }
                } else {
                    smoothScrollBy(getScrollX(), -getScrollX(), 600);
                }
                break;
        }
        // Updated for every action, so the next move computes its step from here.
        lastTouchX = curTouchX;
        return true;
    }

    public void setSlidingTipListener(SlidingTipListener listener) {
        this.tipListener = listener;
    }

    /**
     * Called once per slide-away, after its animation has finished.
     */
    public interface SlidingTipListener {
        void onSlideFinished();
    }


}
