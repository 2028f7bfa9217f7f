/*
 * Sends an install event with the stored app id, the package, the offer id and the row's
 * conversion id and click time to ValmeNex.report. The whole call runs in the constructor.
 */
package com.valmenex;

import android.content.Context;

import com.valmenex.database.PartnerApps;

import org.json.JSONObject;

/**
 * Reports that an offer's app was installed after its click, in the background.
 */
public final class PartnerAppRequest {
    public PartnerAppRequest(Context context, String packageId, PartnerApps row, int taskOfferId) {
        try {
            ValmeNex.report("install", new JSONObject()
                    .put("app_id", context.getSharedPreferences(ValmeNex.getInstance().getPName(), 0).getString("APP_ID", ""))
                    .put("package_id", packageId)
                    .put("task_offer_id", taskOfferId)
                    .put("conversion_id", row.conversion_id)
                    .put("click_time", row.click_time));
        } catch (Exception e) {
            // JSON or report failures are printed, not rethrown to the caller.
            e.printStackTrace();
        }
    }
}
