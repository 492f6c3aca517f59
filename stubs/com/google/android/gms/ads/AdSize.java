// Stand-in for the Google Mobile Ads banner size: only the FLUID size the launcher asks for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize FLUID = new AdSize();
}
