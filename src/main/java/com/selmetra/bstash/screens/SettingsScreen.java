/*
 * Builds a settings screen with sound and music toggles, a play-services sign-in button, a help
 * button, a home button and a privacy-policy link. Each toggle flips a flag on the shared
 * PlayerData, saves it, and picks the button style from the flag read afterwards. The four round
 * buttons are laid out left to right from the sound button. onShow restyles the play-services
 * button because the sign-in state can change while the screen is not shown.
 */
package com.selmetra.bstash.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.hud.BaseScreen;
import com.selmetra.bstash.hud.SoundClickListener;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.services.AdController;
import com.selmetra.bstash.services.GameServices;

public class SettingsScreen extends BaseScreen {

    private GameMain game;
    private PlayerData settings;
    private GameServices playServices;
    /**
     * The AdController from GameMain; this screen uses it only to open the privacy policy.
     */
    private AdController linkOpener;
    private ScreenCallbacks callbacks;

    /**
     * Kept as a field so onShow and the sign-in callback can restyle it after build.
     */
    private Button playServicesButton;

    /**
     * build runs last because its listeners and initial styles read settings, playServices,
     * linkOpener and callbacks.
     */
    public SettingsScreen(GameMain game, Placement displayArea, ScreenCallbacks callbacks) {
        super(game.getResourceLoader(), displayArea);

        this.game = game;
        this.settings = game.getSettings();
        this.playServices = game.getGameServices();
        this.linkOpener = game.getAdController();
        this.callbacks = callbacks;

        build();
    }

