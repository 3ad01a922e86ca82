/*
 * Robolectric test of the in-app shop against a BillingClient whose next purchase is set with
 * setPurchase. With nothing set, tapping remove-ads grants nothing and shows the user-cancelled
 * toast. With purchases set to state 0, the currency pack and remove-ads are granted. After
 * remove-ads is set to state 2, the next launch takes the unlock away. The @After method clears
 * the configured purchase.
 */
package com.selmetra.bstash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.screens.CurrencyShopScreen;
import com.selmetra.ui.ResponsiveLabel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShopTest
{
	@Test
	public void unpaidPurchasesGrantNothingApprovedOnesGrantAndARefundIsRevokedAtLaunch()
	{
		GameStart start = GameStart.launch().untilMenu();
		PlayerData data = start.game().getSettings();
		start.tap("shopButton").until(() -> start.button("plusButton") != null, 2);
		// The shop's private currency label is read by reflection so the on-screen amount is
		// checked, not only the stored one.
		ResponsiveLabel currency = ReflectionHelpers.getField(start.actor(CurrencyShopScreen.class), "currencyLabel");

		start.tap("lockedButton");
		assertFalse(data.getFlag(Flag.REMOVE_ADS_UNLOCKED));
		assertEquals(start.activity.getString(R.string.billing_response_user_canceled), ShadowToast.getTextOfLatestToast());

		BillingClient.setPurchase("currency.silver", 0);
		// Two taps must give a total of 500 currency, and exactly two toasts counting from the
		// start of the test.
		start.tap("plusButton").tap("plusButton");
		assertEquals(500, (int) data.getConsumable(Consumable.CURRENCY));
		assertEquals("x 500", currency.getActor().getText().toString());
		assertEquals(2, ShadowToast.shownToastCount());

		BillingClient.setPurchase("remove.ads", 0);
		start.tap("lockedButton");
		assertTrue(data.getFlag(Flag.REMOVE_ADS_UNLOCKED));

		// State 2 is set before the restart, so the purchase check during the next launch must
		// clear REMOVE_ADS_UNLOCKED.
		BillingClient.setPurchase("remove.ads", 2);
		start.stop().controller.destroy();
		assertFalse(GameStart.launch().untilMenu().game().getSettings().getFlag(Flag.REMOVE_ADS_UNLOCKED));
	}

	/**
	 * Runs after each test so the purchase set on BillingClient does not carry into the next test.
	 */
	@After
	public void emptyAccount()
	{
		BillingClient.setPurchase(null, 0);
	}
}
