/*
 * Robolectric test that taps the menu's share, thumb-up and star buttons and checks the intent
 * each one starts, taken in order from the activity shadow. Sharing wraps an ACTION_SEND intent in
 * a chooser whose text contains this package's store page. The thumb-up and star buttons open
 * addresses with ACTION_VIEW, and the star button opens that same store page.
 */
package com.selmetra.bstash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SocialActionsTest
{
	@Test
	public void shareLikeAndRateSendTheirIntents()
	{
		GameStart start = GameStart.launch().untilMenu();
		ShadowActivity activity = shadowOf(start.activity);
		// The store address is built from the running package name, so the check follows whatever
		// application id the build uses.
		String store = "https://play.google.com/store/apps/details?id=" + start.activity.getPackageName();

		start.tap("shareButton");
		// getNextStartedActivity consumes intents in the order they were started, so each read
		// must come right after its own tap.
		Intent share = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(store));

		start.tap("thumbUpButton");
		Intent like = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, like.getAction());
		assertEquals("https://www.facebook.com/", like.getDataString());

		start.tap("starButton");
		Intent rate = activity.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(store, rate.getDataString());
	}
}
