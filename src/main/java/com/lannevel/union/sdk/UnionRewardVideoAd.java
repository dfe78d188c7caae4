/*
 * A reward video ad, named by AdDispatcher.onRewardVideo; no part of this SDK loads one yet.
 */
package com.lannevel.union.sdk;

public interface UnionRewardVideoAd {
}
