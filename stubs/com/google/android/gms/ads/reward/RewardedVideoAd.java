// Stand-in for play-services-ads' RewardedVideoAd: the type of a field the app never uses.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
