/*
 * Defines store rewards, each with a string key, that change PlayerData when granted or revoked.
 * The three currency rewards add 200, 500 or 1000 CURRENCY, and revoke removes the same amount.
 * REMOVE_ADS and DOUBLE_CURRENCY set their flag to true on grant and back to false on revoke.
 * Every grant and revoke saves the player data right after the change.
 */
package com.selmetra.bstash.services;

import java.util.NoSuchElementException;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;

public enum Reward {
    CURRENCY_BRONZE("currency.bronze", true) {
        @Override
        public void grant(PlayerData playerData, AdController adController) {
            // The AdController argument is not used here.
            playerData.addConsumable(Consumable.CURRENCY, 200);
            playerData.save();
        }

        @Override
        public void revoke(PlayerData playerData) {
            // Removes exactly the 200 that grant added.
            playerData.removeConsumable(Consumable.CURRENCY, 200);
            playerData.save();
        }
    },
    CURRENCY_SILVER("currency.silver", true) {
        @Override
        public void grant(PlayerData playerData, AdController adController) {
            playerData.addConsumable(Consumable.CURRENCY, 500);
            playerData.save();
        }

        @Override
        public void revoke(PlayerData playerData) {
            playerData.removeConsumable(Consumable.CURRENCY, 500);
            playerData.save();
        }
    },
    CURRENCY_GOLD("currency.gold", true) {
        @Override
        public void grant(PlayerData playerData, AdController adController) {
            playerData.addConsumable(Consumable.CURRENCY, 1000);
            playerData.save();
        }

        @Override

        public void revoke(PlayerData playerData) {
            playerData.removeConsumable(Consumable.CURRENCY, 1000);
            playerData.save();
        }
    },
    REMOVE_ADS("remove.ads", false) {
        @Override
        public void grant(PlayerData playerData, AdController adController) {
            // adController may be null. hideBannerIfAllowed runs before the flag is set, so it
            // still sees ads enabled.
            if (adController != null) {
                adController.hideBannerIfAllowed();
            }
            playerData.setFlag(Flag.REMOVE_ADS_UNLOCKED, true);
            playerData.save();
        }

        @Override
        public void revoke(PlayerData playerData) {
            // Only clears the flag; the banner hidden on grant is not shown again here.
            playerData.setFlag(Flag.REMOVE_ADS_UNLOCKED, false);
            playerData.save();
        }
    },
    DOUBLE_CURRENCY("double.currency", false) {
        @Override
        public void grant(PlayerData playerData, AdController adController) {
            playerData.setFlag(Flag.DOUBLE_CURRENCY_UNLOCKED, true);
            playerData.save();
        }

        @Override
        public void revoke(PlayerData playerData) {
            playerData.setFlag(Flag.DOUBLE_CURRENCY_UNLOCKED, false);
            playerData.save();
        }
    };

    private String key;
    /**
     * True only for the three currency rewards.
     */
    private boolean consumable;

    private Reward(String key, boolean consumable) {
        this.key = key;
        this.consumable = consumable;
    }

    public String getKey() {
        return key;
    }

    public boolean isConsumable() {
        return consumable;
    }

    /**
     * Searches every constant in order and calls equals on the constant's key. A null or unknown
     * key such as "currency.platinum" matches nothing and ends in NoSuchElementException.
     */
    public static Reward fromKey(String key) {
        for (Reward reward : Reward.values()) {
            if (reward.key.equals(key)) {
                return reward;
            }
        }
        throw new NoSuchElementException();
    }

    /**
     * Only REMOVE_ADS uses adController and checks it for null; the other rewards ignore it.
     */
    public abstract void grant(PlayerData playerData, AdController adController);

    public abstract void revoke(PlayerData playerData);
}
