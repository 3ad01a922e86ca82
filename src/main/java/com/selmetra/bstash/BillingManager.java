/*
 * Connects the game's store interface to Google Play Billing and turns purchases into in-game
 * rewards. restore opens the billing connection; once setup finishes, the owned in-app items are
 * queried and each one is granted or revoked. purchase launches the billing flow, and its outcome
 * arrives asynchronously in onPurchasesUpdated, which grants each item through handlePurchase.
 * init supplies the player data that rewards are granted to and revoked from; until it is called
 * that field is null.
 */
package com.selmetra.bstash;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.services.AdController;
import com.selmetra.bstash.services.Reward;
import com.selmetra.bstash.services.StoreListener;

import java.util.List;

public class BillingManager implements PurchasesUpdatedListener, BillingClientStateListener, StoreListener
{
	private AndroidLauncher launcher;
	private PlayerData purchaseListener;
	private BillingClient billingClient;
	private AdController adController;
	/**
	 * Holds the callback from the latest purchase call. Every later grant runs it, including
	 * grants made by restorePurchases, until another purchase replaces it.
	 */
	private Runnable onPurchaseComplete;

	public BillingManager(AndroidLauncher launcher, AdController adController)
	{
		this.launcher = launcher;
		this.adController = adController;

		billingClient = new BillingClient.Builder(launcher)
				.setListener(this).build();
	}

	@Override
	public void init(PlayerData listener)
	{
		purchaseListener = listener;
	}

	@Override
	public void restore()
	{
		Log.d(getClass().getSimpleName(), "Connecting to Google Billing services...");
		billingClient.startConnection(this);
	}

	@Override
	public void purchase(final Reward reward, Runnable onPurchaseComplete)
	{
		Log.d(getClass().getSimpleName(), String.format("Purchasing item '%s'...", reward));
		// Stored before the flow launches, because the grant that runs it arrives later on another
		// callback.
		this.onPurchaseComplete = onPurchaseComplete;
		launcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The returned code only reports whether the flow could start; the purchase itself
				// is reported later in onPurchasesUpdated.
				int result = billingClient.launchBillingFlow(launcher, new BillingFlowParams.Builder()
						.a(reward.getKey())
						.b(BillingClient.SkuType.INAPP).build());

				Log.d(BillingManager.class.getSimpleName(), String.format("Launch billing flow result : %d", result));
				// Only the already-owned code is shown to the player; any other launch code is
				// only logged.
				if (result == BillingClient.BillingResponse.ITEM_ALREADY_OWNED)
					launcher.showToast(R.string.billing_item_already_owned, Toast.LENGTH_SHORT);
			}
		});
	}

	public void restorePurchases()
	{
		Log.d(getClass().getSimpleName(), "Restoring purchases...");
		// This query runs synchronously and is reached from onBillingSetupFinished, after the
		// connection started by restore.
		Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

		// A null list means nothing is granted or revoked.
		if (purchasesResult.getPurchasesList() != null)
		{
			for (Purchase p : purchasesResult.getPurchasesList())
			{
				// Purchase state: 0 = purchased, 2 = refunded
				if (p.d() == 0)
					handlePurchase(p);
				else if (p.d() == 2)
					refundPurchase(p);
				else
					Log.d(getClass().getSimpleName(), String.format("Purchased (%s %s) canceled.",
							p.a(), p.c()));
			}
		}
	}

	@Override
	public void onBillingSetupFinished(int billingResponseCode)
	{
		Log.d(getClass().getSimpleName(), String.format("Billing setup finished with code %d.",
				billingResponseCode));
		// Purchases are restored for any setup code, failures included; restorePurchases relies on
		// a null list to do nothing in that case.
		restorePurchases();
	}

	@Override
	public void onBillingServiceDisconnected()
	{
		Log.d(getClass().getSimpleName(), "Billing service disconnected.");
	}

	@Override
	public void onPurchasesUpdated(int responseCode, List<Purchase> purchases)
	{
		// OK with a null list does not match here and falls through to the generic-error toast.
		if (responseCode == BillingClient.BillingResponse.OK && purchases != null)
		{
			for (Purchase purchase : purchases)
				handlePurchase(purchase);
		}
		else if (responseCode == BillingClient.BillingResponse.USER_CANCELED)
			launcher.showToast(R.string.billing_response_user_canceled, Toast.LENGTH_SHORT);
		else
			launcher.showToast(R.string.billing_response_generic_error, Toast.LENGTH_SHORT);
	}

	private void handlePurchase(Purchase purchase)
	{
		final Reward reward = Reward.fromKey(purchase.b());
		// A consumable is granted only after consumeAsync reports OK, so a failed consume grants
		// nothing and only shows an error toast.
		if (reward.isConsumable())
		{
			Log.d(getClass().getSimpleName(), String.format("Consuming purchased item '%s'...", reward));
			billingClient.consumeAsync(purchase.e(), new ConsumeResponseListener()
			{
				@Override
				public void onConsumeResponse(String purchaseToken, int responseCode)
				{
					if (responseCode == BillingClient.BillingResponse.OK)
					{
						Log.d(getClass().getSimpleName(), String.format("Purchased item '%s' consumed.",
								reward));
						reward.grant(purchaseListener, adController);

						if (onPurchaseComplete != null)
							onPurchaseComplete.run();
					}
					else
					{
						Log.d(getClass().getSimpleName(), String.format("Error while consuming purchased item '%s'.",
								reward));
						launcher.showToast(R.string.billing_consume_error, Toast.LENGTH_LONG);
					}
				}
			});
		}
		else
		{
			// A non-consumable is granted every time it is seen, so each startup restore grants it
			// again.
			Log.d(getClass().getSimpleName(), String.format("Purchased non-consumable item '%s'.", reward));
			reward.grant(purchaseListener, adController);

			if (onPurchaseComplete != null)
				onPurchaseComplete.run();
		}
	}

	private void refundPurchase(Purchase purchase)
	{
		Reward reward = Reward.fromKey(purchase.b());
		Log.d(getClass().getSimpleName(), String.format("Refunding item %s (%s %s)...",
				reward, purchase.a(), purchase.c()));
		// Revoking works on the player data given to init; the ad controller is not involved.
		reward.revoke(purchaseListener);
	}
}
