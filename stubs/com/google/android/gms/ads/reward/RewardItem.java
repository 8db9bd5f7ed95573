// Stand-in for the AdMob SDK (outside code that cannot be had here): the reward handed over when a rewarded video completes.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
