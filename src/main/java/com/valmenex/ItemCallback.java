/*
 * Callback pair told of each WorkSpec that is added or removed.
 */
package com.valmenex;

import androidx.work.impl.model.WorkSpec;

public interface ItemCallback {
    public void onItemAdded(WorkSpec workSpec);

    public void onItemRemoved(WorkSpec workSpec);
}
