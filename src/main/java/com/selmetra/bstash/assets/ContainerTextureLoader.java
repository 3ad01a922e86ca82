/*
 * Maps every ContainerKind to its idle texture, taken from the core atlas of the shared
 * CoreAssets. It queues nothing itself, so CoreAssets.finishLoading must run before this
 * finishLoading.
 */
package com.selmetra.bstash.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selmetra.bstash.container.ContainerKind;
import com.selmetra.bstash.player.PlayerData;

import java.util.HashMap;
import java.util.Map;

public class ContainerTextureLoader extends AssetsBase {
    private CoreAssets coreAssets;
    private Map<ContainerKind, TextureRegion> containerTextures = new HashMap<>();

    public ContainerTextureLoader(AssetManager assetManager, PlayerData playerData, CoreAssets coreAssets) {
        super(assetManager, playerData);
        this.coreAssets = coreAssets;
    }

    @Override
    public void queueAssets() {
    }

    @Override
    public void finishLoading() {
        for (ContainerKind containerKind : ContainerKind.values()) {
            // The region name is the kind name in lower case, so a kind named X looks up
            // "container/x/idle". A missing region is stored as null.
            containerTextures.put(
                    containerKind,
                    coreAssets.findRegion(String.format("container/%s/idle", containerKind.name().toLowerCase()))
            );
        }
    }

    public TextureRegion getContainerTexture(ContainerKind containerKind) {
        TextureRegion containerTexture = containerTextures.get(containerKind);
        // Null covers two cases: finishLoading has not run yet, or the atlas had no region for
        // this kind.
        if (containerTexture == null) {
            throw new IllegalArgumentException(String.format("The container texture for type '%s' is not loaded.",
                    containerKind.name()));
        }

        return containerTexture;
    }

    public CoreAssets getCoreAssets() {
        return coreAssets;
    }
}
