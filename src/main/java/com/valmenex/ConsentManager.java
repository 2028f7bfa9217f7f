/*
 * Contract for an identifiable opt-in or opt-out consent state that exposes a token and a current
 * flag, and notifies the StateObserver instances that callers add and remove themselves.
 */
package com.valmenex;

import org.jetbrains.annotations.NotNull;

public interface ConsentManager extends Identifiable {
    void addObserver(@NotNull StateObserver stateObserver);

    @Override
    @NotNull
    String getId();

    boolean getOptedIn();

    @NotNull
    String getToken();

    void optIn();

    void optOut();

    void removeObserver(@NotNull StateObserver stateObserver);
}
