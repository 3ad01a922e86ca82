/*
 * Builds the main menu as a group of actors: two drifting title images, a pulsing play button, an
 * optional fast-forward button and eight smaller rocking buttons, each sized and placed as a
 * fraction of the screen size passed in. Most buttons are positioned from buttons built before
 * them, so the order of the build steps matters. Each button gets a SoundClickListener given the
 * button-click sound. Play and fast-forward replace the game's screen, while the other buttons
 * call the owning MenuStage, the RateAppManager or the game services. The fast-forward button
 * exists only while the player holds at least one fast-forward consumable, which is checked at
 * build time and again on each show.
 */
package com.selmetra.bstash.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.hud.BaseScreen;
import com.selmetra.bstash.hud.SoundClickListener;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.player.Statistic;
import com.selmetra.bstash.screen.GameScreen;
import com.selmetra.bstash.services.GameServices;
import com.selmetra.bstash.services.RateAppManager;
import com.selmetra.common.geometry.Placement;

public class MainMenuScreen extends BaseScreen {

    /**
     * Read in build and again in onShow to decide whether the fast-forward button appears.
     */
    private PlayerData playerData;
    private GameMain game;
    private RateAppManager socialLinks;
    private GameServices gameServices;
    private MenuStage menuStage;
    /**
     * Kept as a field because addFastForwardButton places the fast-forward button from its bounds,
     * both during build and later from onShow.
     */
    private Button playButton;
    /**
     * Stays null until the fast-forward button is created; onShow treats null as not yet added, so
     * the button is never added twice.
     */
    private Button fastforward;
    
    /**
     * playerData must be assigned before build() runs, because build reads the fast-forward count
     * directly. game, menuStage, socialLinks and gameServices are only read later, inside click
     * handlers.
     */
    public MainMenuScreen(GameMain game, Placement placement, MenuStage menuStage) {
        super(game.getResourceLoader(), placement);
        this.game = game;
        playerData = game.getSettings();
        socialLinks = game.getRateAppManager();
        gameServices = game.getGameServices();
        this.menuStage = menuStage;
        build();
    }

