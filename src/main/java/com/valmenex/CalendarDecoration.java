/*
 * Draws the selected date ranges of a MaterialCalendar as bands behind a RecyclerView grid of
 * years. onDraw finds the year at adapter position 0 from a laid-out year cell. It then maps each
 * range's start and end years to adapter positions and rows, and paints one rectangle per row
 * between them. The two UTC Calendars and the Paint are reused on every draw rather than created
 * per frame.
 */
package com.valmenex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.datepicker.MaterialCalendar;

import java.util.Calendar;
import java.util.TimeZone;

public final class CalendarDecoration extends RecyclerView.ItemDecoration {
    public final MaterialCalendar calendar;
    public final Calendar startItem;
    public final Calendar endItem;
    public final Paint rangeFill = new Paint();

    public CalendarDecoration(MaterialCalendar materialCalendar) {
        this.calendar = materialCalendar;
        // UTC, so millisecond range bounds are read as UTC dates and not in the device time zone.
        this.startItem = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        this.endItem = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Does nothing unless the grid shows years (each cell a TextView holding its year) and the
        // layout manager is a GridLayoutManager.
        int firstYear = firstYear(recyclerView);
        if ((firstYear != Integer.MIN_VALUE) && (recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount();
            // The highlight is the theme's primary colour at 12% alpha, as Material's selected range.
            rangeFill.setColor(MaterialColors.compositeARGBWithAlpha(
                    MaterialColors.getColor(recyclerView, com.google.android.material.R.attr.colorPrimary, Color.GRAY), 31));
            for (Object item : this.calendar.getDateSelector().getSelectedRanges()) {
                Pair<Long, Long> range = (Pair<Long, Long>) item;
                // A range missing either end is skipped, since both years are needed to place the
                // band.
                if (range.first == null || range.second == null) {
                    continue;
                }
                startItem.setTimeInMillis(range.first);
                endItem.setTimeInMillis(range.second);
                // Position is the year minus the grid's first year: with a first year of 1900, a
                // range from 2023 to 2025 gives positions 123 and 125.
                int firstPosition = startItem.get(Calendar.YEAR) - firstYear;
                int lastPosition = endItem.get(Calendar.YEAR) - firstYear;
                // Either view is null when that cell is not laid out; the band for that end then
                // runs to the row's edge instead of the cell's middle.
                View firstView = gridLayoutManager.findViewByPosition(firstPosition);
                View lastView = gridLayoutManager.findViewByPosition(lastPosition);
                // With 3 spans, positions 123 and 125 both fall in row 41, giving one band;
                // positions 122 and 126 give rows 40 and 42, giving three bands.
                int firstRow = firstPosition / spanCount;
                int lastRow = lastPosition / spanCount;
                // Each row from the first year's to the last year's gets one band, from the middle
                // of the first year to the middle of the last year.
                for (int row = firstRow; row <= lastRow; row++) {
                    // The row's first cell supplies the band's top and bottom; a row whose first
                    // cell is not laid out is not drawn.
                    View viewInRow = gridLayoutManager.findViewByPosition(row * spanCount);
                    if (viewInRow == null) {
                        continue;
                    }
                    // Rows other than the first and last span the full width, from 0 to the
                    // RecyclerView's width.
                    int left = row == firstRow && firstView != null ? firstView.getLeft() + firstView.getWidth() / 2 : 0;
                    int right = row == lastRow && lastView != null ? lastView.getLeft() + lastView.getWidth() / 2 : recyclerView.getWidth();
                    canvas.drawRect(left, viewInRow.getTop(), right, viewInRow.getBottom(), rangeFill);
                }
            }
        }
    }

    /** The year of the grid's first position, read from a laid-out year cell, or MIN_VALUE. */
    private static int firstYear(RecyclerView recyclerView) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (child instanceof TextView && position != RecyclerView.NO_POSITION) {
                try {
                    // Subtracting the adapter position turns any cell's year into the year at
                    // position 0: a cell at position 5 showing 2030 gives 2025. The first
                    // qualifying TextView decides, so unparseable text returns MIN_VALUE without
                    // trying other children.
                    return Integer.parseInt(((TextView) child).getText().toString().trim()) - position;
                } catch (NumberFormatException e) {
                    return Integer.MIN_VALUE;
                }
            }
        }
        return Integer.MIN_VALUE;
    }
}
