/*
 * Consumes every touch event passed to the view: whatever the mode, onTouch returns true, so the
 * touch goes no further.
 */
package com.valmenex;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch event in all modes. */
public final class ConsumeTouchListener implements View.OnTouchListener {
  public final int mode;

  public ConsumeTouchListener(int mode) {
    this.mode = mode;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Mode 0 and every other mode both return true, so the mode never changes the result;
    // returning true from an OnTouchListener stops the view's own onTouchEvent from running.
    switch (mode) {
      case 0: {
        return true;
      }
    }
    return true;
  }
}
