package com.selmetra.bstash.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.selmetra.bstash.audio.SoundEffect;
import com.selmetra.bstash.bonus.MalusEffect;
import com.selmetra.bstash.bonus.MalusType;
import com.selmetra.bstash.bonus.IdleBehavior;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.core.assets.ActorSlot;
import com.selmetra.common.media.AnimationSet;
import com.selmetra.core.assets.SoundRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-malus animations and sounds. Sounds missing for a malus fall back to the common sounds
 * in CoreAssets.
 */
public class MalusLoader extends AssetsBase {
    private CoreAssets coreAssets;
    private Map<MalusType, AnimationSet> malusAnimations = new HashMap<>();
    private Map<MalusType, SoundRegistry> malusSounds = new HashMap<>();

    public MalusLoader(AssetManager assetManager, PlayerData playerData, CoreAssets coreAssets) {
        super(assetManager, playerData);
        this.coreAssets = coreAssets;
    }

    @Override
    public void queueAssets() {
        // Every malus type has an activated sound. Only FASTER_COLLECTIBLE_DEATH also has an
        // inactivated one.
        for (MalusType malus : MalusType.values()) {
            String activatedSound = String.format("sound/malus/%s/%s.mp3", malus.name(), MalusEffect.EFFECT_ACTIVATED.name());
            assetManager.load(activatedSound, Sound.class);
        }
        assetManager.load(String.format("sound/malus/%s/%s.mp3", MalusType.FASTER_COLLECTIBLE_DEATH, MalusEffect.EFFECT_INACTIVATED.name()), Sound.class);
    }

    @Override
    public void finishLoading() {
        // Every malus gets an AnimationSet, and only IDLE is added. With a zero frame duration,
        // the animation shows its last frame as soon as state time is above zero.
        for (MalusType malus : MalusType.values()) {
            malusAnimations.put(malus, new AnimationSet());
            addAnimation(malus, IdleBehavior.IDLE, 0f, Animation.PlayMode.NORMAL);
        }

        // This loop creates each malus's SoundRegistry, so it must run before the inactivated
        // sound is added below.
        for (MalusType malus : MalusType.values()) {
            String activatedSound = String.format("sound/malus/%s/%s.mp3", malus.name(), MalusEffect.EFFECT_ACTIVATED.name());
            SoundRegistry malusSoundEffects = new SoundRegistry(playerData);
            malusSoundEffects.add(MalusEffect.EFFECT_ACTIVATED, assetManager.get(activatedSound, Sound.class));
            malusSounds.put(malus, malusSoundEffects);
        }

        String inactivated = String.format("sound/malus/%s/%s.mp3", MalusType.FASTER_COLLECTIBLE_DEATH, MalusEffect.EFFECT_INACTIVATED.name());
        // This depends on the registry created in the loop above. Moving it earlier would throw a
        // NullPointerException.
        malusSounds.get(MalusType.FASTER_COLLECTIBLE_DEATH).add(
                MalusEffect.EFFECT_INACTIVATED,
                assetManager.get(inactivated, Sound.class)
        );
    }

    private void addAnimation(MalusType malus, IdleBehavior idleBehavior, float duration, Animation.PlayMode playMode) {
        // Region names are "malus/<MALUS>/<BEHAVIOR>" using enum names as they stand. getFrames
        // falls back to the skins atlas.
        Array<TextureAtlas.AtlasRegion> textureRegions = coreAssets.getFrames(String.format("malus/%s/%s", malus.name(), idleBehavior.name()));
        Animation animation = new Animation<>(duration, textureRegions, playMode);
        malusAnimations.get(malus).put(idleBehavior, animation);
    }

    public Animation getAnimation(MalusType malus, IdleBehavior idleBehavior) {
        // The set exists for every MalusType only after finishLoading. Before that, this line
        // throws a NullPointerException.
        Animation animation = malusAnimations.get(malus).get(idleBehavior);
        if (animation == null) {
            throw new IllegalArgumentException(String.format("The malus animation '%s' for type '%s' is not loaded.",
                    idleBehavior.name(), malus.name()));
        }

        return animation;
    }

    public SoundEffect getSound(MalusType malus, ActorSlot slot) {
        // Common sounds such as BUTTON_CLICK can be asked for through any malus. The exception is
        // thrown only when neither registry returns a sound.
        SoundEffect sound = malusSounds.get(malus).get(slot);
        if (sound == null) {
            sound = coreAssets.getSound(slot);
            if (sound == null) {
                throw new IllegalArgumentException(String.format("The sound '%s' is not loaded.",
                        slot.name()));
            }
        }

        return sound;
    }
}
