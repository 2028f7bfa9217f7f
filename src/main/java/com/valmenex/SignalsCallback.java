/*
 * Callback with one method for collected signals and one for a failure, each taking a String.
 */
package com.valmenex;

public interface SignalsCallback {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}
