package com.valmenex;

/** Base of the listeners that connect a Google ad to the Unity ads handler. */
public abstract class AdBaseAdapter {
}
