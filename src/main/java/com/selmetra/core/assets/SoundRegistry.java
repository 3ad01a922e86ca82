/*
 * Registers each sound under an actor slot as a SoundEffect that shares one PlayerData. Adding a
 * slot again replaces its effect, and get returns null for a slot never added.
 */
package com.selmetra.core.assets;

import com.badlogic.gdx.audio.Sound;
import com.selmetra.bstash.audio.SoundEffect;
import com.selmetra.bstash.player.PlayerData;

import java.util.HashMap;
import java.util.Map;

public class SoundRegistry {
    private Map<ActorSlot, SoundEffect> sounds = new HashMap<ActorSlot, SoundEffect>();
    private PlayerData playerData;

    public SoundRegistry(PlayerData playerData) {
        this.playerData = playerData;
    }

    public void add(ActorSlot slot, Sound sound) {
        sounds.put(slot, new SoundEffect(slot.name(), sound, playerData));
    }

    public SoundEffect get(ActorSlot slot) {
        return sounds.get(slot);
    }
}
