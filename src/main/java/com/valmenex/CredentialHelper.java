/*
 * Subclasses the Material corner treatment without adding or overriding any behavior.
 */
package com.valmenex;

import com.google.android.material.shape.CornerTreatment;

public final class CredentialHelper extends CornerTreatment {
}