    @Override
    protected void build() {
        Image title1 = new Image(assets.getSkin(), "menu/title1");
        // Sized from a target width of half the screen and the image's natural size taken from its
        // skin region.
        Placement t1Placement = Placement.scaleToWidth(size.width * 0.5f, title1.getWidth(), title1.getHeight());
        title1.setSize(t1Placement.width, t1Placement.height);
        // x takes a third of the free horizontal space: on a 1000-wide screen with a 500-wide
        // title, x = (1000 - 500) * 0.33 = 165. y leaves a gap of a tenth of the title's height
        // above it.
        title1.setPosition((size.width - title1.getWidth()) * (0.33f), size.height - title1.getHeight() * 1.1f);
        addActor(title1);

        Image title2 = new Image(assets.getSkin(), "menu/title2");
        Placement t2Placement = Placement.scaleToWidth(size.width * 0.4f, title2.getWidth(), title2.getHeight());
        title2.setSize(t2Placement.width, t2Placement.height);
        // Title2 takes two thirds of the free space instead, so a 400-wide image on the same
        // screen gets x = 600 * 0.66 = 396, right of title1; its top sits 0.66 of title1's height
        // below the screen top, so the two titles overlap vertically.
        title2.setPosition((size.width - title2.getWidth()) * (0.66f), size.height - title2.getHeight() - title1.getHeight() * 0.66f);
        addActor(title2);
        // One percent of the screen width, the step length of every move in both wiggles below.
        final float wobble = size.width * 0.01f;
        
        // moveBy is relative, so the six 3-second steps must sum to zero or the title would drift
        // a little further each loop: in wobble units x goes -1, 0, +1, +1, 0, -1 and y goes +1,
        // -1, -1, +1, +1, -1, both summing to 0 over an 18-second loop.
        RepeatAction wiggle1 = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
    		Actions.moveBy(-wobble, wobble, 3), Actions.moveBy(0, -wobble, 3), Actions.moveBy(wobble, -wobble, 3),
    		Actions.moveBy(wobble, wobble, 3), Actions.moveBy(0, wobble, 3), Actions.moveBy(-wobble, -wobble, 3)
    	));
        
        // Seven 3-second steps, a 21-second loop, also summing to zero in x and y; because the
        // loop length differs from wiggle1, the two titles do not move in step.
        RepeatAction wiggle2 = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
    		Actions.moveBy(wobble, 0, 3), Actions.moveBy(-wobble, -wobble, 3), Actions.moveBy(-wobble, 0, 3),
    		Actions.moveBy(wobble, wobble, 3), Actions.moveBy(-wobble, wobble, 3), Actions.moveBy(wobble, 0, 3),
    		Actions.moveBy(0, -wobble, 3)
    	));
        
        title1.addAction(wiggle1);
        title2.addAction(wiggle2);

        playButton = new Button(assets.getSkin(), "playButton");
        // The play button is sized from 30% of the screen height.
        Placement buttonPlacement = Placement.scaleToHeight(size.height * 0.3f, playButton.getWidth(), playButton.getHeight());
        playButton.setSize(buttonPlacement.width, buttonPlacement.height);
        // Centred horizontally, with its top 0.2 of its own height below title2's bottom edge;
        // title2.getY() is still the starting position here, because the wiggle actions only move
        // the title once the stage acts.
        playButton.setPosition((size.width - playButton.getWidth()) / 2f, title2.getY() - playButton.getHeight() * 1.2f);
        addActor(playButton);
        
        playButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // Replaces the whole game screen; the fast-forward button builds the same screen
                // with true instead of false.
                game.setScreen(new GameScreen(game, false));
            }
        });
        
        // Scale and rotation act around the origin, so it is moved to the centre; a scene2d Group
        // ignores its own scale and rotation unless transform is on, so without setTransform(true)
        // the pulse below would have no visible effect.
        playButton.setOrigin(playButton.getWidth() / 2, playButton.getHeight() / 2);
        playButton.setTransform(true);
        
        // Shrinks to 95% over 1 second and grows back over 1 second, a 2-second loop.
        RepeatAction pulse = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
    		Actions.scaleTo(0.95f, 0.95f, 1f), Actions.scaleTo(1, 1, 1f)
    	));
        
        playButton.addAction(pulse);
        
        // Must come after the play button is sized and placed, because the fast-forward button is
        // positioned from its bounds.
        if (playerData.getConsumable(Consumable.FASTFORWARD) > 0)
        	addFastForwardButton();

        Button settings = new Button(assets.getSkin(), "settingsButton");
        // This button and the seven small ones after it are each sized from 15% of the screen
        // height.
        Placement settingsPlacement = Placement.scaleToHeight(size.height * 0.15f, settings.getWidth(), settings.getHeight());
        settings.setSize(settingsPlacement.width, settingsPlacement.height);
        // Top-right corner: right edge at 99% of the width, with a gap of 0.2 of its own height
        // above it.
        settings.setPosition(size.width * 0.99f - settings.getWidth(), size.height - settings.getHeight() * 1.2f);
        addActor(settings);
        settings.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
            	menuStage.showSettings();
            }
        });
        settings.setOrigin(settings.getWidth() / 2, settings.getHeight() / 2);
        settings.setTransform(true);
        // Turns to -15 degrees, across to +15, and back to 0; the steps sum to zero, so each
        // 8-second loop ends where it started. Neighbouring buttons use the mirrored sequence, so
        // they rock in opposite directions.
        settings.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
    		Actions.rotateBy(-15, 2), Actions.rotateBy(30, 4), Actions.rotateBy(-15, 2)
    	)));

        Button share = new Button(assets.getSkin(), "shareButton");
        Placement sharePlacement = Placement.scaleToHeight(size.height * 0.15f, share.getWidth(), share.getHeight());
        share.setSize(sharePlacement.width, sharePlacement.height);
        // The right-hand column steps down and inward from settings: share sits half its width
        // left of settings' left edge and 1.5 of its heights lower.
        share.setPosition(settings.getX() - share.getWidth() * 0.5f, settings.getY() - share.getHeight() * 1.5f);
        addActor(share);
        share.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
            	socialLinks.share();
            }
        });
        share.setOrigin(share.getWidth() / 2, share.getHeight() / 2);
        share.setTransform(true);
        share.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
    		Actions.rotateBy(15, 2), Actions.rotateBy(-30, 4), Actions.rotateBy(15, 2)
    	)));

        Button thumbUp = new Button(assets.getSkin(), "thumbUpButton");
        Placement thumbUpPlacement = Placement.scaleToHeight(size.height * 0.15f, thumbUp.getWidth(), thumbUp.getHeight());
        thumbUp.setSize(thumbUpPlacement.width, thumbUpPlacement.height);
        // A full width further left than share and 1.5 heights lower.
        thumbUp.setPosition(share.getX() - thumbUp.getWidth(), share.getY() - thumbUp.getHeight() * 1.5f);
        addActor(thumbUp);
        thumbUp.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
            	socialLinks.like();
            }
        });
        thumbUp.setOrigin(thumbUp.getWidth() / 2, thumbUp.getHeight() / 2);
        thumbUp.setTransform(true);
        thumbUp.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
    		Actions.rotateBy(-15, 2), Actions.rotateBy(30, 4), Actions.rotateBy(-15, 2)
    	)));

        Button star = new Button(assets.getSkin(), "starButton");
        Placement starPlacement = Placement.scaleToHeight(size.height * 0.15f, star.getWidth(), star.getHeight());
        star.setSize(starPlacement.width, starPlacement.height);
        // Star ends the right column, 1.5 widths left of thumbUp; its y is the play button's
        // bottom raised by a fifth of the star's height, the same rule the leaderboard button uses
        // on the other side.
        star.setPosition(thumbUp.getX() - star.getWidth() * 1.5f, playButton.getY() + star.getHeight() * 0.2f);
        addActor(star);
        star.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
            	socialLinks.rate();
            }
        });
        star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
        star.setTransform(true);
        star.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
    		Actions.rotateBy(15, 2), Actions.rotateBy(-30, 4), Actions.rotateBy(15, 2)
    	)));

        Button shop = new Button(assets.getSkin(), "shopButton");
        Placement shopPlacement = Placement.scaleToHeight(size.height * 0.15f, shop.getWidth(), shop.getHeight());
        shop.setSize(shopPlacement.width, shopPlacement.height);
        // Shop mirrors settings in the top-left corner with a 1% margin; the left column below it
        // steps down and inward toward the play button.
        shop.setPosition(size.width * 0.01f, size.height - shop.getHeight() * 1.2f);
        addActor(shop);
        shop.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
            	menuStage.showShop();
            }
        });
        shop.setOrigin(shop.getWidth() / 2, shop.getHeight() / 2);
        shop.setTransform(true);
        shop.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
    		Actions.rotateBy(-15, 2), Actions.rotateBy(30, 4), Actions.rotateBy(-15, 2)
    	)));

        Button inv = new Button(assets.getSkin(), "inventoryButton");
        Placement inventoryPlacement = Placement.scaleToHeight(size.height * 0.15f, inv.getWidth(), inv.getHeight());
        inv.setSize(inventoryPlacement.width, inventoryPlacement.height);
        // Half its width right of shop and 1.5 heights lower.
        inv.setPosition(shop.getX() + inv.getWidth() * 0.5f, shop.getY() - inv.getHeight() * 1.5f);
        addActor(inv);
        inv.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
            	menuStage.showInventory();
            }
        });
        inv.setOrigin(inv.getWidth() / 2, inv.getHeight() / 2);
        inv.setTransform(true);
        inv.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
    		Actions.rotateBy(15, 2), Actions.rotateBy(-30, 4), Actions.rotateBy(15, 2)
    	)));

        Button ach = new Button(assets.getSkin(), "achievementsButton");
        Placement achievementsPlacement = Placement.scaleToHeight(size.height * 0.15f, ach.getWidth(), ach.getHeight());
        ach.setSize(achievementsPlacement.width, achievementsPlacement.height);
        // A full width right of the inventory button and 1.5 heights lower.
        ach.setPosition(inv.getX() + ach.getWidth(), inv.getY() - ach.getHeight() * 1.5f);
        addActor(ach);
        ach.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
            	gameServices.showAchievements();
            }
        });
        ach.setOrigin(ach.getWidth() / 2, ach.getHeight() / 2);
        ach.setTransform(true);
        ach.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
    		Actions.rotateBy(-15, 2), Actions.rotateBy(30, 4), Actions.rotateBy(-15, 2)
    	)));
        
        Button lboard = new Button(assets.getSkin(), "leaderboardsButton");
        Placement leaderboardsPlacement = Placement.scaleToHeight(size.height * 0.15f, lboard.getWidth(), lboard.getHeight());
        lboard.setSize(leaderboardsPlacement.width, leaderboardsPlacement.height);
        // 1.5 widths right of the achievements button, at the same height rule as the star button,
        // closing the left column.
        lboard.setPosition(ach.getX() + lboard.getWidth() * 1.5f, playButton.getY() + lboard.getHeight() * 0.2f);
        addActor(lboard);
        lboard.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
            	gameServices.showLeaderboard(Statistic.BEST_SCORE);
            }
        });
        lboard.setOrigin(lboard.getWidth() / 2, lboard.getHeight() / 2);
        lboard.setTransform(true);
        lboard.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
    		Actions.rotateBy(15, 2), Actions.rotateBy(-30, 4), Actions.rotateBy(15, 2)
    	)));
    }
    
    /**
     * Puts a small button over the play button's upper-right area, with its bottom-left corner at
     * 60% of the play button's width and height. Added later than the play button, it is drawn
     * above it and receives touches first where they overlap. Unlike the other buttons it gets no
     * repeating action.
     */
    private void addFastForwardButton() {
        fastforward = new Button(assets.getSkin(), "fastforwardButton");
        Placement fastForwardPlacement = Placement.scaleToHeight(size.height * 0.15f, fastforward.getWidth(), fastforward.getHeight());
        fastforward.setSize(fastForwardPlacement.width, fastForwardPlacement.height);
        fastforward.setPosition(playButton.getX() + playButton.getWidth() * 0.6f, playButton.getY() + playButton.getHeight() * 0.6f);
        addActor(fastforward);
        fastforward.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                game.setScreen(new GameScreen(game, true));
            }
        });
    }
    
    @Override
    protected void onShow() {
        // The count is checked again on every show, not only once in build; the button is added once.
        if (fastforward == null && playerData.getConsumable(Consumable.FASTFORWARD) > 0) {
            addFastForwardButton();
        }

    	super.onShow();
    }

}
