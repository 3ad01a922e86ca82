/*
 * Checks what each store reward does to the player data. Grants add currency or set a flag,
 * revokes take them back, and fromKey maps every reward's key back to it. Rewards are applied
 * directly to preference-backed data, with null as grant's second argument.
 */
package com.selmetra.bstash.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selmetra.bstash.PreferenceSettings;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;

import java.util.NoSuchElementException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardTest
{
	private final PlayerData data = new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();

	@Test
	public void currencyPackGrantIsUndoneByItsRevoke()
	{
		int before = data.getConsumable(Consumable.CURRENCY);
		// Silver adds 500, and its revoke takes the same 500 away.
		Reward.CURRENCY_SILVER.grant(data, null);
		assertEquals(before + 500, (int) data.getConsumable(Consumable.CURRENCY));
		Reward.CURRENCY_SILVER.revoke(data);
		assertEquals(before, (int) data.getConsumable(Consumable.CURRENCY));
	}

	@Test
	public void removeAdsSetsAndClearsItsFlag()
	{
		Reward.REMOVE_ADS.grant(data, null);
		assertTrue(data.getFlag(Flag.REMOVE_ADS_UNLOCKED));
		Reward.REMOVE_ADS.revoke(data);
		assertFalse(data.getFlag(Flag.REMOVE_ADS_UNLOCKED));
	}

	@Test
	public void packsGrantTheirAmountsRevokesStopAtZeroAndAreSaved()
	{
		data.setConsumable(Consumable.CURRENCY, 0);
		Reward.CURRENCY_BRONZE.grant(data, null);
		Reward.CURRENCY_GOLD.grant(data, null);
		// From 0, bronze and gold together give 1200.
		assertEquals(1200, (int) data.getConsumable(Consumable.CURRENCY));
		Reward.CURRENCY_GOLD.revoke(data);
		// Two gold revokes must leave the balance at 0, not below it.
		Reward.CURRENCY_GOLD.revoke(data);
		Reward.DOUBLE_CURRENCY.grant(data, null);
		// A fresh read shows that both the currency and the double-currency flag were saved.
		PlayerData saved = new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
		assertEquals(0, (int) saved.getConsumable(Consumable.CURRENCY));
		assertTrue(saved.getFlag(Flag.DOUBLE_CURRENCY_UNLOCKED));
		Reward.DOUBLE_CURRENCY.revoke(data);
		assertFalse(data.getFlag(Flag.DOUBLE_CURRENCY_UNLOCKED));
	}

	@Test
	public void fromKeyFindsEachRewardAndRefusesOthers()
	{
		for (Reward reward : Reward.values())
			assertEquals(reward, Reward.fromKey(reward.getKey()));
		assertTrue(Reward.CURRENCY_GOLD.isConsumable());
		assertFalse(Reward.DOUBLE_CURRENCY.isConsumable());
		try
		{
			Reward.fromKey("unknown");
			throw new AssertionError("unknown key accepted");
		}
		catch (NoSuchElementException expected)
		{
		}
	}
}
