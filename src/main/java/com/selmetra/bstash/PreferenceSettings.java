/*
 * Stores player data as encrypted key-value preferences, with one entry per value of six enums.
 * The constructor registers every key up front. getPlayerData builds a PlayerData from stored
 * values or per-value defaults, and savePlayerData writes every value back under the same keys.
 */
package com.selmetra.bstash;

import android.content.Context;

import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.PlayerStorage;
import com.selmetra.bstash.player.Statistic;
import com.selmetra.bstash.screens.SkinState;
import com.selmetra.bstash.screens.SkinType;
import com.selmetra.bstash.services.Achievement2;
import com.selmetra.prefs.EncryptedPreferences;

import java.util.HashSet;
import java.util.Set;

public class PreferenceSettings implements PlayerStorage
{
	private static final byte[] SALT = { 83, -27, 14, 102, -91, 7, 60, -118, 39, -3, 121, -66, 5, 88, -44, 17 };

	private EncryptedPreferences preferences;

	public PreferenceSettings(Context context)
	{
		// Every key later read or written comes from one of these six enums, so the set built here
		// covers all of them.
		Set<String> keys = new HashSet<String>();
		for (Enum<?>[] values : new Enum<?>[][] { BonusType.values(), Consumable.values(), Flag.values(),
				Statistic.values(), SkinType.values(), Achievement2.values() })
			for (Enum<?> value : values)
				keys.add(key(value));
		preferences = new EncryptedPreferences(context, "playerData", SALT, keys, 8);
	}

	@Override
	public PlayerData getPlayerData()
	{
		PlayerData data = new PlayerData(this);
		// A missing key falls back to a default instead of reading a value that was never stored.
		// The default is zero for bonus counts and the enum value's own default for every other
		// kind.
		for (BonusType type : BonusType.values())
			data.setEntityCount(type, preferences.contains(key(type)) ? preferences.getInt(key(type)) : 0);
		for (Consumable consumable : Consumable.values())
			data.setConsumable(consumable, preferences.contains(key(consumable)) ? preferences.getInt(key(consumable))
					: consumable.getInitialValue());
		for (Flag flag : Flag.values())
			data.setFlag(flag, preferences.contains(key(flag)) ? preferences.getBoolean(key(flag)) : flag.isEnabled());
		for (Statistic statistic : Statistic.values())
			data.setStatistic(statistic, preferences.contains(key(statistic)) ? preferences.getInt(key(statistic))
					: statistic.getInitialValue());
		for (SkinType skin : SkinType.values())
			data.setSkinState(skin, preferences.contains(key(skin)) ? preferences.getEnum(key(skin), SkinState.class)
					: skin.getDefaultState());
		for (Achievement2 achievement : Achievement2.values())
			data.setAchievement(achievement, preferences.contains(key(achievement)) ? preferences.getBoolean(key(achievement))
					: achievement.isUnlockedByDefault());
		return data;
	}

	@Override
	public void savePlayerData(PlayerData data)
	{
		// Every value of each enum is written, not only the ones that changed.
		for (BonusType type : BonusType.values())
			preferences.putInt(key(type), data.getEntityCount(type));
		for (Consumable consumable : Consumable.values())
			preferences.putInt(key(consumable), data.getConsumable(consumable));
		for (Flag flag : Flag.values())
			preferences.putBoolean(key(flag), data.getFlag(flag));
		for (Statistic statistic : Statistic.values())
			preferences.putInt(key(statistic), data.getStatistic(statistic));
		for (SkinType skin : SkinType.values())
			preferences.putEnum(key(skin), data.getSkinState(skin));
		for (Achievement2 achievement : Achievement2.values())
			preferences.putBoolean(key(achievement), data.hasAchievement(achievement));
	}

	private static String key(Enum<?> value)
	{
		// getDeclaringClass gives the enum type even for a constant with its own body, so
		// Flag.MUSIC_OFF becomes the key "Flag.MUSIC_OFF".
		return value.getDeclaringClass().getSimpleName() + "." + value.name();
	}
}
