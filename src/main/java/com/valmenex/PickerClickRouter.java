package com.valmenex;

import android.view.View;

import com.google.android.material.R;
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
        // Each mode clicks the picker's own button: 0 OK and 1 Cancel run every registered listener
        // before dismissing, so listeners see the click while the picker is still shown; any other
        // mode toggles the input mode between clock and keyboard.
        switch (mode) {
            case 0:
                picker.requireView().findViewById(R.id.material_timepicker_ok_button).performClick();
                break;
            case 1:
                picker.requireView().findViewById(R.id.material_timepicker_cancel_button).performClick();
                break;
            default:
                picker.requireView().findViewById(R.id.material_timepicker_mode_button).performClick();
                break;
        }
    }
}
