package com.selmetra.bstash.screens;

import com.badlogic.gdx.scenes.scene2d.a.a;
import com.badlogic.gdx.scenes.scene2d.a.j;
import com.badlogic.gdx.scenes.scene2d.f;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.d;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.hud.BaseScreen;
import com.selmetra.bstash.hud.SoundClickListener;
import com.selmetra.bstash.player2.Consumable;
import com.selmetra.bstash.player2.PlayerData;
import com.selmetra.bstash.player2.Statistic;
import com.selmetra.bstash.screen.GameScreen;
import com.selmetra.bstash.services.GameServices;
import com.selmetra.bstash.services.RateAppManager;
import com.selmetra.common.geometry.Placement;

public class MainMenuScreen extends BaseScreen {

    private PlayerData stats;
    private GameMain game;
    private RateAppManager socialLinks;
    private GameServices gameServices;
    private MenuStage menuStage;
    private Button playButton;
    
    /**
     * stats must be assigned before build() runs, because build reads the fast-forward count
     * directly. game, menuStage, socialLinks and gameServices are only read later, inside click
     * handlers.
     */
    public MainMenuScreen(GameMain game, Placement placement, MenuStage menuStage) {
        super(game.getGameServices(), placement);
        this.game = game;
        stats = game.getSettings();
        socialLinks = game.getPlatformServices();
        gameServices = game.getAnalytics();
        this.menuStage = menuStage;
        build();
    }

