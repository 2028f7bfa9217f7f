package com.valmenex;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

/**
 * Draw-time decoration for the grid of a MaterialCalendar.
 */
public final class CalendarDecoration extends RecyclerView.ItemDecoration {
    public final MaterialCalendar calendar;

    public CalendarDecoration(MaterialCalendar materialCalendar) {
        this.calendar = materialCalendar;
        Checks.check(null);
        Checks.check(null);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Does nothing unless the adapter is a datepicker l instance and the layout manager is a
        // GridLayoutManager.
        if ((recyclerView.getAdapter() instanceof com.google.android.material.datepicker.l) && (recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            com.google.android.material.datepicker.l adapter = (com.google.android.material.datepicker.l) recyclerView.getAdapter();
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            this.calendar.getClass();
            throw null;
        }
    }
}
