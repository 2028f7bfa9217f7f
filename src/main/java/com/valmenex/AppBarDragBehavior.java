/*
 * Lets the user drag a header view up and down by touch inside a CoordinatorLayout and lets it
 * fling on release, moving it through the offset kept by the OffsetBehavior base.
 * onInterceptTouchEvent decides on ACTION_DOWN whether a drag may start and records the pointer
 * and start y. It takes over the gesture once a move passes the touch slop, and onTouchEvent then
 * turns each move into scroll calls and ACTION_UP into a fling. Both handlers share the drag flag,
 * pointer id, last y and VelocityTracker, and the tracker is recycled on up or cancel.
 */
package com.valmenex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;

import java.lang.ref.Reference;

public abstract class AppBarDragBehavior extends OffsetBehavior {

    /**
     * Id of the pointer driving the drag, or INVALID_POINTER_ID when no pointer is tracked.
     */
    public int activePointerId;
    public boolean isBeingDragged;
    public int lastTouchY;
    /**
     * -1 means not read yet; it is filled from ViewConfiguration on the first intercepted event,
     * because the parent's context is needed for that.
     */
    public int touchSlop = -1;
    public VelocityTracker velocityTracker;
    /** The nested scrolling view that keeps the gesture while it can still scroll up, or null. */
    public Reference nestedScrollingChildRef;
    private OverScroller scroller;

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean shouldDrag = true;
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        // While a drag is armed, a move steals the gesture only after it travels more than
        // touchSlop pixels from lastTouchY; with slop 8 and lastTouchY 100, y 105 stays with the
        // child and y 110 is intercepted.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && this.isBeingDragged) {
            if (this.activePointerId == MotionEvent.INVALID_POINTER_ID) {
                return false;
            }
            int indexOfPointerDown = ev.findPointerIndex(this.activePointerId);
            if (indexOfPointerDown == -1) {
                return false;
            }

            int y = (int) ev.getY(indexOfPointerDown);
            if (Math.abs(y - this.lastTouchY) > this.touchSlop) {
                this.lastTouchY = y;
                return true;
            }
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.activePointerId = MotionEvent.INVALID_POINTER_ID;
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // With a nested scrolling child registered, a drag can start only if that view still
            // exists, is shown and is already at its top; while it can scroll up it keeps the
            // gesture.
            if (nestedScrollingChildRef != null) {
                View nestedScrollingChild = (View) nestedScrollingChildRef.get();
                if (nestedScrollingChild == null || !nestedScrollingChild.isShown()
                        || nestedScrollingChild.canScrollVertically(-1)) {
                    shouldDrag = false;
                }
            }
            // The touch must also land inside the header's own bounds.
            if (shouldDrag && !parent.isPointInChildBounds(child, x, y)) {
                shouldDrag = false;
            }
            this.isBeingDragged = shouldDrag;
            if (this.isBeingDragged) {
                this.lastTouchY = y;
                this.activePointerId = ev.getPointerId(0);
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
            }
        }
        // Each intercepted event feeds the velocity sample, but intercepting still returns false
        // here so the child keeps the event.
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(ev);
            return false;
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(ev);
                    // Units of 1000 give the velocity in pixels per second.
                    this.velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = this.velocityTracker.getYVelocity(this.activePointerId);
                    // The bar flings within its own height: from fully scrolled off to fully shown.
                    fling(child, -child.getHeight(), 0, yVelocity);
                }
                this.isBeingDragged = false;
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up: going from y 200 to 180 gives dy 20,
                // and scroll then shifts the header 20 pixels up, within the clamp.
                int indexOfPointerDown = ev.findPointerIndex(this.activePointerId);
                if (indexOfPointerDown != -1) {
                    int y = (int) ev.getY(indexOfPointerDown);
                    int dy = this.lastTouchY - y;
                    this.lastTouchY = y;
                    scroll(dy, -child.getHeight(), 0);
                    break;
                }
                // If the active pointer is no longer in the event, the method returns without
                // adding it to the tracker.
                return false;
            case MotionEvent.ACTION_CANCEL:
                this.isBeingDragged = false;
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a pointer lifts, whichever of the first two pointers remains takes over,
                // and lastTouchY is re-based on its rounded y so the next move does not jump.
                int newPointerIndex = ev.getActionIndex() == 0 ? 1 : 0;
                this.activePointerId = ev.getPointerId(newPointerIndex);
                this.lastTouchY = (int) (ev.getY(newPointerIndex) + 0.5f);
                break;
        }
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(ev);
        }
        // Events count as consumed only while a drag is in progress.
        return this.isBeingDragged;
    }

    /** Moves the bar by -dy within [minOffset, maxOffset]; returns the distance consumed. */
    final int scroll(int dy, int minOffset, int maxOffset) {
        return setHeaderTopBottomOffset(getTopAndBottomOffset() - dy, minOffset, maxOffset);
    }

    /**
     * Clamps newOffset into [minOffset, maxOffset], applies it and returns the old offset minus
     * the new one. Nothing moves and 0 is returned when minOffset is 0 or the current offset
     * already lies outside the range. With current -20, range [-100, 0] and new -130, the offset
     * becomes -100 and 80 is returned.
     */
    final int setHeaderTopBottomOffset(int newOffset, int minOffset, int maxOffset) {
        int curOffset = getTopAndBottomOffset();
        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
            if (curOffset != newOffset) {
                setTopAndBottomOffset(newOffset);
                return curOffset - newOffset;
            }
        }
        return 0;
    }

    /** Lets the bar run on with the given velocity, one step per animation frame, until it rests. */
    final boolean fling(final View layout, final int minOffset, final int maxOffset, float velocityY) {
        if (this.scroller == null) {
            this.scroller = new OverScroller(layout.getContext());
        }
        // The fling runs along y only, from the current offset, bounded by the given offsets; if
        // the scroller reports it already finished, there is nothing to animate.
        this.scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(velocityY), 0, 0, minOffset, maxOffset);
        if (!this.scroller.computeScrollOffset()) {
            return false;
        }
        // Each frame applies the scroller's current y through the clamped setter and posts itself
        // again until computeScrollOffset reports the fling done.
        ViewCompat.postOnAnimation(layout, new Runnable() {
            @Override
            public void run() {
                if (scroller.computeScrollOffset()) {
                    setHeaderTopBottomOffset(scroller.getCurrY(), minOffset, maxOffset);
                    ViewCompat.postOnAnimation(layout, this);
                }
            }
        });
        return true;
    }

    public AppBarDragBehavior() {}

    public AppBarDragBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
