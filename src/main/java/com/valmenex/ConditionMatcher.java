/*
 * Contract for a condition with an id, checked against RywData maps grouped first by id and then
 * by ConsistencyKey; it can return the matching RywData or report whether the condition is met.
 */
package com.valmenex;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConditionMatcher {

    @NotNull
    String getId();

    @Nullable
    RywData getRywData(@NotNull Map<String, ? extends Map<ConsistencyKey, RywData>> rywDataById);

    boolean isMet(@NotNull Map<String, ? extends Map<ConsistencyKey, RywData>> rywDataById);
}
