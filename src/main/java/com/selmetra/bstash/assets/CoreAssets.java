/*
 * Queues and then collects the shared game assets: two texture atlases, two music tracks, seven
 * common sounds and one font per FontSize. queueAssets only puts requests on the AssetManager.
 * finishLoading must run after the manager has loaded those assets, because get fails for any
 * asset that is not loaded. finishLoading fills the skin and the music and sound registries, which
 * the getters and the other loaders read.
 */
package com.selmetra.bstash.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.selmetra.bstash.hud.FontSize;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.core.assets.ActorSlot;
import com.selmetra.core.assets.FontLoader;
import com.selmetra.core.assets.MusicKey;
import com.selmetra.core.assets.MusicRegistry;
import com.selmetra.core.assets.SoundRegistry;

public class CoreAssets extends AssetsBase {
    private TextureAtlas skinsAtlas;
    private TextureAtlas coreAtlas;
    private MusicRegistry musicTracks = new MusicRegistry();
    /**
     * This initializer reads the inherited playerData. Field initializers run only after the super
     * constructor returns.
     */
    private SoundRegistry soundEffects = new SoundRegistry(playerData);
    /**
     * Stays empty until finishLoading adds the atlas regions and fonts and then loads the UI JSON
     * into it.
     */
    private Skin skin = new Skin();

    public CoreAssets(AssetManager assetManager, PlayerData playerData) {
        super(assetManager, playerData);
    }




    @Override
    public void queueAssets() {
        assetManager.load("gfx/Core.atlas", TextureAtlas.class);
        assetManager.load("gfx/Skins.atlas", TextureAtlas.class);

        assetManager.load("music/menuAndInGame_NORMAL.mp3", Music.class);
        assetManager.load("music/menuAndInGame_FAST.mp3", Music.class);

        assetManager.load("sound/common/pickedUp.mp3", Sound.class);
        assetManager.load("sound/common/droppedInContainer.mp3", Sound.class);
        assetManager.load("sound/common/buttonClick.mp3", Sound.class);
        assetManager.load("sound/common/buyItem.mp3", Sound.class);
        assetManager.load("sound/common/notEnoughCurrency.mp3", Sound.class);
        assetManager.load("sound/common/skinUnlocked.mp3", Sound.class);
        assetManager.load("sound/common/countdown.mp3", Sound.class);

        com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver resolver = new com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver();
        // The loaders are set before the font load calls, so those requests go through FontLoader
        // and the FreeType generator loader.
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        assetManager.setLoader(BitmapFont.class, new FontLoader(resolver));
        for (FontSize fontSize : FontSize.values()) {
            FontLoader.FontParameters params = new FontLoader.FontParameters();
            params.fontFileName = "skin/" + fontSize.getFontFile();
            params.fontName = fontSize.name();
            params.fontSize = fontSize.getFontSize();
            // The asset key is the enum name, not a file path, because the file comes from params.
            // finishLoading fetches the font under the same name.
            assetManager.load(fontSize.name(), BitmapFont.class, params);
        }
    }

    @Override
    public void finishLoading() {
        coreAtlas = assetManager.get("gfx/Core.atlas", TextureAtlas.class);
        // Sets the core atlas field that findRegion and getFrames read. Before this point both
        // methods throw NullPointerException.
        skin.addRegions(coreAtlas);

        skinsAtlas = assetManager.get("gfx/Skins.atlas", TextureAtlas.class);
        skin.addRegions(skinsAtlas);

        musicTracks.add(MusicTrack.MENU_AND_IN_GAME_NORMAL, assetManager.get("music/menuAndInGame_NORMAL.mp3", Music.class));
        musicTracks.add(MusicTrack.MENU_AND_IN_GAME_FAST, assetManager.get("music/menuAndInGame_FAST.mp3", Music.class));

        // Each sound is fetched by the path it was queued under and registered under its
        // SoundEffect key, which getSound and MalusLoader's fallback look up.
        Sound pickup = assetManager.get("sound/common/pickedUp.mp3", Sound.class);
        soundEffects.add(SoundEffect.INTERACTIVE_ACTOR_PICKED_UP, pickup);

        Sound droppedInContainer = assetManager.get("sound/common/droppedInContainer.mp3", Sound.class);
        soundEffects.add(SoundEffect.INTERACTIVE_ACTOR_DROPPED_IN_CONTAINER, droppedInContainer);

        Sound button = assetManager.get("sound/common/buttonClick.mp3", Sound.class);
        soundEffects.add(SoundEffect.BUTTON_CLICK, button);

        Sound buyItem = assetManager.get("sound/common/buyItem.mp3", Sound.class);
        soundEffects.add(SoundEffect.BUY_ITEM, buyItem);

        Sound notEnoughCurrency = assetManager.get("sound/common/notEnoughCurrency.mp3", Sound.class);
        soundEffects.add(SoundEffect.NOT_ENOUGH_CURRENCY, notEnoughCurrency);

        Sound skinUnlocked = assetManager.get("sound/common/skinUnlocked.mp3", Sound.class);
        soundEffects.add(SoundEffect.SKIN_UNLOCKED, skinUnlocked);

        Sound countdown = assetManager.get("sound/common/countdown.mp3", Sound.class);
        soundEffects.add(SoundEffect.COUNTDOWN, countdown);

        for (FontSize fontSize : FontSize.values()) {
            BitmapFont bitmapFont = assetManager.get(fontSize.name(), BitmapFont.class);
            // Registered under the FontSize name, the same name used as the asset key.
            skin.add(fontSize.name(), bitmapFont);
            // Unloads the asset stored under the font file path plus ".gen" once the font has been
            // fetched. The font itself stays loaded and held by the skin.
            assetManager.unload("skin/" + fontSize.getFontFile() + ".gen");
        }

        // Runs last because the JSON refers to fonts and regions by name, and Skin resolves those
        // names while it loads.
        skin.load(Gdx.files.internal("skin/uiskin.json"));
    }

    /**
     * Searches the core atlas only, unlike getFrames. Returns null if the name is absent.
     */
    public TextureAtlas.AtlasRegion findRegion(String name) {
        return coreAtlas.findRegion(name);
    }

    public Array<TextureAtlas.AtlasRegion> getFrames(String name) {
        Array<TextureAtlas.AtlasRegion> foundRegions = coreAtlas.findRegions(name);
        // Falls back to the skins atlas when the core atlas has no matching regions.
        if (foundRegions.size <= 0) {
            // The result can still be empty if neither atlas has the name. Callers then get an
            // empty array, not null.
            foundRegions = skinsAtlas.findRegions(name);
        }

        return foundRegions;
    }

    public Skin getSkin() {
        return skin;
    }

    public com.selmetra.bstash.audio.SoundEffect getSound(ActorSlot slot) {
        return soundEffects.get(slot);
    }

    public Music getMusic(MusicKey trackType) {
        return musicTracks.get(trackType);
    }
}
