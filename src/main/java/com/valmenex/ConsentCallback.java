package com.valmenex;

/**
 * Callback pair that reports a consent choice; a rejection carries a flag for showing an approval
 * popup.
 */
public interface ConsentCallback {
    void onAccept();

    void onReject(boolean showApprovalPopup);
}
