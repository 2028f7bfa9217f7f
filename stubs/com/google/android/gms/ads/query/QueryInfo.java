// A stand-in for Google Mobile Ads' QueryInfo, not the real thing: generate() answers at once with a
// query made from the format and the request's agent.
package com.google.android.gms.ads.query;

import android.content.Context;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

public class QueryInfo {
    private final String query;

    public QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        String agent = request == null ? null : request.requestAgent;
        callback.onSuccess(new QueryInfo("format=" + format + "&agent=" + agent));
    }
}
