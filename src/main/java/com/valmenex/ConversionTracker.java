/*
 * Sends a "conversion" report from the constructor alone, with the APP_ID read from the activity's
 * private preferences (empty when unset), the conversion id and the offer id.
 */
package com.valmenex;

import com.valmenex.activity.PlaytimeOfferWallActivity;

import org.json.JSONObject;

/**
 * Reports a finished timed offer to the server in the background.
 */
public final class ConversionTracker {
    public ConversionTracker(int conversionId, PlaytimeOfferWallActivity activity, String offerId) {
        try {
            ValmeNex.report("conversion", new JSONObject()
                    .put("app_id", activity.getSharedPreferences(ValmeNex.getInstance().getPName(), 0).getString("APP_ID", ""))
                    .put("conversion_id", conversionId)
                    .put("offer_id", offerId));
        } catch (Exception e) {
            // Exceptions from building the JSON or reporting are printed, not rethrown.
            e.printStackTrace();
        }
    }
}
