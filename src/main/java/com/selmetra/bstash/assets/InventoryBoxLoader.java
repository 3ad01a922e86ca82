/*
 * Holds the "inventoryBox" region from the shared core atlas. It queues nothing, so CoreAssets
 * must finish loading first.
 */
package com.selmetra.bstash.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selmetra.bstash.player.PlayerData;

public class InventoryBoxLoader extends AssetsBase {
    private CoreAssets coreAssets;
    private TextureRegion inventoryBoxTexture;

    public InventoryBoxLoader(AssetManager assetManager, PlayerData playerData, CoreAssets coreAssets) {
        super(assetManager, playerData);
        this.coreAssets = coreAssets;
    }

    @Override
    public void queueAssets() {
    }

    @Override
    public void finishLoading() {
        // Stays null before this call, and also after it if the core atlas has no region of that
        // name.
        this.inventoryBoxTexture = coreAssets.findRegion("inventoryBox");
    }

    public TextureRegion getInventoryBoxTexture() {
        return inventoryBoxTexture;
    }
}
