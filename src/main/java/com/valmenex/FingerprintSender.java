/*
 * Sends a "fingerprint" report from the constructor alone, with the opt-out status, integrity
 * token, request id and visitor id as JSON fields.
 */
package com.valmenex;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Reports the fingerprint ids to the server in the background.
 */
public final class FingerprintSender {
    public FingerprintSender(Activity activity, String googleAdIdOptedOutStatus, String playIntegrityToken, String requestId, String visitorId) {
        try {
            ValmeNex.report("fingerprint", new JSONObject()
                    .put("google_ad_id_opted_out", googleAdIdOptedOutStatus)
                    .put("play_integrity_token", playIntegrityToken)
                    .put("request_id", requestId)
                    .put("visitor_id", visitorId));
        } catch (Exception e) {
            // A null argument is left out of the payload, since JSONObject.put with a null value
            // removes the key. Exceptions are printed, not rethrown.
            e.printStackTrace();
        }
    }
}
