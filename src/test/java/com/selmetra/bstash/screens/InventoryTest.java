/*
 * Exercises the inventory screen end to end. Each case first writes a returning player's currency
 * and unlocked skins to the preferences, then launches the game into the inventory. It taps actors
 * found in the first stage and then reads a fresh copy of the saved player data to check currency,
 * items, skin states and achievements. Helpers find skin items by enum ordinal and buttons by skin
 * style name. They also reach private fields by reflection to count sound plays and to read the
 * currency label.
 */
package com.selmetra.bstash.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.IntArray;
import com.selmetra.bstash.GameStart;
import com.selmetra.bstash.PreferenceSettings;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.screen.GameScreen;
import com.selmetra.bstash.services.Achievement2;
import com.selmetra.ui.ResponsiveLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest
{
	@Test
	public void inventoryBuysItemsUnlocksAndSelectsSkinsForTheRun()
	{
		// Of the 230, the three items and the watermelon unlock leave 60, which the orange unlock
		// cannot cover.
		GameStart start = launch(230);
		// Indices 0, 3 and 4 pick three plus buttons; the saved counts below show they bought one
		// attract, one second chance and one fast forward.
		List<Button> plus = buttons(start, "plusButton");
		start.tap(plus.get(0)).tap(plus.get(3)).tap(plus.get(4));
		start.tap("skinButton").seconds(1);
		start.tap(lock(start, SkinType.WATERMELON));
		// The refusal count is read before and after the orange tap, so exactly one more play
		// shows the unlock was turned down.
		int refusals = plays(start, SoundEffect.NOT_ENOUGH_CURRENCY);
		start.tap(lock(start, SkinType.ORANGE));
		assertEquals(refusals + 1, plays(start, SoundEffect.NOT_ENOUGH_CURRENCY));
		// Tapping a skin's image selects it: watermelon ends in slot A and the original orange in
		// slot B.
		start.tap(skin(start, SkinType.WATERMELON).getImage()).tap(skin(start, SkinType.ORIGINAL_ORANGE).getImage());

		PlayerData saved = saved();
		assertEquals(60, (int) saved.getConsumable(Consumable.CURRENCY));
		assertEquals(1, (int) saved.getEntityCount(BonusType.ATTRACT));
		assertEquals(1, (int) saved.getConsumable(Consumable.SECOND_CHANCE));
		assertEquals(1, (int) saved.getConsumable(Consumable.FASTFORWARD));
		assertEquals(SkinState.LOCKED, saved.getSkinState(SkinType.ORANGE));
		assertEquals(SkinType.WATERMELON, saved.getSelectedSkinA());
		assertEquals(SkinType.ORIGINAL_ORANGE, saved.getSelectedSkinB());

		// Two frames into the run, each selected skin's drawable must be on some Image in the
		// world, matched by identity with the skin's drawable for that path.
		start.tap("homeButton").seconds(1).tap("playButton").frames(2);
		Group world = ((GameScreen) start.game().getScreen()).getController().getWorld().getRoot();
		for (SkinType skin : new SkinType[] { SkinType.WATERMELON, SkinType.ORIGINAL_ORANGE })
			assertTrue(skin.name(), GameStart.actors(world, Image.class).stream()
					.anyMatch(image -> image.getDrawable() == skin(start).getDrawable(skin.getPath())));
	}

	@Test
	public void pricesMayTakeTheWholeBalanceButNoMore()
	{
		// The balance ends at exactly 0 with a single attract bought, so a price equal to what
		// remains is accepted and later taps are refused.
		GameStart start = launch(120, SkinType.ORANGE);
		// The list is gathered on the opening tab, and the same Button objects are tapped after
		// coming back from the skin tab.
		List<Button> plus = buttons(start, "plusButton");
		start.tap("skinButton").seconds(1).tap(lock(start, SkinType.WATERMELON));
		start.tap("powerupButton").seconds(1);
		for (Button button : plus)
			start.tap(button);

		PlayerData saved = saved();
		assertEquals(0, (int) saved.getConsumable(Consumable.CURRENCY));
		assertEquals(1, (int) saved.getEntityCount(BonusType.ATTRACT));
		assertEquals(0, saved.getEntityCount(BonusType.TELEPORT) + saved.getEntityCount(BonusType.FREEZE)
				+ saved.getConsumable(Consumable.SECOND_CHANCE) + saved.getConsumable(Consumable.FASTFORWARD));
		assertEquals(2, saved.countUnlockedSkins());
		assertTrue(saved.hasAchievement(Achievement2.SKINS_2));
		assertFalse(saved.hasAchievement(Achievement2.SKINS_5));
	}

	@Test
	public void selectionAlternatesSlotsAndSkipsLockedAndSelectedSkins()
	{
		// Only watermelon, orange and donut are owned and the balance is 0, so pizza stays locked
		// and its tap fills no slot.
		GameStart start = launch(0, SkinType.WATERMELON, SkinType.ORANGE, SkinType.DONUT).tap("skinButton").seconds(1);
		for (SkinType skin : new SkinType[] { SkinType.PIZZA, SkinType.ORIGINAL_ORANGE, SkinType.WATERMELON,
				SkinType.ORANGE, SkinType.DONUT, SkinType.ORIGINAL_BLUE })
			start.tap(skin(start, skin).getImage());

		// After the six taps, donut holds A and the original blue holds B, while the original
		// orange, watermelon and orange, chosen earlier, are back to UNLOCKED.
		PlayerData saved = saved();
		assertEquals(SkinType.DONUT, saved.getSelectedSkinA());
		assertEquals(SkinType.ORIGINAL_BLUE, saved.getSelectedSkinB());
		assertEquals(SkinState.LOCKED, saved.getSkinState(SkinType.PIZZA));
		for (SkinType skin : new SkinType[] { SkinType.ORIGINAL_ORANGE, SkinType.WATERMELON, SkinType.ORANGE })
			assertEquals(SkinState.UNLOCKED, saved.getSkinState(skin));
	}

	@Test
	public void theLastTabChosenDuringATransitionShowsAndABalanceChangedElsewhereIsPlacedForItsWidth()
	{
		// The powerup tab is chosen before the skin tab has finished appearing; once the change
		// ends, only the powerup tab's plus buttons are there.
		GameStart start = launch(5).tap("skinButton").tap("powerupButton").seconds(1);
		assertNotNull(start.button("plusButton"));
		assertNull(start.button("lockedButton"));

		start.back().seconds(1).tap("shopButton").seconds(1).back().seconds(1);
		// The balance changes while the inventory is not shown, so each screen must lay its label
		// out for the new, wider text when it opens.
		start.game().getSettings().setConsumable(Consumable.CURRENCY, 123456);
		placedForItsWidth(start.tap("inventoryButton").seconds(1), InventoryScreen.class);
		placedForItsWidth(start.back().seconds(1).tap("shopButton").seconds(1), CurrencyShopScreen.class);
	}

	private static void placedForItsWidth(GameStart start, Class<? extends Group> screen)
	{
		// If applyPosition moves the private currencyLabel by more than 0.001, the label had not
		// been placed for its current text.
		ResponsiveLabel label = ReflectionHelpers.getField(start.actor(screen), "currencyLabel");
		assertEquals("x 123456", label.getActor().getText().toString());
		float x = label.getX();
		label.applyPosition();
		assertEquals(x, label.getX(), 0.001f);
	}

	/** A returning player with this currency and these skins unlocked, in the inventory. */
	private static GameStart launch(int currency, SkinType... unlocked)
	{
		// Data is saved before launch so the game starts from it; the helper ends one second after
		// entering the inventory.
		PlayerData data = saved();
		data.setConsumable(Consumable.CURRENCY, currency);
		for (SkinType skin : unlocked)
			data.setSkinState(skin, SkinState.UNLOCKED);
		data.save();
		return GameStart.launch().untilMenu().tap("inventoryButton").seconds(1);
	}

	private static PlayerData saved()
	{
		// A new PreferenceSettings on each call reads back what was written, so the checks see
		// saved values.
		return new PreferenceSettings(RuntimeEnvironment.getApplication()).getPlayerData();
	}

	private static Skin skin(GameStart start)
	{
		return start.game().getResourceLoader().getSkin();
	}

	private static SkinItem skin(GameStart start, SkinType type)
	{
		// Relies on the skin items appearing in the first stage's tree in SkinType declaration
		// order.
		return GameStart.actors(start.stages().get(0).getRoot(), SkinItem.class).get(type.ordinal());
	}

	private static Button lock(GameStart start, SkinType type)
	{
		// The first Button inside a skin item is taken as its unlock control.
		return GameStart.actors(skin(start, type), Button.class).get(0);
	}

	private static List<Button> buttons(GameStart start, String style)
	{
		List<Button> found = new ArrayList<>();
		// A button matches when the skin resolves its style object to the given name.
		for (Button button : GameStart.actors(start.stages().get(0).getRoot(), Button.class))
			if (style.equals(skin(start).find(button.getStyle())))
				found.add(button);
		return found;
	}

	/** How often the sound played lately (the backend keeps its last eight streams). */
	private static int plays(GameStart start, SoundEffect effect)
	{
		try
		{
			// Reaches the asset's private sound object, then counts its stream ids; any reflection
			// failure fails the test.
			Object sound = field(start.game().getResourceLoader().getCoreAssets().getSound(effect), "sound");
			return ((IntArray) field(sound, "streamIds")).size;
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	private static Object field(Object owner, String name) throws ReflectiveOperationException
	{
		// getDeclaredField sees only fields declared on the runtime class itself, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
