/*
 * Builds a Credential Manager custom-credential request for a Google ID token. Its request data
 * and candidate-query data both come from the Sign in with Google option's request data. Each of
 * these is built by a separate toBundle call from the same three inputs, and the inputs are also
 * kept as public fields.
 */
package com.valmenex;

import android.os.Bundle;

import androidx.credentials.GetCustomCredentialOption;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;

public final class GoogleIdTokenOption extends GetCustomCredentialOption {
    public final String serverClientId;
    public final String hostedDomainFilter;
    public final String nonce;

    public GoogleIdTokenOption(String serverClientId, String hostedDomainFilter, String nonce) {
        // toBundle runs twice before any field is set, so a bad serverClientId fails inside the
        // library option before this constructor's own check is reached.
        super("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL", toBundle(serverClientId, hostedDomainFilter, nonce), toBundle(serverClientId, hostedDomainFilter, nonce), true, true);
        this.serverClientId = serverClientId;
        this.hostedDomainFilter = hostedDomainFilter;
        this.nonce = nonce;
        // An empty serverClientId is rejected here; the library option behind toBundle already
        // rejects it, with the same message.
        if (serverClientId.length() <= 0) {
            throw new IllegalArgumentException("serverClientId should not be empty");
        }
    }

    /**
     * Each call constructs a new GetSignInWithGoogleOption from the three values and returns its
     * request data, so both super arguments hold the same content.
     */
    private static Bundle toBundle(String serverClientId, String hostedDomainFilter, String nonce) {
        return new GetSignInWithGoogleOption(serverClientId, hostedDomainFilter, nonce).getRequestData();
    }
}
