package com.valmenex;

import androidx.credentials.GetCustomCredentialOption;

public final class GoogleIdTokenOption extends GetCustomCredentialOption {
    public final String serverClientId;
    public final String nonce;
    public final String extraData;

    public GoogleIdTokenOption(String serverClientId, String nonce, String extraData) {
        // The same bundle is built twice from the three values, once for each bundle argument of
        // the superclass.
        super("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", CornerTreatment.toBundle(serverClientId, nonce, extraData), CornerTreatment.toBundle(serverClientId, nonce, extraData), true, true, null, 32, null);
        this.serverClientId = serverClientId;
        this.nonce = nonce;
        this.extraData = extraData;
        // An empty serverClientId is rejected only after super and the field stores have already
        // run.
        if (serverClientId.length() <= 0) {
            throw new IllegalArgumentException("serverClientId should not be empty");
        }
    }
}
