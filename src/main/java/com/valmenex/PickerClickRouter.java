package com.valmenex;

import android.view.View;

import com.google.android.material.timepicker.MaterialTimePicker;

/** Routes a time picker's positive, negative and input-mode toggle clicks. */
public final class PickerClickRouter implements View.OnClickListener {
    public final int mode;
    public final MaterialTimePicker picker;

    public PickerClickRouter(MaterialTimePicker picker, int mode) {
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // Modes 0 and 1 run every registered listener before dismissing, so listeners see the
        // click while the picker is still shown.
        switch (mode) {
            case 0:
                for (Object listener : picker.a_3) {
                    ((View.OnClickListener) listener).onClick(v);
                }
                picker.dismiss();
                break;
            case 1:
                for (Object listener : picker.b) {
                    ((View.OnClickListener) listener).onClick(v);
                }
                picker.dismiss();
                break;
            default:
                // Any other mode flips picker.t between 0 and 1.
                int next = picker.t == 0 ? 1 : 0;
                picker.t = next;
                picker.e(picker.r);
                break;
        }
    }
}
