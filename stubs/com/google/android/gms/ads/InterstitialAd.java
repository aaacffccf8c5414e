// Stand-in for play-services-ads' InterstitialAd: the type of a field the app never uses.
package com.google.android.gms.ads;

public class InterstitialAd {
}
