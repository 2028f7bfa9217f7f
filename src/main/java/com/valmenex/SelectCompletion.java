/*
 * Runnable that, when run, tries to select the given timeout clause in the select instance with
 * Unit as its result; trySelect's boolean return is discarded.
 */
package com.valmenex;

import kotlin.Unit;

import kotlinx.coroutines.selects.SelectInstance;

public final class SelectCompletion implements Runnable {
    public final SelectInstance selectInstance;
    public final TimeoutClause callback;

    public SelectCompletion(SelectInstance selectInstance, TimeoutClause callback) {
        this.selectInstance = selectInstance;
        this.callback = callback;
    }

    @Override
    public final void run() {
        selectInstance.trySelect(callback, Unit.INSTANCE);
    }
}
