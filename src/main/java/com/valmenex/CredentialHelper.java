package com.valmenex;

public final class CredentialHelper extends CornerTreatment {
}
