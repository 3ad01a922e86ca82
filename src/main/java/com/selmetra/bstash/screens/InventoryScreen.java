/*
 * Builds a menu screen where the player spends an in-game currency balance. A pair of tab buttons
 * switches between a panel of five purchasable boosts and a carousel of skin items, and back and
 * shop buttons hand control to MenuStage. build lays everything out once, in proportion to the
 * screen size. The order of its steps matters because later pieces are positioned from earlier
 * ones: first the currency icon, then the attract icon. Each plus button calls buyPowerup or
 * buyItem, which check the balance in playerData, update and save it, and refresh both the item's
 * count label and the shared currency label. switchGroup cross-fades the two panels and records
 * the chosen one in currentGroup.
 */
package com.selmetra.bstash.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.hud.BaseScreen;
import com.selmetra.bstash.hud.SoundClickListener;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.services.GameServices;
import com.selmetra.ui.ResponsiveLabel;
import com.selmetra.ui.SizeProvider;

import java.util.ArrayList;
import java.util.List;

public class InventoryScreen extends BaseScreen {
    /**
     * Carousel of skin items inside itemGroup; both the back and the shop handlers reset it to its
     * first page before leaving, so the next visit starts there.
     */
    private SkinCarousel skinGrid;

    private Group bonusGroup;
    private Group itemGroup;

    /**
     * The panel that is showing or being faded in. It is null until the first switchGroup call in
     * build, which is why that call shows bonusGroup at once with no fade.
     */
    private Group currentGroup;

    /**
     * Kept as a field because the currency label's size provider reads its position on every
     * applyPosition call, and the top row of bonus icons is placed below its y.
     */
    private Image currencyIcon;
    /**
     * Anchor for the rest of the bonus layout: teleport and freeze are placed from its x, and
     * rewind and fast-forward from its y.
     */
    private Image attractIcon;
    private Image teleportIcon;
    private Image freezeIcon;
    private Image rewindIcon;
    private Image fastForwardIcon;

    /**
     * Shared balance display, updated by both buy methods and by onShow, and also handed to every
     * SkinItem.
     */
    private ResponsiveLabel currencyLabel;

    private PlayerData playerData;
    private GameServices gameServices;

    private MenuStage menuStage;

    public InventoryScreen(GameMain game, Placement placement, final MenuStage menuStage) {
        super(game.getResourceLoader(), placement);

        // Fields are assigned before build because build reads playerData and gameServices while
        // creating the labels and skin items.
        playerData = game.getSettings();
        gameServices = game.getGameServices();
        this.menuStage = menuStage;

        build();
    }