    @Override
    protected void build() {
        Label settingsLabel = new Label(assets.getMessage("settings"), assets.getSkin(), "settingsTitle");
        // The title is centred horizontally, with its bottom edge at 80% of the screen height.
        settingsLabel.setPosition((size.width - settingsLabel.getWidth()) * 0.5f, size.height * 0.8f);
        addActor(settingsLabel);

        // Back
        Button exitButton = new Button(assets.getSkin(), "homeButton");
        Placement exitButtonPlacement = Placement.scaledToHeight(size.height * 0.15f, exitButton.getWidth(), exitButton.getHeight());
        exitButton.setSize(exitButtonPlacement.x, exitButtonPlacement.y);
        // The top edge sits 0.2 button heights below the top of the screen.
        exitButton.setPosition(exitButton.getWidth() * 0.2f, size.height - exitButton.getHeight() * 1.2f);
        addActor(exitButton);
        exitButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                callbacks.showMainMenu();
            }
        });

        // Sound
        String soundKey = settings.getFlag(Flag.SOUND_OFF) ? "soundOffButton" : "soundOnButton";
        // The initial style comes from SOUND_OFF, so a player who has muted sound sees the off
        // icon when the screen is first built.
        final Button soundButton = new Button(assets.getSkin(), soundKey);
        Placement soundButtonPlacement = Placement.scaledToHeight(size.height * 0.25f, soundButton.getWidth(), soundButton.getHeight());
        soundButton.setSize(soundButtonPlacement.x, soundButtonPlacement.y);
        // With displayArea.x at 1000 and getWidth() at 100, this gives 375, and the music button's
        // matching expression gives 525. The music, play-services and help buttons are all placed
        // from this button or the music button, so the sound button must be built first.
        soundButton.setPosition(size.width * 0.5f - soundButton.getWidth() * 1.25f, (size.height - soundButton.getHeight()) * 0.5f);
        addActor(soundButton);
        soundButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // The flag is saved on every click and then re-read to choose the style, so the
                // icon follows the stored value.
                settings.toggleFlag(Flag.SOUND_OFF);
                settings.save();

                String key = settings.getFlag(Flag.SOUND_OFF) ? "soundOffButton" : "soundOnButton";
                soundButton.setStyle(assets.getSkin().get(key, Button.ButtonStyle.class));
            }
        });

        // Music
        String musicKey = settings.getFlag(Flag.MUSIC_OFF) ? "musicOffButton" : "musicOnButton";
        final Button musicButton = new Button(assets.getSkin(), musicKey);
        Placement musicButtonPlacement = Placement.scaledToHeight(size.height * 0.25f, musicButton.getWidth(), musicButton.getHeight());
        musicButton.setSize(musicButtonPlacement.x, musicButtonPlacement.y);
        // Reuses soundButton.getY(), so the music button stays in line with the sound button wherever
        // that one lands.
        musicButton.setPosition(size.width * 0.5f + musicButton.getWidth() * 0.25f, soundButton.getY());
        addActor(musicButton);
        musicButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // The boolean returned by toggleFlag decides whether music pauses or plays, while
                // the style below is picked from getFlag read after the save.
                boolean musicOff = settings.toggleFlag(Flag.MUSIC_OFF);
                settings.save();
                if(musicOff) {
                    game.pauseMusic();
                } else {
                    game.playMusic();
                }

                String key = settings.getFlag(Flag.MUSIC_OFF) ? "musicOffButton" : "musicOnButton";
                musicButton.setStyle(assets.getSkin().get(key, Button.ButtonStyle.class));
            }
        });

        // Leaderboards login
        String loginKey = playServices.isSignedIn() ? "playServicesOnButton" : "playServicesOffButton";
        // The style reflects the sign-in state at build time; onShow corrects it later.
        playServicesButton = new Button(assets.getSkin(), loginKey);
        Placement playServicesPlacement = Placement.scaledToHeight(size.height * 0.25f, playServicesButton.getWidth(), playServicesButton.getHeight());
        playServicesButton.setSize(playServicesPlacement.x, playServicesPlacement.y);
        // With the sound button at 375 and all widths at 100, this gives 225 and the help button
        // lands at 675. The four buttons then span 225 to 775 around the centre at 500, with 50
        // between each.
        playServicesButton.setPosition(soundButton.getX() - playServicesButton.getWidth() * 1.5f, soundButton.getY());
        addActor(playServicesButton);
        playServicesButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // When signed in, a click signs out, clears AUTO_LOG_TO_PLAY_SERVICES,
                // saves, and switches to the off style.
                if(playServices.isSignedIn()) {
                    playServices.signOut();
                    settings.setFlag(Flag.AUTO_LOG_TO_PLAY_SERVICES, false);
                    settings.save();

                    playServicesButton.setStyle(assets.getSkin().get("playServicesOffButton", Button.ButtonStyle.class));
                } else {
                    // The flag and the on style change only when this Runnable runs, so a sign-in
                    // that never completes leaves the button in its off style.
                    playServices.runWhenSignedIn(new Runnable() {
                        @Override
                        public void run() {
                            settings.setFlag(Flag.AUTO_LOG_TO_PLAY_SERVICES, true);
                            settings.save();

                            playServicesButton.setStyle(assets.getSkin().get("playServicesOnButton", Button.ButtonStyle.class));
                        }
                    });
                }
            }
        });

        // Help
        Button helpButton = new Button(assets.getSkin(), "questionMarkButton");
        Placement helpButtonPlacement = Placement.scaledToHeight(size.height * 0.25f, helpButton.getWidth(), helpButton.getHeight());
        helpButton.setSize(helpButtonPlacement.x, helpButtonPlacement.y);
        // Shares the music button's y and sits half a button width to the right of it.
        helpButton.setPosition(musicButton.getX() + helpButton.getWidth() * 1.5f, musicButton.getY());
        addActor(helpButton);
        helpButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                callbacks.showHelp();
            }
        });

        // Privacy policy
        Label privacyPolicyLabel = new Label(assets.getMessage("privacy.policy"), assets.getSkin(), "privacyPolicy");
        // The link sits 0.3 label heights below the bottom of the button row and uses a plain
        // ClickListener rather than SoundClickListener.
        privacyPolicyLabel.setPosition((size.width - privacyPolicyLabel.getWidth()) * 0.5f, soundButton.getY() - privacyPolicyLabel.getHeight() * 1.3f);
        privacyPolicyLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                linkOpener.openPrivacyPolicy();
            }
        });
        addActor(privacyPolicyLabel);
    }

    @Override
    protected void onShow() {
        // The sign-in state is re-read before super.onShow runs, since it can change through other
        // screens or services after build.
        String loginKey = playServices.isSignedIn() ? "playServicesOnButton" : "playServicesOffButton";
        playServicesButton.setStyle(assets.getSkin().get(loginKey, Button.ButtonStyle.class));

        super.onShow();
    }
}
