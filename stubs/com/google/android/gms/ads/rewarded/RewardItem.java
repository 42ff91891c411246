// Stand-in for the Google Mobile Ads reward handed out when a rewarded ad has been watched.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    RewardItem() {
    }
}
