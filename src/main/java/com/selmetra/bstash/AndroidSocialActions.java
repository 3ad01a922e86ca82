/*
 * Carries out the share, like, rate and rate-prompt actions on Android by starting intents from
 * the launcher activity. The messages and settings it reads are inherited from RateAppManager, and
 * they must be set before any of these actions run, as GameMain.create does.
 */
package com.selmetra.bstash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selmetra.bstash.config.Configuration;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.services.RateAppManager;

public class AndroidSocialActions extends RateAppManager
{
	private AndroidLauncher launcher;

	public AndroidSocialActions(AndroidLauncher launcher)
	{
		this.launcher = launcher;
	}

	@Override
	public void share()
	{
		share(messages.format("share.text", getStoreUrl()));
	}

	@Override
	public void share(int score)
	{
		share(messages.format("share.score.text", score, getStoreUrl()));
	}

	@Override
	public void like()
	{
		open(Configuration.INSTANCE.getFacebookUrl());
	}

	@Override
	public void rate()
	{
		open(getStoreUrl());
	}

	@Override
	protected void showRateDialog()
	{
		// Android dialogs must be built on the UI thread, so the dialog is posted there instead of
		// being built on the calling thread.
		launcher.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				new AlertDialog.Builder(launcher)
						.setMessage(messages.get("rate.message"))
						.setPositiveButton(messages.get("rate.now"), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								rate();
							}
						})
						.setNeutralButton(messages.get("rate.later"), null)
						.setNegativeButton(messages.get("rate.never"), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Choosing never stores the flag and saves at once, so the choice
								// lasts past this session. The neutral button only closes the
								// dialog.
								settings.setFlag(Flag.NEVER_REMIND_ME_OF_RATE_APP_STORE, true);
								settings.save();
							}
						}).create().show();
			}
		});
	}

	private void share(String text)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// A chooser lets the user pick the receiving app. No title is given.
		launcher.startActivity(Intent.createChooser(intent, null));
	}

	private void open(String url)
	{
		launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private String getStoreUrl()
	{
		// The store link is built from the running package name, so it follows whatever app id is
		// installed.
		return "https://play.google.com/store/apps/details?id=" + launcher.getPackageName();
	}
}
