package com.selmetra.bstash.services;

import com.selmetra.bstash.player.PlayerData;

/**
 * In-app purchases system.
 */
public interface StoreListener {
    /**
     * Initialize store.
     *
     * @param playerData player data.
     */
    public void init(PlayerData playerData);

    /**
     * Purchase the given reward.
     *
     * @param reward       the purchase item.
     * @param successEvent the runnable to execute after successful purchase.
     */
    public void purchase(Reward reward, Runnable successEvent);

    /**
     * Restore purchases.
     */
    public void restore();
}
