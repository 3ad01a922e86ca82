/*
 * Loads and serves collectible animations per skin and per skill, plus the collectible event
 * sounds. queueAssets puts five sound files on the shared AssetManager. After they load,
 * finishLoading builds an AnimationSet per skin, with one entry per crack state, and per skill,
 * with IDLE only, from CoreAssets frames, and it fills the single SoundRegistry. The getters read
 * what finishLoading stored, and getSound falls back to the CoreAssets sounds.
 */
package com.selmetra.bstash.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Array;
import com.selmetra.bstash.audio.SoundEffect;
import com.selmetra.bstash.collectible.CollectibleEvent;
import com.selmetra.bstash.collectible.CrackState;
import com.selmetra.bstash.player.PlayerState;
import com.selmetra.bstash.player.SkillType;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.screens.SkinType;
import com.selmetra.core.assets.ActorSlot;
import com.selmetra.common.media.AnimationSet;
import com.selmetra.core.assets.SoundRegistry;

import java.util.HashMap;
import java.util.Map;

public class CollectibleAssets extends AssetsBase {

	/**
	 * One AnimationSet per skin, keyed by CrackState.
	 */
	private Map<SkinType, AnimationSet> skinAnimations = new HashMap<SkinType, AnimationSet>();
	/**
	 * One AnimationSet per skill, keyed by PlayerState. Only IDLE is filled.
	 */
	private Map<SkillType, AnimationSet> wrapperAnimations = new HashMap<SkillType, AnimationSet>();
	private SoundRegistry sounds;

	/**
	 * Supplies frames for both animation maps and the fallback sounds for getSound.
	 */
	private CoreAssets loader;

	public CollectibleAssets(AssetManager assetManager, PlayerData data,
                             CoreAssets coreAssetsLoader) {
		super(assetManager, data);
		// One SoundRegistry serves every collectible event and is built with the player data.
		sounds = new SoundRegistry(
				playerData);
		loader = coreAssetsLoader;
	}

	/**
	 * Keep these five paths in step with the ones finishLoading puts into the sound set.
	 */
	public void queueAssets() {
		assetManager.load("sound/collectible/collectedOK.mp3", com.badlogic.gdx.audio.Sound.class);
		assetManager.load("sound/collectible/firstCracking.mp3",
						com.badlogic.gdx.audio.Sound.class);
		assetManager.load("sound/collectible/lastCracking.mp3",
						com.badlogic.gdx.audio.Sound.class);
		assetManager.load("sound/collectible/exploding.mp3",
						com.badlogic.gdx.audio.Sound.class);
		assetManager.load("sound/collectible/teleport.mp3",
						com.badlogic.gdx.audio.Sound.class);
	}

	public void finishLoading() {
		for (SkinType eSkinType : SkinType.values()) {
			AnimationSet skinAnimationList = new AnimationSet();
			skinAnimations.put(eSkinType, skinAnimationList);

			// Each crack state of a skin gets its own Animation built from the same frames at
			// skin.getPath(), with frame duration 0 and NORMAL play, so all crack states show the
			// same frames.
			for (CrackState eCrackState : CrackState.values()) {
				loadSkinAnimation(eSkinType, eCrackState, 0, Animation.PlayMode.NORMAL);
			}
		}

		for (SkillType eSkillType : SkillType.values()) {
			AnimationSet wrapperAnimationList = new AnimationSet();
			wrapperAnimations.put(eSkillType, wrapperAnimationList);

			// Only IDLE is loaded, so getWrapperAnimation throws IllegalArgumentException for any
			// other PlayerState.
			loadWrapperAnimation(eSkillType, PlayerState.IDLE, 0, Animation.PlayMode.NORMAL);
		}

		// Events map to files as follows: COLLECTED_OK to collectedOK, WARNING_DEATH to
		// firstCracking, IMMINENT_DEATH to lastCracking, EXPLODING to exploding and TELEPORT to
		// teleport. AssetManager.get throws if a file is not yet loaded.
		sounds.add(CollectibleEvent.COLLECTED_OK,
				assetManager.get("sound/collectible/collectedOK.mp3",
						com.badlogic.gdx.audio.Sound.class));

		sounds.add(CollectibleEvent.WARNING_DEATH,
				assetManager.get("sound/collectible/firstCracking.mp3",
						com.badlogic.gdx.audio.Sound.class));

		sounds.add(CollectibleEvent.IMMINENT_DEATH,
				assetManager.get("sound/collectible/lastCracking.mp3",
						com.badlogic.gdx.audio.Sound.class));

		sounds.add(CollectibleEvent.EXPLODING,
				assetManager.get("sound/collectible/exploding.mp3",
						com.badlogic.gdx.audio.Sound.class));

		sounds.add(CollectibleEvent.TELEPORT,
				assetManager.get("sound/collectible/teleport.mp3",
						com.badlogic.gdx.audio.Sound.class));
	}

	private void loadSkinAnimation(SkinType skin, CrackState crack, float speed,
			Animation.PlayMode playMode) {
		// The frame path comes from the skin alone, so the crack argument only chooses the key the
		// animation is stored under.
		Array frames = loader.getFrames(skin.getPath());
		Animation animation = new Animation<>(
				speed, frames, playMode);
		skinAnimations.get(skin).put(crack, animation);
	}

	private void loadWrapperAnimation(SkillType type, PlayerState state,
			float speed, Animation.PlayMode playMode) {

		// Frames are read by skill name and state name, as in "collectibleWrapper/<SKILL>/IDLE".
		Array frames = loader
				.getFrames(String.format("collectibleWrapper/%s/%s",
						type.name(), state.name()));
		Animation animation = new Animation<>(
				speed, frames, playMode);
		wrapperAnimations.get(type).put(state, animation);
	}

	/**
	 * finishLoading must run first. Until then the outer lookup gives null, and the inner call
	 * throws NullPointerException instead of the message below.
	 */
	public Animation getSkinAnimation(SkinType skin,
			CrackState crack) {
		Animation animation = skinAnimations
				.get(skin).get(crack);
		if (animation == null) {
			throw new IllegalArgumentException(
					String.format(
							"The collectible animation '%s' for skin '%s' is not loaded.",
							crack.name(), skin.name()));
		}
		return animation;
	}

	public Animation getWrapperAnimation(
			SkillType skillType, PlayerState state) {
		// As with skins, a skill map that is not yet built gives NullPointerException before the
		// null check below.
		Animation animation = wrapperAnimations.get(
				skillType).get(state);
		if (animation == null) {
			throw new IllegalArgumentException(
					String.format(
							"The collectible wrapper animation '%s' for type '%s' is not loaded.",
							state.name(), skillType.name()));
		}
		return animation;
	}

	public SoundEffect getSound(ActorSlot slot) {
		// Events registered in finishLoading are found here. Any other slot goes to the CoreAssets
		// sounds, and the call throws only if that lookup also returns null.
		SoundEffect sound = sounds.get(slot);
		if (sound == null) {
			sound = loader.getSound(slot);
			if (sound == null) {
				throw new IllegalArgumentException(String.format(
						"The sound '%s' is not loaded.", slot.name()));
			}
		}
		return sound;
	}
}
