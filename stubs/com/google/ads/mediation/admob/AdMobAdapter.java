// A stand-in for the AdMob mediation adapter class (used only as a key of network extras), not the real thing.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