    @Override
    protected void build() {
        d title1 = new d(assets.getSkin(), "menu/title1");
        // The first title targets half the layout width and the second 0.4 of it. Their x
        // positions use a third and two thirds of the leftover space, so the two titles sit
        // staggered.
        Placement t1Placement = Placement.scaleToWidth(Layout.width * 0.5f, title1.k(), title1.l());
        title1.c(t1Placement.width, t1Placement.height);
        title1.a((Layout.width - title1.k()) * (0.33f), Layout.height - title1.l() * 1.1f);
        b(title1);

        d title2 = new d(assets.getSkin(), "menu/title2");
        Placement t2Placement = Placement.scaleToWidth(Layout.width * 0.4f, title2.k(), title2.l());
        title2.c(t2Placement.width, t2Placement.height);
        // title2's height position is derived from title1, so title1 must be sized before this
        // line.
        title2.a((Layout.width - title2.k()) * (0.66f), Layout.height - title2.l() - title1.l() * 0.66f);
        b(title2);
        // Wobble is 1% of the layout width. For example, a width of 800 gives 8.
        final float wobble = Layout.width * 0.01f;
        
        // In each coordinate the steps sum to zero (first: -w+0+w+w+0-w, second: w-w-w+w+w-w), so
        // repeating the sequence adds no drift. Keep both sums at zero when editing.
        j wiggle1 = a.a(-1, a.a(
    		a.b(-wobble, wobble, 3), a.b(0, -wobble, 3), a.b(wobble, -wobble, 3),
    		a.b(wobble, wobble, 3), a.b(0, wobble, 3), a.b(-wobble, -wobble, 3)
    	));
        
        // These seven steps also sum to zero in each coordinate, for the same reason.
        j wiggle2 = a.a(-1, a.a(
    		a.b(wobble, 0, 3), a.b(-wobble, -wobble, 3), a.b(-wobble, 0, 3),
    		a.b(wobble, wobble, 3), a.b(-wobble, wobble, 3), a.b(wobble, 0, 3),
    		a.b(0, -wobble, 3)
    	));
        
        title1.a(wiggle1);
        title2.a(wiggle2);

        playButton = new Button(assets.getSkin(), "playButton");
        Placement buttonPlacement = Placement.scaleToHeight(Layout.height * 0.3f, playButton.k(), playButton.l());
        playButton.c(buttonPlacement.width, buttonPlacement.height);
        // This position is derived from title2, so both titles must be placed first. The
        // fast-forward, star and leaderboard buttons are in turn placed from this button.
        playButton.a((Layout.width - playButton.k()) / 2f, title2.j() - playButton.l() * 1.2f);
        b(playButton);
        
        playButton.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f event, float x, float y) {
                // Every press builds a new GameScreen. The fast-forward button does the same but
                // passes true.
                GameScreen levelOne = new GameScreen(game, false);
                game.setCurrentTrack(levelOne);
            }
        });
        
        playButton.d(playButton.k() / 2, playButton.l() / 2);
        playButton.c(true);
        
        // Alternates between 0.95 and 1 in both axes, with 1f on each step.
        j pulse = a.a(-1, a.a(
    		a.c(0.95f, 0.95f, 1f), a.c(1, 1, 1f)
    	));
        
        playButton.a(pulse);
        
        // This must stay after playButton is placed, because the fast-forward button takes its
        // position from playButton.
        if (stats.getCount(Consumable.FASTFORWARD) > 0)
        	addFastForwardButton();

        Button settings = new Button(assets.getSkin(), "settingsButton");
        Placement buttonPlacement3 = Placement.scaleToHeight(Layout.height * 0.15f, settings.k(), settings.l());
        settings.c(buttonPlacement3.width, buttonPlacement3.height);
        // Leaves a 1% margin on the right, mirroring the shop button's 1% margin on the left.
        settings.a(Layout.width * 0.99f - settings.k(), Layout.height - settings.l() * 1.2f);
        b(settings);
        settings.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f event, float x, float y) {
            	menuStage.showSettings();
            }
        });
        settings.d(settings.k() / 2, settings.l() / 2);
        settings.c(true);
        // The steps -15, +30 and -15 sum to zero over 2+4+2 = 8, so each cycle ends at the
        // starting angle. Neighbouring buttons begin the swing in opposite directions.
        settings.a(a.a(-1, a.a(
    		a.c(-15, 2), a.c(30, 4), a.c(-15, 2)
    	)));

        Button share = new Button(assets.getSkin(), "shareButton");
        Placement buttonPlacement9 = Placement.scaleToHeight(Layout.height * 0.15f, share.k(), share.l());
        share.c(buttonPlacement9.width, buttonPlacement9.height);
        // share, thumbUp and star are each placed from the button before them, so this creation
        // order must be kept.
        share.a(settings.i() - share.k() * 0.5f, settings.j() - share.l() * 1.5f);
        b(share);
        share.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f event, float x, float y) {
            	socialLinks.share();
            }
        });
        share.d(share.k() / 2, share.l() / 2);
        share.c(true);
        share.a(a.a(-1, a.a(
    		a.c(15, 2), a.c(-30, 4), a.c(15, 2)
    	)));

        Button thumbUp = new Button(assets.getSkin(), "thumbUpButton");
        Placement buttonPlacement8 = Placement.scaleToHeight(Layout.height * 0.15f, thumbUp.k(), thumbUp.l());
        thumbUp.c(buttonPlacement8.width, buttonPlacement8.height);
        thumbUp.a(share.i() - thumbUp.k(), share.j() - thumbUp.l() * 1.5f);
        b(thumbUp);
        thumbUp.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f event, float x, float y) {
            	socialLinks.like();
            }
        });
        thumbUp.d(thumbUp.k() / 2, thumbUp.l() / 2);
        thumbUp.c(true);
        thumbUp.a(a.a(-1, a.a(
    		a.c(-15, 2), a.c(30, 4), a.c(-15, 2)
    	)));

        Button star = new Button(assets.getSkin(), "starButton");
        Placement buttonPlacement7 = Placement.scaleToHeight(Layout.height * 0.15f, star.k(), star.l());
        star.c(buttonPlacement7.width, buttonPlacement7.height);
        // star and the leaderboard button use the same vertical formula relative to playButton, so
        // they line up at one height.
        star.a(thumbUp.i() - star.k() * 1.5f, playButton.j() + star.l() * 0.2f);
        b(star);
        star.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f event, float x, float y) {
            	socialLinks.rate();
            }
        });
        star.d(star.k() / 2, star.l() / 2);
        star.c(true);
        star.a(a.a(-1, a.a(
    		a.c(15, 2), a.c(-30, 4), a.c(15, 2)
    	)));

        Button shop = new Button(assets.getSkin(), "shopButton");
        Placement buttonPlacement4 = Placement.scaleToHeight(Layout.height * 0.15f, shop.k(), shop.l());
        shop.c(buttonPlacement4.width, buttonPlacement4.height);
        shop.a(Layout.width * 0.01f, Layout.height - shop.l() * 1.2f);
        b(shop);
        shop.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f event, float x, float y) {
            	menuStage.showShop();
            }
        });
        shop.d(shop.k() / 2, shop.l() / 2);
        shop.c(true);
        shop.a(a.a(-1, a.a(
    		a.c(-15, 2), a.c(30, 4), a.c(-15, 2)
    	)));

        Button inv = new Button(assets.getSkin(), "inventoryButton");
        Placement buttonPlacement5 = Placement.scaleToHeight(Layout.height * 0.15f, inv.k(), inv.l());
        inv.c(buttonPlacement5.width, buttonPlacement5.height);
        // inventory and achievements stack below shop, each placed from the previous button.
        inv.a(shop.i() + inv.k() * 0.5f, shop.j() - inv.l() * 1.5f);
        b(inv);
        inv.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f event, float x, float y) {
            	menuStage.showInventory();
            }
        });
        inv.d(inv.k() / 2, inv.l() / 2);
        inv.c(true);
        inv.a(a.a(-1, a.a(
    		a.c(15, 2), a.c(-30, 4), a.c(15, 2)
    	)));

        Button ach = new Button(assets.getSkin(), "achievementsButton");
        Placement buttonPlacement6 = Placement.scaleToHeight(Layout.height * 0.15f, ach.k(), ach.l());
        ach.c(buttonPlacement6.width, buttonPlacement6.height);
        ach.a(inv.i() + ach.k(), inv.j() - ach.l() * 1.5f);
        b(ach);
        ach.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f event, float x, float y) {
            	gameServices.showAchievements();
            }
        });
        ach.d(ach.k() / 2, ach.l() / 2);
        ach.c(true);
        ach.a(a.a(-1, a.a(
    		a.c(-15, 2), a.c(30, 4), a.c(-15, 2)
    	)));
        
        Button lboard = new Button(assets.getSkin(), "leaderboardsButton");
        Placement buttonPlacement10 = Placement.scaleToHeight(Layout.height * 0.15f, lboard.k(), lboard.l());
        lboard.c(buttonPlacement10.width, buttonPlacement10.height);
        lboard.a(ach.i() + lboard.k() * 1.5f, playButton.j() + lboard.l() * 0.2f);
        b(lboard);
        lboard.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f event, float x, float y) {
            	gameServices.showLeaderboard(Statistic.BEST_SCORE);
            }
        });
        lboard.d(lboard.k() / 2, lboard.l() / 2);
        lboard.c(true);
        lboard.a(a.a(-1, a.a(
    		a.c(15, 2), a.c(-30, 4), a.c(15, 2)
    	)));
    }
    
    private void addFastForwardButton() {
        Button fastforward = new Button(assets.getSkin(), "fastforwardButton");
        Placement buttonPlacement2 = Placement.scaleToHeight(Layout.height * 0.15f, fastforward.k(), fastforward.l());
        fastforward.c(buttonPlacement2.width, buttonPlacement2.height);
        // Reads playButton's placement, so this is only valid once build has positioned it.
        fastforward.a(playButton.i() + playButton.k() * 0.6f, playButton.j() + playButton.l() * 0.6f);
        b(fastforward);
        fastforward.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f event, float x, float y) {
                GameScreen maxWinTrack = new GameScreen(game, true);
                game.setCurrentTrack(maxWinTrack);
            }
        });
    }
    
    @Override
    protected void onShow() {
        // The count is checked again on every show, not only once in build.
        if (stats.getCount(Consumable.FASTFORWARD) > 0) {
            addFastForwardButton();
        }

    	super.onShow();
    }

}
