/*
 * Owns the one AssetManager shared by every loader and drives the loaders in two phases.
 * loadPreLoading queues, loads and finishes the PreLoader in one call. loadGameResources only
 * queues the game assets; the caller then polls isLoaded and getProgress, and calls
 * finishGameLoading at the end. CoreAssets is handed to the other game loaders, which read its
 * atlases in their own finishLoading.
 */
package com.selmetra.bstash.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;
import com.selmetra.bstash.player.PlayerData;

import java.util.Arrays;
import java.util.List;

public class ResourceLoader {
    private PreLoader preLoader;
    private CoreAssets coreAssets;
    private CollectibleAssets collectibleAssets;
    private ContainerTextureLoader containerLoader;
    private BonusAssets bonusAssets;
    private MalusLoader malusLoader;
    private InventoryBoxLoader inventoryBoxLoader;

    public ResourceLoader(PlayerData playerData) {
        // All loaders get this one manager, so their requests share a single queue and every
        // loader fetches by path from the same store.
        AssetManager assetManager = new AssetManager();
        preLoader = new PreLoader(assetManager, playerData);
        coreAssets = new CoreAssets(assetManager, playerData);
        collectibleAssets = new CollectibleAssets(assetManager, playerData, coreAssets);
        containerLoader = new ContainerTextureLoader(assetManager, playerData, coreAssets);
        bonusAssets = new BonusAssets(assetManager, playerData, coreAssets);
        malusLoader = new MalusLoader(assetManager, playerData, coreAssets);
        inventoryBoxLoader = new InventoryBoxLoader(assetManager, playerData, coreAssets);
    }

    public void loadPreLoading() {
        Gdx.app.log(getClass().getSimpleName(), "Loading pre-loading resources...");
        preLoader.queueAssets();
        // Queue, load and finish must run in this order, because finishLoading reads assets with
        // get, which fails for anything not yet loaded.
        preLoader.loadAssets();
        preLoader.finishLoading();
        Gdx.app.log(getClass().getSimpleName(), "Pre-loading resources loaded.");
    }

    public void unloadPreLoading() {
        preLoader.unloadAtlas();
    }

    public void loadGameResources() {
        coreAssets.queueAssets();
        collectibleAssets.queueAssets();
        containerLoader.queueAssets();
        bonusAssets.queueAssets();
        malusLoader.queueAssets();
        inventoryBoxLoader.queueAssets();
        // Nothing is loaded here yet. The requests are only queued, and the message is logged once
        // all of them are queued.
        Gdx.app.log(getClass().getSimpleName(), "Loading game resources...");
    }

    public boolean isLoaded() {
        // The && chain stops at the first loader that is not finished. The PreLoader is not part
        // of this check.
        return coreAssets.isLoadingFinished()
                && collectibleAssets.isLoadingFinished()
                && containerLoader.isLoadingFinished()
                && bonusAssets.isLoadingFinished()
                && malusLoader.isLoadingFinished()
                && inventoryBoxLoader.isLoadingFinished();
    }

    public float getProgress() {
        List<AssetsBase> assetsBases = Arrays.asList(
                coreAssets,
                collectibleAssets,
                containerLoader,
                bonusAssets,
                malusLoader,
                inventoryBoxLoader
        );

        float progress = 0;
        for (AssetsBase assetsBase : assetsBases) {
            progress += assetsBase.getProgress();
        }

        // Each loader counts equally, however many assets it holds. If CoreAssets reports 0.5 and
        // the other five report 1.0, the result is 5.5 / 6, about 0.92.
        return progress / assetsBases.size();
    }

    public void finishGameLoading() {
        // CoreAssets finishes first because the other loaders look up regions in its atlases
        // during their own finishLoading.
        coreAssets.finishLoading();
        collectibleAssets.finishLoading();
        containerLoader.finishLoading();
        bonusAssets.finishLoading();
        malusLoader.finishLoading();
        inventoryBoxLoader.finishLoading();
        Gdx.app.log(getClass().getSimpleName(), "Game resources loaded.");
    }

    public PreLoader getPreLoader() {
        return preLoader;
    }

    public CoreAssets getCoreAssets() {
        return coreAssets;
    }

    public CollectibleAssets getCollectibleAssets() {
        return collectibleAssets;
    }

    public ContainerTextureLoader getContainerLoader() {
        return containerLoader;
    }

    public BonusAssets getBonusAssets() {
        return bonusAssets;
    }

    public MalusLoader getMalusLoader() {
        return malusLoader;
    }

    public InventoryBoxLoader getInventoryBoxLoader() {
        return inventoryBoxLoader;
    }

    public Skin getSkin() {
        // The skin exists from construction but stays empty until finishGameLoading.
        return coreAssets.getSkin();
    }

    public I18NBundle getMessages() {
        return preLoader.getMessages();
    }

    public String getMessage(String key) {
        // Works only after loadPreLoading. Before that the bundle is null and this line throws
        // NullPointerException.
        return preLoader.getMessages().get(key);
    }

    public String getFormattedMessage(String key, Object... elements) {
        return preLoader.getMessages().format(key, elements);
    }
}
