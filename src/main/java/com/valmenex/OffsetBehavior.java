/*
 * Lays out a CoordinatorLayout child as the parent normally would, records its laid-out top, then
 * keeps the view shifted by a vertical offset that survives later layouts.
 */
package com.valmenex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/** A behavior that lays its view out as usual and then shifts it vertically by an offset. */
public class OffsetBehavior extends CoordinatorLayout.Behavior<View> {
    private View view;
    private int layoutTop;
    private int topAndBottomOffset;

    public OffsetBehavior() {}

    public OffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Layout puts the view back at its normal position, so the top read next is the base the
        // offset is measured from.
        parent.onLayoutChild(child, layoutDirection);
        view = child;
        layoutTop = child.getTop();
        applyOffset();
        return true;
    }

    /** Returns whether the offset changed. */
    public boolean setTopAndBottomOffset(int offset) {
        if (topAndBottomOffset == offset) {
            return false;
        }
        topAndBottomOffset = offset;
        applyOffset();
        return true;
    }

    public int getTopAndBottomOffset() {
        return topAndBottomOffset;
    }

    private void applyOffset() {
        if (view != null) {
            // Moves only by the difference from the current shift: with layoutTop 100, top 110 and
            // offset 30, the view moves by 20 to top 130.
            ViewCompat.offsetTopAndBottom(view, topAndBottomOffset - (view.getTop() - layoutTop));
        }
    }
}
