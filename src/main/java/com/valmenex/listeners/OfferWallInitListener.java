package com.valmenex.listeners;

/**
 * Told once how an offer wall init ended.
 */
public interface OfferWallInitListener {
    void onInitSuccess();

    void onAlreadyInitializing();

    void onInitFailed(String error);
}