    @Override
    protected void build() {
        Button backButton = new Button(assets.getSkin(), "homeButton");
        Placement backPlacement = Placement.fitHeight(size.height * 0.15F, backButton.getWidth(), backButton.getHeight());
        backButton.setSize(backPlacement.width, backPlacement.height);
        // x is 20% of the button's own width, mirrored by the shop button's right margin; y puts
        // the top edge at 98% of the screen height.
        backButton.setPosition(backButton.getWidth() * 0.2F, size.height * 0.98F - backButton.getHeight());
        addActor(backButton);
        backButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // Resets the carousel before leaving, so a later visit opens on the first page.
                skinGrid.goToFirstPage();
                menuStage.showMainMenu();
            }
        });

        final Button powerupButton = new Button(assets.getSkin(), "powerupButton");
        // The powerup tab starts checked to match the bonus panel that build shows at the end.
        powerupButton.setChecked(true);
        Placement powerupPlacement = Placement.fitHeight(size.height * 0.15F, powerupButton.getWidth(), powerupButton.getHeight());
        powerupButton.setSize(powerupPlacement.width, powerupPlacement.height);
        // The two tabs straddle the vertical middle: this one's bottom sits 10% of its height
        // above it, and the skin tab's top sits 10% below. On a 720-pixel-tall screen with a
        // 108-pixel-tall button, this y is 370.8 and the skin tab's y is 360 - 118.8 = 241.2,
        // leaving a 21.6-pixel gap.
        powerupButton.setPosition(powerupButton.getWidth() * 0.2F, size.height * 0.5F + powerupButton.getHeight() * 0.1F);
        addActor(powerupButton);

        final Button skinButton = new Button(assets.getSkin(), "skinButton");
        skinButton.setChecked(false);
        final Placement skinPlacement = Placement.fitHeight(size.height * 0.15F, skinButton.getWidth(), skinButton.getHeight());
        skinButton.setSize(skinPlacement.width, skinPlacement.height);
        skinButton.setPosition(skinButton.getWidth() * 0.2F, size.height * 0.5F - skinButton.getHeight() * 1.1F);
        addActor(skinButton);

        powerupButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // Both states are set explicitly because a plain Button toggles its own checked
                // state on every click. Re-asserting them keeps exactly one tab checked, even when
                // the already checked tab is clicked again.
                powerupButton.setChecked(true);
                skinButton.setChecked(false);
                // The guard skips a fade when the chosen panel is already current or already
                // fading in, since switchGroup sets currentGroup at once.
                if (currentGroup != bonusGroup)
                    switchGroup(bonusGroup);
            }
        });
        skinButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                skinButton.setChecked(true);
                powerupButton.setChecked(false);
                if (currentGroup != itemGroup)
                    switchGroup(itemGroup);
            }
        });

        Button shopButton = new Button(assets.getSkin(), "shopButton");
        Placement shopPlacement = Placement.fitHeight(size.height * 0.15F, shopButton.getWidth(), shopButton.getHeight());
        shopButton.setSize(shopPlacement.width, shopPlacement.height);
        // Placed 1.2 of its width from the right edge, leaving the same 20%-of-width margin as the
        // back button has on the left.
        shopButton.setPosition(size.width - shopButton.getWidth() * 1.2F,size.height * 0.98F  - shopButton.getHeight());
        // The centred origin and setTransform(true) let the pulse below scale the button about its
        // middle; without transform, a Group-based widget ignores its scale when drawing.
        shopButton.setOrigin(shopButton.getWidth() /2, shopButton.getHeight() / 2);
        shopButton.setTransform(true);
        addActor(shopButton);
        shopButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                skinGrid.goToFirstPage();
                menuStage.showShop();
            }
        });
        // Pulse the shop button endlessly.
        float duration = 0.5f;
        // Each half takes 0.5 s, so the button shrinks to 95% and returns in a one-second cycle
        // that repeats without end.
        Action scaleDown = Actions.scaleTo(0.95f, 0.95f, duration);
        Action scaleUp = Actions.scaleTo(1f, 1f, duration);
        SequenceAction sequence = Actions.sequence(scaleDown, scaleUp);
        RepeatAction forever = Actions.repeat(RepeatAction.FOREVER, sequence);
        shopButton.addAction(forever);

        // Order matters: the bonus panel positions its top row from currencyIcon, and the skin
        // items are given currencyLabel, so the currency display must exist first.
        addCurrencyDisplay();
        addBonusPanel();
        addItemGrid();

        // currentGroup is still null here, so the bonus panel is made visible directly rather than
        // faded in.
        switchGroup(bonusGroup);
    }

    private void addCurrencyDisplay() {
        currencyIcon = new Image(assets.getSkin(), "menu/currency");
        Placement currencyPlacement = Placement.fitWidth(size.width * 0.08F, currencyIcon.getWidth(),
                currencyIcon.getHeight());
        currencyIcon.setSize(currencyPlacement.width, currencyPlacement.height);
        addActor(currencyIcon);

        // The balance is shown as "x " followed by the number. The same format string appears in
        // buyPowerup, buyItem and onShow, so change all four together.
        currencyLabel = new ResponsiveLabel(String.format("x %d", playerData.getConsumable(Consumable.CURRENCY)),
                assets.getSkin(), "inventoryCurrencyNumber");
        // Recomputed on every applyPosition call from the icon's current position, so the label always
        // sits beside the icon and its text width is taken into account after a balance change.
        currencyLabel.setSizeProvider(new SizeProvider() {
            @Override
            public float getX() {
                // Returns a point half the label's current text width past the icon's right edge,
                // so a longer balance moves this point further right.
                return currencyIcon.getX() + currencyIcon.getWidth() + currencyLabel.getLabelWidth() * 0.5f;
            }

            @Override
            public float getY() {
                return currencyIcon.getY() + currencyIcon.getHeight() * 0.5f;
            }
        });
        // Center the icon and its label together at the top of the screen.
        float width = currencyIcon.getWidth() + currencyLabel.getLabelWidth();
        // The icon must be placed before applyPosition below, because the size provider reads its
        // position.
        currencyIcon.setPosition((size.width - width) * 0.5f, size.height * 0.98F - currencyIcon.getHeight());

        // The icon was centred with the label's width included. For example, a 1280 screen, a
        // 102.4 icon and an 80 label give a total of 182.4 and an icon x of 548.8. Later balance
        // changes re-place only the label, so the icon keeps this x.
        currencyLabel.applyPosition();
        addActor(currencyLabel);
    }

    private void addBonusPanel() {
        bonusGroup = new Group();
        // Starts hidden; switchGroup at the end of build makes it visible.
        bonusGroup.setVisible(false);

        // addAttractBonus must run first, because the other four place themselves from
        // attractIcon.
        addAttractBonus();
        addTeleportBonus();
        addFreezeBonus();
        addRewindBonus();
        addFastForwardBonus();

        addActor(bonusGroup);
    }

    private void addAttractBonus() {
        Group attractGroup = new Group();

        attractIcon = new Image(assets.getSkin(), "bonus/ATTRACT/IDLE");
        Placement attractPlacement = Placement.fitHeight(size.height * 0.22F, attractIcon.getWidth(), attractIcon.getHeight());
        attractIcon.setSize(attractPlacement.width, attractPlacement.height);
        // Centred horizontally, with its top 20% of its own height below the currency icon's
        // bottom, since y is the currency y minus 1.2 times the icon height.
        attractIcon.setPosition((size.width - attractIcon.getWidth()) * 0.5f, currencyIcon.getY() - attractIcon.getHeight() * 1.2f);
        attractGroup.addActor(attractIcon);

        Image attractCurrencyIcon = new Image(assets.getSkin(), "menu/currency");
        // The small currency icon is 40% of the bonus icon's width and hangs directly under the
        // icon's left edge, with the price label to its right, bottom-aligned with it.
        Placement currencyPlacement = Placement.fitWidth(attractIcon.getWidth() * 0.4F, attractCurrencyIcon.getWidth(),
                attractCurrencyIcon.getHeight());
        attractCurrencyIcon.setSize(currencyPlacement.width,
                currencyPlacement.height);
        attractCurrencyIcon.setPosition(attractIcon.getX(), attractIcon.getY() - attractCurrencyIcon.getHeight());
        attractGroup.addActor(attractCurrencyIcon);
        // The shown price 20 and the cost passed to buyPowerup below are separate literals; both
        // must change together, or the label will disagree with what is charged.
        Label attractCurrencyLabel = new Label(String.valueOf(20), assets.getSkin(), "powerupPrice");
        attractCurrencyLabel.setPosition(attractCurrencyIcon.getX() + attractCurrencyIcon.getWidth(),
                attractCurrencyIcon.getY(), Align.bottomLeft);
        attractGroup.addActor(attractCurrencyLabel);

        // Attract, teleport and freeze counts come from getEntityCount by BonusType; the rewind
        // and fast-forward counts are consumables instead.
        final Label attractNumberLabel = new Label(String.format("x%d",
                playerData.getEntityCount(BonusType.ATTRACT)), assets.getSkin(), "powerupNumber");
        // Align.top places the label's top centre on the icon's top-right corner.
        attractNumberLabel.setPosition(attractIcon.getX() + attractIcon.getWidth(), attractIcon.getY() + attractIcon.getHeight(),
                Align.top);
        attractGroup.addActor(attractNumberLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusPlacement = Placement.fitWidth(attractIcon.getWidth() * 0.4F, plusButton.getWidth(),
                plusButton.getHeight());
        plusButton.setSize(plusPlacement.width, plusPlacement.height);
        // The plus button's centre sits on the icon's right edge, and its bottom is level with the
        // icon's bottom.
        plusButton.setPosition(attractIcon.getX() + attractIcon.getWidth() - plusButton.getWidth() * 0.5f,
                attractIcon.getY());
        attractGroup.addActor(plusButton);
        // A plain ClickListener with no sound of its own; buyPowerup plays either the purchase
        // sound or the not-enough-currency sound.
        plusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyPowerup(BonusType.ATTRACT, 20,
                        attractNumberLabel);
            }
        });

        bonusGroup.addActor(attractGroup);
    }

    private void addTeleportBonus() {
        Group teleportGroup = new Group();

        teleportIcon = new Image(assets.getSkin(), "bonus/TELEPORT/IDLE");
        Placement teleportPlacement = Placement.fitHeight(size.height * 0.22F, teleportIcon.getWidth(), teleportIcon.getHeight());
        teleportIcon.setSize(teleportPlacement.width, teleportPlacement.height);
        // Placed two of its own widths left of the attract icon, on the same row, so equal icon
        // widths leave a one-icon gap. For example, a 1280 screen and 100-wide icons put attract
        // at 590 and teleport at 390.
        teleportIcon.setPosition(attractIcon.getX() - teleportIcon.getWidth() * 2,
                currencyIcon.getY() - teleportIcon.getHeight() * 1.2f);
        teleportGroup.addActor(teleportIcon);

        Image teleportCurrencyIcon = new Image(assets.getSkin(), "menu/currency");
        Placement currencyPlacement = Placement.fitWidth(teleportIcon.getWidth() * 0.4F, teleportCurrencyIcon.getWidth(),
                teleportCurrencyIcon.getHeight());
        teleportCurrencyIcon.setSize(currencyPlacement.width,
                currencyPlacement.height);
        teleportCurrencyIcon.setPosition(teleportIcon.getX(),
                teleportIcon.getY() - teleportCurrencyIcon.getHeight());
        teleportGroup.addActor(teleportCurrencyIcon);
        // Price 10 here must match the cost passed to buyPowerup below.
        Label teleportCurrencyLabel = new Label(String.valueOf(10),
                assets.getSkin(), "powerupPrice");
        teleportCurrencyLabel.setPosition(
                teleportCurrencyIcon.getX() + teleportCurrencyIcon.getWidth(), teleportCurrencyIcon.getY(),
                Align.bottomLeft);
        teleportGroup.addActor(teleportCurrencyLabel);

        final Label teleportNumberLabel = new Label(String.format("x%d",
                playerData.getEntityCount(BonusType.TELEPORT)), assets.getSkin(), "powerupNumber");
        teleportNumberLabel.setPosition(teleportIcon.getX() + teleportIcon.getWidth(), teleportIcon.getY() + teleportIcon.getHeight(),
                Align.top);
        teleportGroup.addActor(teleportNumberLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusPlacement = Placement.fitWidth(teleportIcon.getWidth() * 0.4F, plusButton.getWidth(),
                plusButton.getHeight());
        plusButton.setSize(plusPlacement.width, plusPlacement.height);
        plusButton.setPosition(teleportIcon.getX() + teleportIcon.getWidth() - plusButton.getWidth() * 0.5f,
                teleportIcon.getY());
        teleportGroup.addActor(plusButton);
        plusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyPowerup(BonusType.TELEPORT, 10,
                        teleportNumberLabel);
            }
        });

        bonusGroup.addActor(teleportGroup);
    }

    private void addFreezeBonus() {
        Group freezeGroup = new Group();

        freezeIcon = new Image(assets.getSkin(), "bonus/FREEZE/IDLE");
        Placement freezePlacement = Placement.fitHeight(size.height * 0.22F, freezeIcon.getWidth(), freezeIcon.getHeight());
        freezeIcon.setSize(freezePlacement.width, freezePlacement.height);
        // Mirror of teleport: two widths right of attract on the same row, which is 790 in the
        // same example.
        freezeIcon.setPosition(attractIcon.getX() + freezeIcon.getWidth() * 2,
                currencyIcon.getY() - freezeIcon.getHeight() * 1.2f);
        freezeGroup.addActor(freezeIcon);

        Image freezeCurrencyIcon = new Image(assets.getSkin(), "menu/currency");
        Placement currencyPlacement = Placement.fitWidth(freezeIcon.getWidth() * 0.4F, freezeCurrencyIcon.getWidth(),
                freezeCurrencyIcon.getHeight());
        freezeCurrencyIcon.setSize(currencyPlacement.width, currencyPlacement.height);
        freezeCurrencyIcon.setPosition(freezeIcon.getX(), freezeIcon.getY() - freezeCurrencyIcon.getHeight());
        freezeGroup.addActor(freezeCurrencyIcon);
        // Price 10 must match the cost in the click handler below.
        Label freezeCurrencyLabel = new Label(String.valueOf(10), assets.getSkin(), "powerupPrice");
        freezeCurrencyLabel.setPosition(freezeCurrencyIcon.getX() + freezeCurrencyIcon.getWidth(), freezeCurrencyIcon.getY(), Align.bottomLeft);
        freezeGroup.addActor(freezeCurrencyLabel);

        final Label freezeNumberLabel = new Label(String.format("x%d", playerData.getEntityCount(BonusType.FREEZE)),
                assets.getSkin(), "powerupNumber");
        freezeNumberLabel.setPosition(freezeIcon.getX() + freezeIcon.getWidth(), freezeIcon.getY() + freezeIcon.getHeight(), Align.top);
        freezeGroup.addActor(freezeNumberLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusPlacement = Placement.fitWidth(freezeIcon.getWidth() * 0.4F, plusButton.getWidth(),
                plusButton.getHeight());
        plusButton.setSize(plusPlacement.width, plusPlacement.height);
        plusButton.setPosition(freezeIcon.getX() + freezeIcon.getWidth() - plusButton.getWidth() * 0.5f,
                freezeIcon.getY());
        freezeGroup.addActor(plusButton);
        plusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyPowerup(BonusType.FREEZE, 10,
                        freezeNumberLabel);
            }
        });

        bonusGroup.addActor(freezeGroup);
    }

    private void addRewindBonus() {
        Group rewindGroup = new Group();

        rewindIcon = new Image(assets.getSkin(), "hud/rewind_up");
        Placement rewindPlacement = Placement.fitHeight(size.height * 0.22F,
                rewindIcon.getWidth(), rewindIcon.getHeight());
        rewindIcon.setSize(rewindPlacement.width, rewindPlacement.height);
        // Bottom row: rewind spans from the middle minus 1.5 widths to the middle minus 0.5 width,
        // and fast-forward starts half a width right of the middle, so a one-icon gap is centred
        // on the screen. With equal heights, the row's top is half an icon height below the
        // attract icon's bottom. In the 1280/100 example, rewind spans 490 to 590.
        rewindIcon.setPosition(size.width * 0.5f - rewindIcon.getWidth() * 1.5f,
                attractIcon.getY() - rewindIcon.getHeight() * 1.5f);
        rewindGroup.addActor(rewindIcon);

        Image rewindCurrencyIcon = new Image(assets.getSkin(), "menu/currency");
        Placement currencyPlacement = Placement.fitWidth(rewindIcon.getWidth() * 0.4F,
                rewindCurrencyIcon.getWidth(), rewindCurrencyIcon.getHeight());
        rewindCurrencyIcon.setSize(currencyPlacement.width, currencyPlacement.height);
        rewindCurrencyIcon.setPosition(rewindIcon.getX(), rewindIcon.getY() - rewindCurrencyIcon.getHeight());
        rewindGroup.addActor(rewindCurrencyIcon);
        // Price 30 must match the cost passed to buyItem below.
        Label rewindCurrencyLabel = new Label(String.valueOf(30),
                assets.getSkin(), "powerupPrice");
        rewindCurrencyLabel.setPosition(rewindCurrencyIcon.getX() + rewindCurrencyIcon.getWidth(), rewindCurrencyIcon.getY(),
                Align.bottomLeft);
        rewindGroup.addActor(rewindCurrencyLabel);

        // The count shown is the SECOND_CHANCE consumable, which buyItem increments.
        final Label rewindCountLabel = new Label(String.format("x%d",
                playerData.getConsumable(Consumable.SECOND_CHANCE)),
                assets.getSkin(), "powerupNumber");
        rewindCountLabel.setPosition(rewindIcon.getX() + rewindIcon.getWidth(),
                rewindIcon.getY() + rewindIcon.getHeight(), Align.top);
        rewindGroup.addActor(rewindCountLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusPlacement = Placement.fitWidth(rewindIcon.getWidth() * 0.4F, plusButton.getWidth(),
                plusButton.getHeight());
        plusButton.setSize(plusPlacement.width, plusPlacement.height);
        plusButton.setPosition(rewindIcon.getX() + rewindIcon.getWidth() - plusButton.getWidth() * 0.5f,
                rewindIcon.getY());
        rewindGroup.addActor(plusButton);
        plusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Goes through buyItem rather than buyPowerup, since this entry is a Consumable,
                // not a BonusType.
                buyItem(Consumable.SECOND_CHANCE, 30,
                        rewindCountLabel);
            }
        });

        bonusGroup.addActor(rewindGroup);
    }

    private void addFastForwardBonus() {
        Group fastForwardGroup = new Group();

        fastForwardIcon = new Image(assets.getSkin(), "hud/fastforward_up");
        Placement fastForwardPlacement = Placement.fitHeight(size.height * 0.22F,
                fastForwardIcon.getWidth(), fastForwardIcon.getHeight());
        fastForwardIcon.setSize(fastForwardPlacement.width, fastForwardPlacement.height);
        // Mirrors rewind on the other side of the middle; at 690 in the 1280/100 example.
        fastForwardIcon.setPosition(size.width * 0.5f + fastForwardIcon.getWidth() * 0.5f,
                attractIcon.getY() - fastForwardIcon.getHeight() * 1.5f);
        fastForwardGroup.addActor(fastForwardIcon);

        Image fastForwardCurrencyIcon = new Image(assets.getSkin(), "menu/currency");
        Placement currencyPlacement = Placement.fitWidth(fastForwardIcon.getWidth() * 0.4F,
                fastForwardCurrencyIcon.getWidth(), fastForwardCurrencyIcon.getHeight());
        fastForwardCurrencyIcon.setSize(currencyPlacement.width, currencyPlacement.height);
        fastForwardCurrencyIcon.setPosition(fastForwardIcon.getX(),
                fastForwardIcon.getY() - fastForwardCurrencyIcon.getHeight());
        fastForwardGroup.addActor(fastForwardCurrencyIcon);
        // Price 20 must match the cost passed to buyItem below.
        Label fastForwardCurrencyLabel = new Label(
                String.valueOf(20), assets.getSkin(), "powerupPrice");
        fastForwardCurrencyLabel.setPosition(fastForwardCurrencyIcon.getX() + fastForwardCurrencyIcon.getWidth(), fastForwardCurrencyIcon.getY(),
                Align.bottomLeft);
        fastForwardGroup.addActor(fastForwardCurrencyLabel);

        final Label fastForwardCountLabel = new Label(String.format("x%d",
                playerData.getConsumable(Consumable.FASTFORWARD)),
                assets.getSkin(), "powerupNumber");
        fastForwardCountLabel.setPosition(fastForwardIcon.getX() + fastForwardIcon.getWidth(),
                fastForwardIcon.getY() + fastForwardIcon.getHeight(), Align.top);
        fastForwardGroup.addActor(fastForwardCountLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusPlacement = Placement.fitWidth(fastForwardIcon.getWidth() * 0.4F, plusButton.getWidth(),
                plusButton.getHeight());
        plusButton.setSize(plusPlacement.width, plusPlacement.height);
        plusButton.setPosition(fastForwardIcon.getX() + fastForwardIcon.getWidth() - plusButton.getWidth() * 0.5f,
                fastForwardIcon.getY());
        fastForwardGroup.addActor(plusButton);
        plusButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyItem(Consumable.FASTFORWARD,
                        20, fastForwardCountLabel);
            }
        });

        bonusGroup.addActor(fastForwardGroup);
    }

    /**
     * Charges cost from the currency balance and adds one of the given BonusType. The check is
     * strict, so a balance equal to the cost is enough: with 20 coins, an attract purchase leaves
     * 0. With too little currency, nothing in playerData changes; only a sound and a flash play.
     */
    private void buyPowerup(final BonusType item, final int cost,
                            Label label) {
        if (cost > playerData.getConsumable((Consumable.CURRENCY))) {
            assets.getCoreAssets().getSound(SoundEffect.NOT_ENOUGH_CURRENCY).play();
            // Flash the currency label red twice.
            Color curColor = currencyLabel.getLabelStyle().fontColor;
            // Each pass tweens the actor colour to the skin's warningRed in 0.1 s and back to the
            // colour read above in 0.1 s, so two passes last 0.4 s.
            RepeatAction colorFlash = Actions.repeat(2,
                    Actions.sequence(Actions.color(assets.getSkin().get("warningRed",
                            Color.class), 0.1f),
                            Actions.color(curColor, 0.1f)));
            currencyLabel.addAction(colorFlash);
        } else {
            assets.getCoreAssets().getSound(SoundEffect.BUY_ITEM).play();
            // Both changes are made before save, so the stored data holds the new item and the
            // lower balance together. For example, a balance of 35 and a teleport at 10 leave 25,
            // shown as "x 25".
            playerData.addBonus(item, 1);
            playerData.removeConsumable(Consumable.CURRENCY, cost);
            playerData.save();

            // The count is re-read from playerData rather than incremented locally, so the label
            // shows the stored value.
            label.setText(String.format("x%d", playerData.getEntityCount(item)));

            // applyPosition re-runs the size provider, so the label follows its new text width.
            currencyLabel.setLabelText(String.format("x %d",
                    playerData.getConsumable(Consumable.CURRENCY))).applyPosition();
        }
    }

    /**
     * Same flow as buyPowerup, but for a Consumable: the item is added with addConsumable and read
     * back with getConsumable. The balance check and the 0.4 s flash on failure are the same,
     * except that the restore colour comes from the label actor's colour.
     */
    private void buyItem(final Consumable item, final int cost, Label label) {
        if (cost > playerData.getConsumable((Consumable.CURRENCY))) {
            assets.getCoreAssets().getSound(SoundEffect.NOT_ENOUGH_CURRENCY).play();
            // Flash the currency label red twice.
            Color curColor = currencyLabel.getColor();
            RepeatAction colorFlash = Actions.repeat(2,
                    Actions.sequence(Actions.color(assets.getSkin().get("warningRed",
                            Color.class), 0.1f),
                            Actions.color(curColor, 0.1f)));
            currencyLabel.addAction(colorFlash);
        } else {
            assets.getCoreAssets().getSound(SoundEffect.BUY_ITEM).play();
            // The item is added and the currency removed before the single save, so both changes
            // are stored together.
            playerData.addConsumable(item, 1);
            playerData.removeConsumable(Consumable.CURRENCY, cost);
            playerData.save();

            label.setText(String.format("x%d", playerData.getConsumable(item)));

            currencyLabel.setLabelText(String.format("x %d",
                    playerData.getConsumable(Consumable.CURRENCY))).applyPosition();
        }
    }

    /**
     * Builds one SkinItem per SkinType value, in the enum's declaration order; each gets
     * playerData, gameServices and the shared currency label.
     */
    private void addItemGrid() {
        itemGroup = new Group();
        itemGroup.setVisible(false);

        List<SkinItem> items = new ArrayList<>();

        for(SkinType skin : SkinType.values()) {
            items.add(new SkinItem(size, assets, playerData,
                    gameServices, skin, currencyLabel));
        }

        // layoutItems is called once, right after construction and before the carousel is added to
        // itemGroup.
        skinGrid = new SkinCarousel(size, assets, items, 3, 2);
        skinGrid.layoutItems();
        itemGroup.addActor(skinGrid);
        addActor(itemGroup);
    }

    // Fades the current group out, then fades the given group in and makes it current.
    private void switchGroup(final Group group) {
        // With no current group there is nothing to fade out, so the else branch just shows the
        // target at its existing alpha.
        if (currentGroup != null) {
            final Group previous = currentGroup;
            // showAction is built first but attached to the target only from inside hideAction, so
            // the fade-in starts after the 0.4 s fade-out; a full switch takes 0.8 s.
            final Action showAction = Actions.sequence(
                    Actions.alpha(1f, 0.4f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // currentGroup already points at this group from the switch on, so the
                            // tab click guards compare against the tab last chosen.
                            currentGroup = group;
                        }
                    }));

            SequenceAction hideAction = Actions.sequence(
                    Actions.alpha(0f, 0.4f),
                    Actions.run(new Runnable() {
                        // This runs after the fade-out completes: the outgoing group is hidden, and
                        // the incoming group is only set up and started once the old one is finished.
                        @Override
                        public void run() {
                            previous.setVisible(false);
                            // Alpha is zeroed before the group is made visible, so it never
                            // appears at full opacity before the fade-in; this also covers a group
                            // left at alpha 0 by an earlier hide.
                            group.setColor(0f, 0f, 0f, 0f);
                            group.setVisible(true);
                            group.addAction(showAction);
                        }
                    }));

            currentGroup.addAction(hideAction);
            currentGroup = group;
        } else {
            group.setVisible(true);
            currentGroup = group;
        }
    }

    /**
     * Only the balance is refreshed here; the bonus count labels keep the values set at build or
     * by the last purchase made on this screen.
     */
    @Override
    protected void onShow() {
        // The balance can change while this screen is hidden, so it is re-read from playerData each
        // time the screen is shown.
        currencyLabel.setLabelText(String.format("x %d",
                playerData.getConsumable(Consumable.CURRENCY))).applyPosition();
    }
}
