/*
 * Loads the splash atlas and the localized message bundle that are needed before the main game
 * assets. The atlas can be unloaded after the splash, while the messages stay loaded.
 */
package com.selmetra.bstash.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.I18NBundle;
import com.selmetra.bstash.config.Configuration;
import com.selmetra.bstash.player.PlayerData;

public class PreLoader extends AssetsBase {
    private Animation splashAnimation;
    private I18NBundle messages;

    public PreLoader(AssetManager assetManager, PlayerData playerData) {
        super(assetManager, playerData);
    }

    @Override
    public void queueAssets() {
        assetManager.load("gfx/PreLoading.atlas", TextureAtlas.class);
        assetManager.load("i18n/Messages", I18NBundle.class,
                new I18NBundleLoader.I18NBundleParameter(Configuration.INSTANCE.getLocale()));
    }

    @Override
    public void finishLoading() {
        TextureAtlas atlas = assetManager.get("gfx/PreLoading.atlas", TextureAtlas.class);
        // In debug the duration is zero, so the animation shows its last frame as soon as state
        // time is above zero. Otherwise 25 frames, for example, would play over one second.
        float splashFrameDuration = Configuration.INSTANCE.isDebug() ? 0f : 0.04f;
        splashAnimation = new Animation<>(splashFrameDuration, atlas.findRegions("splashLogo/splashLogo"),
                Animation.PlayMode.NORMAL);
        messages = assetManager.get("i18n/Messages", I18NBundle.class);
    }

    public Animation getSplashAnimation() {
        return splashAnimation;
    }

    public I18NBundle getMessages() {
        return messages;
    }

    public void unloadAtlas() {
        // The splash animation still refers to regions of this atlas, so it must not be drawn
        // after this call.
        assetManager.unload("gfx/PreLoading.atlas");
    }
}
