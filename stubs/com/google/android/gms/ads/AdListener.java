// Stand-in for the Google Mobile Ads listener: only the close event the launcher handles.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
