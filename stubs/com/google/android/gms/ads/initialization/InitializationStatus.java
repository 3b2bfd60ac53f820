// Stand-in for Google Mobile Ads, which cannot be had here.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
