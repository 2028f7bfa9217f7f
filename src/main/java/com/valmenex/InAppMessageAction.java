/*
 * Immutable click result holding an optional action id and URL, either of which may be null.
 * toJSONObject builds a new JSONObject with the keys actionId and url through the putSafe
 * extension, chaining the second put onto the object the first one returns.
 */
package com.valmenex;

import com.onesignal.common.JSONObjectExtensionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class InAppMessageAction implements ClickResult {

    @Nullable
    private final String actionId;
    @Nullable
    private final String url;

    public InAppMessageAction(@Nullable String actionId, @Nullable String url) {
        this.actionId = actionId;
        this.url = url;
    }

    @Override
    @Nullable
    public String getActionId() {
        return this.actionId;
    }

    @Override
    @Nullable
    public String getUrl() {
        return this.url;
    }

    @NotNull
    public final JSONObject toJSONObject() throws JSONException {
        return JSONObjectExtensionsKt.putSafe(JSONObjectExtensionsKt.putSafe(new JSONObject(), "actionId", getActionId()), "url", getUrl());
    }
}
