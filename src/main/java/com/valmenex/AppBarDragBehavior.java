package com.valmenex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.Reference;

/**
 * Drag handling for the bar itself. It follows one active pointer and feeds a VelocityTracker
 * while a gesture is live.
 */
public abstract class AppBarDragBehavior extends OffsetBehavior {

    public int activePointerId;
    public boolean isBeingDragged;
    public int lastTouchY;
    public int touchSlop;
    public VelocityTracker velocityTracker;

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        boolean shouldDrag = true;
        // Only a negative touchSlop triggers the one-time lookup of the scaled slop from the
        // parent's context.
        if (this.touchSlop < 0) {
            this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        // Action 2 is ACTION_MOVE. Once a drag is under way, movement past the slop steals the
        // gesture from children and rebases lastTouchY.
        if (ev.getActionMasked() == 2 && this.isBeingDragged) {
            // -1 means no active pointer. findPointerIndex also returns -1 once that pointer is no
            // longer in the event.
            if (this.activePointerId == -1) {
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
        // Action 0 is ACTION_DOWN. The pointer is reset and whether this gesture may drag is
        // decided afresh.
        if (ev.getActionMasked() == 0) {
            this.activePointerId = -1;
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) this;
            // A non-null child never has the view type this behavior expects.
            if (child != null) {
                throw new ClassCastException();
            }
            Reference nestedScrollingChildRef = baseBehavior.h;
            if (nestedScrollingChildRef != null) {
                View nestedScrollingChild = (View) nestedScrollingChildRef.get();
                // Dragging is refused when the referenced view is gone, hidden, or can still
                // scroll up (direction -1), so that view keeps the gesture.
                if (nestedScrollingChild == null || !nestedScrollingChild.isShown()
                        || nestedScrollingChild.canScrollVertically(-1)) {
                    shouldDrag = false;
                }
            }
            // A touch outside the child's bounds never starts a drag.
            if (shouldDrag && !parent.isPointInChildBounds(child, x, y)) {
                shouldDrag = false;
            }
            this.isBeingDragged = shouldDrag;
            if (this.isBeingDragged) {
                this.lastTouchY = y;
                // A down event carries a single pointer, so index 0 is the one that went down.
                this.activePointerId = ev.getPointerId(0);
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
            }
        }
        // Every event seen here is recorded for velocity. Interception is only ever reported from
        // the move branch.
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(ev);
            return false;
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        // Masked actions handled: 1 up, 2 move, 3 cancel, 6 secondary pointer up.
        switch (ev.getActionMasked()) {
            case 1:
                if (this.velocityTracker != null) {
                    this.velocityTracker.addMovement(ev);
                    this.velocityTracker.computeCurrentVelocity(1000);
                    this.velocityTracker.getYVelocity(this.activePointerId);
                    throw new ClassCastException();
                }
                this.isBeingDragged = false;
                this.activePointerId = -1;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            case 2:
                int indexOfPointerDown = ev.findPointerIndex(this.activePointerId);
                if (indexOfPointerDown != -1) {
                    int y = (int) ev.getY(indexOfPointerDown);
                    this.lastTouchY = y;
                    throw new ClassCastException();
                }
                return false;
            case 3:
                // Cancel ends the drag and recycles the tracker so it is not carried into the next
                // gesture.
                this.isBeingDragged = false;
                this.activePointerId = -1;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            case 6:
                // If the lifted pointer is at index 0, tracking moves to index 1, otherwise to
                // index 0. Adding 0.5f rounds a positive y to the nearest pixel.
                int newPointerIndex = ev.getActionIndex() == 0 ? 1 : 0;
                this.activePointerId = ev.getPointerId(newPointerIndex);
                this.lastTouchY = (int) (ev.getY(newPointerIndex) + 0.5f);
                break;
        }
        if (this.velocityTracker != null) {
            this.velocityTracker.addMovement(ev);
        }
        // Events keep being claimed only while a drag is in progress.
        return this.isBeingDragged;
    }

    public AppBarDragBehavior() {}

    public AppBarDragBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
