/*
 * Checks EncryptedPreferences against Robolectric's shared preferences. Values of each kind
 * written by one instance are read back by another opened the same way, and no value is stored
 * under its plain name. Null removes a value, missing or unreadable values read as null or false,
 * and names outside the allowed set throw IllegalArgumentException.
 */
package com.selmetra.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selmetra.bstash.screens.SkinState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class EncryptedPreferencesTest
{
	private static final byte[] SALT = new byte[16];

	/**
	 * Every instance opens the same file with the same salt and allowed names, which lets a second
	 * instance read what the first wrote.
	 */
	private static EncryptedPreferences open()
	{
		return new EncryptedPreferences(RuntimeEnvironment.getApplication(), "test", SALT,
				new HashSet<>(Arrays.asList("text", "number", "yes", "state")), 2);
	}

	@Test
	public void valuesComeBackThroughAnotherInstanceAndNullRemoves()
	{
		EncryptedPreferences preferences = open();
		preferences.putString("text", "hello");
		preferences.putInt("number", -42);
		preferences.putBoolean("yes", true);
		preferences.putEnum("state", SkinState.SELECTED_B);

		EncryptedPreferences reopened = open();
		assertEquals("hello", reopened.getString("text"));
		assertEquals(-42, (int) reopened.getInt("number"));
		assertTrue(reopened.getBoolean("yes"));
		assertEquals(SkinState.SELECTED_B, reopened.getEnum("state", SkinState.class));
		// 4 derived keys, 2 fillers, 4 values, none under its own name
		assertEquals(10, RuntimeEnvironment.getApplication().getSharedPreferences("test", 0).getAll().size());
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("test", 0).getAll().containsKey("text"));

		// Putting null removes the value: contains turns false and the read gives null.
		reopened.putString("text", null);
		assertFalse(reopened.contains("text"));
		assertNull(reopened.getString("text"));
	}

	@Test
	public void missingOrBadValuesReadAsNullOrFalseAndUnknownNamesAreRefused()
	{
		EncryptedPreferences preferences = open();
		assertNull(preferences.getInt("number"));
		assertFalse(preferences.getBoolean("yes"));
		// A string stored under an int name can't be read as an int, so getInt gives null rather
		// than throwing.
		preferences.putString("number", "twelve");
		assertNull(preferences.getInt("number"));

		// Each call with an unknown name must throw IllegalArgumentException; the AssertionError
		// raised inside try isn't caught by that catch, so an accepted name fails the test.
		for (Runnable call : new Runnable[] { () -> preferences.putString("other", "x"), () -> preferences.contains("other"),
				() -> preferences.getString("other"), () -> preferences.getInt("other"),
				() -> preferences.getBoolean("other"), () -> preferences.getEnum("other", SkinState.class) })
		{
			try
			{
				call.run();
				throw new AssertionError("unknown name accepted");
			}
			catch (IllegalArgumentException expected)
			{
			}
		}
	}
}
