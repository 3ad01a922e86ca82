/*
 * Loads and serves each bonus type's animations and sounds. queueAssets puts four bonus sound
 * files on the shared AssetManager. Once they are loaded, finishLoading builds an AnimationSet of
 * IDLE and EFFECT_ON frames per type from the CoreAssets loader and fills a SoundRegistry per
 * type. The getters read these maps, so finishLoading must run first, and getBonusSound falls back
 * to the CoreAssets sounds for slots a type lacks.
 */
package com.selmetra.bstash.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Array;
import com.selmetra.bstash.audio.SoundEffect;
import com.selmetra.bstash.bonus.BonusEffect;
import com.selmetra.bstash.bonus.BonusState;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.core.assets.ActorSlot;
import com.selmetra.common.media.AnimationSet;
import com.selmetra.core.assets.SoundRegistry;

import java.util.HashMap;
import java.util.Map;

public class BonusAssets extends AssetsBase {

	/**
	 * Filled in finishLoading with one AnimationSet per bonus type, keyed by BonusState.
	 */
	private Map<BonusType, AnimationSet> animations = new HashMap<BonusType, AnimationSet>();
	/**
	 * Sounds per bonus type, keyed by the BonusEffect each sound plays for.
	 */
	private Map<BonusType, SoundRegistry> sounds = new HashMap<BonusType, SoundRegistry>();

	/**
	 * Supplies the animation frames and the shared sounds that getBonusSound falls back to.
	 */
	private CoreAssets loader;

	public BonusAssets(AssetManager assetManager, PlayerData data,
                       CoreAssets coreAssetsLoader) {
		super(assetManager, data);
		loader = coreAssetsLoader;
	}

	/**
	 * Keep these four type and effect pairs in step with the loadBonusSound calls in
	 * finishLoading, which build the same paths.
	 */
	public void queueAssets() {
		// Type and effect both go through %s here, as in loadBonusSound, so the two build
		// identical paths.
		String pathTmpl = "sound/bonus/%s/%s.mp3"; 

		assetManager
				.load(
						String.format(pathTmpl, BonusType.ATTRACT,
								BonusEffect.EFFECT_ACTIVE.name()),
						com.badlogic.gdx.audio.Sound.class);
		assetManager
				.load(
						String.format(pathTmpl, BonusType.TELEPORT,
								BonusEffect.EFFECT_ACTIVATED.name()),
						com.badlogic.gdx.audio.Sound.class);
		assetManager
				.load(
						String.format(pathTmpl, BonusType.FREEZE,
								BonusEffect.EFFECT_ACTIVATED.name()),
						com.badlogic.gdx.audio.Sound.class);
		assetManager
				.load(
						String.format(pathTmpl, BonusType.FREEZE,
								BonusEffect.EFFECT_ACTIVE.name()),
						com.badlogic.gdx.audio.Sound.class);
	}

	public void finishLoading() {
		for (BonusType bonusType : BonusType.values()) {
			AnimationSet bonusAnimations = new AnimationSet();
			animations.put(bonusType, bonusAnimations);

			// IDLE gets a frame duration of 0 and plays NORMAL. EFFECT_ON takes its seconds per
			// frame from the bonus type and loops.
			loadBonusAnimation(bonusType, BonusState.IDLE, 0,
					Animation.PlayMode.NORMAL);
			loadBonusAnimation(bonusType, BonusState.EFFECT_ON,
					bonusType.getFrameRate(BonusState.EFFECT_ON),
					Animation.PlayMode.LOOP);
		}

		// Every type gets a SoundRegistry, even types without their own sounds, because getBonusSound
		// calls get on it directly.
		for (BonusType e : BonusType.values()) {
			SoundRegistry soundMap = new SoundRegistry(
					playerData);
			sounds.put(e, soundMap);
		}

		// AssetManager.get throws unless the file was queued and fully loaded, so these calls need
		// queueAssets and a finished load first.
		loadBonusSound(BonusType.ATTRACT, BonusEffect.EFFECT_ACTIVE);
		loadBonusSound(BonusType.TELEPORT, BonusEffect.EFFECT_ACTIVATED);
		loadBonusSound(BonusType.FREEZE, BonusEffect.EFFECT_ACTIVATED);
		loadBonusSound(BonusType.FREEZE, BonusEffect.EFFECT_ACTIVE);

	}

	private void loadBonusSound(BonusType type, BonusEffect effect) {
		sounds.get(type)
				.add(
						effect,
						assetManager
								.get(String.format(
										"sound/bonus/%s/%s.mp3", type,
										effect.name()),
										com.badlogic.gdx.audio.Sound.class));
	}

	private void loadBonusAnimation(BonusType bonusType,
			BonusState bonusState, float speed,
			Animation.PlayMode playMode) {
		// Frames are found by type name and state name, e.g. FREEZE with EFFECT_ON reads
		// "bonus/FREEZE/EFFECT_ON".
		Array frames = loader
				.getFrames(String.format("bonus/%s/%s",
						bonusType.name(), bonusState.name()));
		// The speed becomes the Animation's frame duration, in seconds per frame.
		Animation animation = new Animation<>(
				speed, frames, playMode);
		animations.get(bonusType).put(bonusState, animation);
	}

	/**
	 * finishLoading loads only IDLE and EFFECT_ON for each type.
	 */
	public Animation getBonusAnimation(
			BonusType bonusType, BonusState bonusState) {
		// Before finishLoading the outer get returns null, and this line throws
		// NullPointerException rather than the message below.
		Animation animation = animations
				.get(bonusType).get(bonusState);
		if (animation == null) {
			throw new IllegalArgumentException(
					String.format(
							"The bonus animation '%s' for type '%s' is not loaded.",
							bonusState.name(), bonusType.name()));
		}
		return animation;
	}

	public SoundEffect getBonusSound(BonusType type,
			ActorSlot slot) {
		// A slot missing from this type's registry is looked up in the CoreAssets sounds. The call
		// throws only when neither has it.
		SoundEffect sound = sounds.get(type).get(
				slot);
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
