// A plain stand-in for an internal class of the Google Mobile Ads SDK (not the real SDK): only the called members.
package com.google.android.gms.internal.ads;

public interface zzhbp {
}
