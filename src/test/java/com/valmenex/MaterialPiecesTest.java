/*
 * Exercises Material-based pieces inside a themed Robolectric activity. These are shape appearance
 * read from styles, a drag behavior for a bar in a CoordinatorLayout, a year-range decoration for
 * a calendar, a bottom-sheet callback that cancels its dialog, a smooth scroller and a time-picker
 * click router. Each test lays out real views and advances the main looper's clock with idle() so
 * that layout, animations and settling run. It then checks positions, drawn rectangles or listener
 * calls. The cells() adapter supplies fixed-height numbered rows for the list-based tests.
 */
package com.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.RangeDateSelector;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.timepicker.MaterialTimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MaterialPiecesTest {

    /**
     * The Material theme is set before setup, so it is in place when the activity is created and
     * Material views made in it find their theme attributes.
     */
    private static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        return controller.setup().get();
    }

    /**
     * Advances the main looper's clock by the given time and runs every task that falls due, which
     * is how animations and settling reach their end.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A list of n cells of the given height, each a TextView showing first + position. */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> cells(final int n, final int first, final int height) {
        // Every row is a full-width TextView of the fixed height, so row k starts at k × height.
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                return new RecyclerView.ViewHolder(view) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(String.valueOf(first + position));
            }

            @Override
            public int getItemCount() {
                return n;
            }
        };
    }

    @Test
    public void shapeFromStyleReadsTheCornerSizePerCornerAndAPercentAsRelative() {
        Context context = RuntimeEnvironment.getApplication();
        // The expected corner is 8 dp converted to pixels and rounded to a whole pixel.
        float px = Math.round(8 * context.getResources().getDisplayMetrics().density);
        RectF bounds = new RectF(0, 0, 100, 200);
        // With no overlay (0), all four corners resolve to the style's size, and the bottom-left
        // corner also gets a rounded treatment.
        ShapeBuilder builder = ShapeAppearanceModel.createFromStyle(context, R.style.ShapeRounded, 0, new AbsoluteCornerSize(0));
        for (CornerSize size : new CornerSize[] {builder.topLeftCornerSize, builder.topRightCornerSize,
                builder.bottomRightCornerSize, builder.bottomLeftCornerSize}) {
            assertEquals(px, size.resolveCornerSize(bounds), 0f);
        }
        assertTrue(builder.bottomLeftCorner instanceof RoundedCornerTreatment);

        // The overlay replaces only the top-left size, with a relative one that resolves to 50 on
        // 100 by 200 bounds; the top-right keeps the base size.
        ShapeBuilder overlaid = ShapeAppearanceModel.createFromStyle(context, R.style.ShapeRounded, R.style.ShapeHalfOverlay, new AbsoluteCornerSize(0));
        assertTrue(overlaid.topLeftCornerSize instanceof RelativeCornerSize);
        assertEquals(50f, overlaid.topLeftCornerSize.resolveCornerSize(bounds), 0f);
        assertEquals(px, overlaid.topRightCornerSize.resolveCornerSize(bounds), 0f);

        assertEquals(12f, new AbsoluteCornerSize(12).resolveCornerSize(bounds), 0f);
        // An absolute size ignores its bounds, even an empty rectangle.
        assertEquals(12f, new AbsoluteCornerSize(12).resolveCornerSize(new RectF()), 0f);
    }

    @Test
    public void draggingTheBarMovesItAndAFlingSettlesIt() {
        AppCompatActivity activity = activity();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        View bar = new View(activity);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        AppBarDragBehavior behavior = new AppBarDragBehavior() {};
        params.setBehavior(behavior);
        parent.addView(bar, params);
        activity.setContentView(parent);
        // Lets the content view lay out so the bar sits at top 0 before the drag begins.
        idle(100);

        // The down is not intercepted but starts a drag, taking y = 80 as its origin.
        assertFalse(behavior.onInterceptTouchEvent(parent, bar, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 80, 0)));
        assertTrue(behavior.isBeingDragged);
        // A move within the system's touch slop is left to the children.
        assertFalse(behavior.onInterceptTouchEvent(parent, bar, MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10, 78, 0)));
        // Moving from 80 to 50 shifts the bar by 50 - 80 = -30; the earlier move inside the slop
        // does not change the origin.
        behavior.onTouchEvent(parent, bar, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 50, 0));
        assertEquals(-30, bar.getTop());
        // Lifting at y = 20 ends the drag, and the bar then settles on its own.
        behavior.onTouchEvent(parent, bar, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 20, 0));
        assertFalse(behavior.isBeingDragged);
        idle(2000);
        // After settling, the bar's top is -100, its full height above the parent's top.
        assertEquals(-100, bar.getTop());
    }

    @Test
    public void calendarDecorationDrawsTheSelectedYears() {
        AppCompatActivity activity = activity();
        // The selection is built in UTC, the zone the Material date picker uses for its day
        // values.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(2004, Calendar.MARCH, 1);
        long start = utc.getTimeInMillis();
        utc.set(2007, Calendar.JULY, 1);
        RangeDateSelector selector = new RangeDateSelector();
        selector.setSelection(new Pair<>(start, utc.getTimeInMillis()));
        MaterialCalendar<?> calendar = MaterialCalendar.newInstance(selector,
                com.google.android.material.R.style.ThemeOverlay_MaterialComponents_MaterialCalendar,
                new CalendarConstraints.Builder().setOpenAt(start).build());
        // commitNow attaches the calendar synchronously, so its state is ready before the
        // decoration reads it.
        activity.getSupportFragmentManager().beginTransaction().add(calendar, "calendar").commitNow();

        RecyclerView years = new RecyclerView(activity);
        // Three columns across 300 px give cells 100 wide; with 50 px rows, the years 2000 to 2011
        // fill four rows.
        years.setLayoutManager(new GridLayoutManager(activity, 3));
        years.setAdapter(cells(12, 2000, 50));
        activity.setContentView(years, new ViewGroup.LayoutParams(300, 600));
        idle(100);

        final List<RectF> drawn = new ArrayList<>();
        // The Canvas subclass records each rectangle instead of painting it, so the test can
        // compare coordinates.
        new CalendarDecoration(calendar).onDraw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn.add(new RectF(left, top, right, bottom));
            }
        }, years, new RecyclerView.State());
        // 2004-2007 are positions 4-7: row 1 from the middle of 2004 to the end, row 2 up to the middle of 2007.
        assertEquals(2, drawn.size());
        // Row 1 spans y 50 to 100, and 2004 sits in column 1 (x 100 to 200), whose middle is 150.
        assertEquals(new RectF(150, 50, 300, 100), drawn.get(0));
        // 2007 is position 7, in row 2 and column 1, so the band ends at that cell's middle, x
        // 150.
        assertEquals(new RectF(0, 100, 150, 150), drawn.get(1));
    }

    @Test
    public void bottomSheetSwipedToHiddenCancelsTheDialog() {
        AppCompatActivity activity = activity();
        SheetDialog dialog = new SheetDialog(activity);
        final boolean[] cancelled = {false};
        dialog.setOnCancelListener(d -> cancelled[0] = true);
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        // The dialog's behavior and sheet are placed on a parent the test controls, so state
        // changes lay out for real.
        BottomSheetBehavior<?> behavior = dialog.behavior;
        behavior.setHideable(true);
        behavior.setPeekHeight(100);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        params.setBehavior(behavior);
        parent.addView(dialog.bottomSheet, params);
        activity.setContentView(parent);
        idle(100);
        // The callback is added after the initial layout, so the state settled during that layout
        // does not reach it.
        behavior.addBottomSheetCallback(new CancelOnHideCallback(dialog));

        // Expanding must not cancel the dialog; only reaching the hidden state does.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        idle(1000);
        assertFalse(cancelled[0]);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, behavior.getState());
        assertTrue(cancelled[0]);
    }

    @Test
    public void smoothScrollerJumpsToItsTarget() {
        AppCompatActivity activity = activity();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        list.setLayoutManager(layoutManager);
        list.setAdapter(cells(100, 0, 50));
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 500));
        idle(100);

        NoOffsetSmoothScroller scroller = new NoOffsetSmoothScroller(activity);
        scroller.setTargetPosition(50);
        layoutManager.startSmoothScroll(scroller);
        // One or two frames: a smooth scroll over 50 items would take far longer.
        idle(50);
        // A 500 px list with 50 px rows shows ten rows, so the scroller stops with position 50 as
        // the last visible row.
        assertEquals(50, layoutManager.findLastVisibleItemPosition());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the clock face's path operations are slow in the legacy mode
    public void pickerButtonsCallTheirListeners() {
        AppCompatActivity activity = activity();
        final List<String> calls = new ArrayList<>();
        // Mode 0 clicks the positive button and mode 1 the negative one, as the order of recorded
        // calls shows; each picker is shown under its own tag.
        for (int mode = 0; mode <= 1; mode++) {
            MaterialTimePicker picker = new MaterialTimePicker.Builder().build();
            picker.addOnPositiveButtonClickListener(v -> calls.add("positive"));
            picker.addOnNegativeButtonClickListener(v -> calls.add("negative"));
            picker.show(activity.getSupportFragmentManager(), "picker" + mode);
            idle(100);
            if (mode == 0) {
                int inputMode = picker.getInputMode();
                // Route 2 flips the input mode between its two values.
                new PickerClickRouter(picker, 2).onClick(null);
                assertEquals(1 - inputMode, picker.getInputMode());
            }
            new PickerClickRouter(picker, mode).onClick(null);
            idle(100);
            // The button click dismisses the picker, which removes its fragment once the looper
            // runs.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("picker" + mode));
        }
        // Exactly one call per picker, in mode order.
        assertEquals(List.of("positive", "negative"), calls);
    }
}
