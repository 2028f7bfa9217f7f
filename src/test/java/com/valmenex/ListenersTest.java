/*
 * Drives five listeners through real Android objects: a start/end listener that reports the
 * animating state, a cancel listener, a fade swap between two captions, a duration-scale listener
 * and a touch listener. Each test attaches the listener, triggers the platform event, and then
 * checks the state the listener left behind.
 */
package com.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.dynamicanimation.animation.AnimationHandler;
import androidx.dynamicanimation.animation.FrameCallbackScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListenersTest {

    @Test
    public void startEndListenerSwitchesAnimatingOnlyForItsOwnEvent() {
        final List<Boolean> states = new ArrayList<>();
        // The host passes each animating state it is given to states.add, so the list records
        // every change in order.
        AnimationHost host = new AnimationHost(states::add);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        // Both listeners hear both start and end, yet only one entry appears per event, so each
        // index reacts to just one of the two events.
        animator.addListener(new AnimatorStartEndListener(host, 0));
        animator.addListener(new AnimatorStartEndListener(host, 1));
        animator.start();
        assertEquals(List.of(true), states);
        animator.end();
        assertEquals(List.of(true, false), states);
    }

    @Test
    public void cancelledAnimatorLandsOnItsEndValue() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 7);
        animator.setDuration(1000);
        animator.addListener(new CancelEndAnimatorListener());
        animator.start();
        // Cancelling straight after start lets no time pass, so without the listener the value
        // would stay near the start; the assert of 7 shows the listener moves it to the end value.
        animator.cancel();
        assertEquals(7f, (float) animator.getAnimatedValue(), 0f);
    }

    @Test
    public void fadeSwapShowsTheIncomingCaptionAndHidesTheOutgoing() {
        TransitionHost host = new TransitionHost();
        TextView hidden = new TextView(RuntimeEnvironment.getApplication());
        TextView shown = new TextView(RuntimeEnvironment.getApplication());
        host.messageView = hidden;
        hidden.setText("error");
        shown.setVisibility(View.INVISIBLE);
        shown.setTranslationY(5f);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        host.animator = animator;
        // The 2 becomes the host's displayed index once the swap ends; hidden is the outgoing
        // caption and shown the incoming one.
        animator.addListener(new FadeSwapListener(host, 2, hidden, 1, shown));
        animator.start();
        // At start the incoming caption is made visible at zero alpha, ready to fade in.
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(0f, shown.getAlpha(), 0f);
        animator.end();
        // At end the host records the new index and drops its animator reference; the outgoing
        // caption is blanked and hidden, and the incoming one rests at full alpha with no offset.
        assertEquals(2, host.displayedIndex);
        assertNull(host.animator);
        assertEquals(View.INVISIBLE, hidden.getVisibility());
        assertEquals("", hidden.getText().toString());
        assertEquals(1f, shown.getAlpha(), 0f);
        assertEquals(0f, shown.getTranslationY(), 0f);
    }

    @Test
    public void durationScaleReachesTheAnimationHandler() {
        // A scheduler that never runs frames and always reports the current thread lets the
        // handler exist without a frame clock.
        AnimationHandler handler = new AnimationHandler(new FrameCallbackScheduler() {
            public void postFrameCallback(Runnable frameCallback) {}
            public boolean isCurrentThread() { return true; }
        });
        new AnimationDurationListener(handler).onChanged(0.5f);
        assertEquals(0.5f, handler.getDurationScale(), 0f);
    }

    @Test
    public void touchListenerConsumesTouches() {
        View view = new View(RuntimeEnvironment.getApplication());
        final int[] clicks = {0};
        view.setOnClickListener(v -> clicks[0]++);
        // Because the listener consumes the down and the up, the view's own onTouchEvent never
        // runs, so the click count stays at zero.
        view.setOnTouchListener(new ConsumeTouchListener(0));
        long now = SystemClock.uptimeMillis();
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0)));
        assertEquals(0, clicks[0]);
    }
}
