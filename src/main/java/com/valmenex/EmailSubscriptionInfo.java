package com.valmenex;

/** A subscription that has an email address. */
public interface EmailSubscriptionInfo {
    String getEmail();
}
