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
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.hud.BaseScreen;
import com.selmetra.bstash.hud.SoundClickListener;
import com.selmetra.bstash.player2.Consumable;
import com.selmetra.bstash.player2.PlayerData;
import com.selmetra.bstash.services.GameServices;
import com.selmetra.ui.ResponsiveLabel;
import com.selmetra.ui.SizeProvider;

import java.util.ArrayList;
import java.util.List;

public class ShopScreen extends BaseScreen {
    private SkinCarousel shopGrid;

    private Group bonusGroup;
    private Group itemGroup;

    private Group currentGroup;

    private Image currencyIcon;
    private Image attractIcon;
    private Image teleportIcon;
    private Image freezeIcon;
    private Image rewindIcon;
    private Image fastForwardButton;

    private ResponsiveLabel currencyLabel;

    private PlayerData inventory;
    private GameServices profile;

    private MenuStage shopListener;

    public ShopScreen(GameMain gameWorld, Placement placement, final MenuStage shopListener) {
        super(gameWorld.getGameServices(), placement);

        // Fields are assigned before build because build reads inventory and profile while
        // creating the labels and skin items.
        inventory = gameWorld.getSettings();
        profile = gameWorld.getAnalytics();
        this.shopListener = shopListener;

        build();
    }

    @Override
    protected void build() {
        Button backButton = new Button(assets.getSkin(), "homeButton");
        Placement backPlacement = Placement.fitHeight(size.height * 0.15F, backButton.k(), backButton.l());
        backButton.c(backPlacement.width, backPlacement.height);
        backButton.a(backButton.k() * 0.2F, size.height * 0.98F - backButton.l());
        b(backButton);
        backButton.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // Reset the carousel so the skin grid reopens on its first page the next time this
                // screen is shown.
                shopGrid.goToFirstPage();
                shopListener.showMainMenu();
            }
        });

        final Button powerupButton = new Button(assets.getSkin(), "powerupButton");
        powerupButton.d(true);
        Placement powerupPlacement = Placement.fitHeight(size.height * 0.15F, powerupButton.k(), powerupButton.l());
        powerupButton.c(powerupPlacement.width, powerupPlacement.height);
        powerupButton.a(powerupButton.k() * 0.2F, size.height * 0.5F + powerupButton.l() * 0.1F);
        b(powerupButton);

        final Button skinButton = new Button(assets.getSkin(), "skinButton");
        skinButton.d(false);
        final Placement skinPlacement = Placement.fitHeight(size.height * 0.15F, skinButton.k(), skinButton.l());
        skinButton.c(skinPlacement.width, skinPlacement.height);
        skinButton.a(skinButton.k() * 0.2F, size.height * 0.5F - skinButton.l() * 1.1F);
        b(skinButton);

        powerupButton.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                powerupButton.d(true);
                skinButton.d(false);
                // Skip the transition when this tab's group is already current, so repeated taps
                // do not fade the same panel out and back in.
                if (currentGroup != bonusGroup)
                    switchGroup(bonusGroup);
            }
        });
        skinButton.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                skinButton.d(true);
                powerupButton.d(false);
                // Same guard as the power-up tab, for the skin grid.
                if (currentGroup != itemGroup)
                    switchGroup(itemGroup);
            }
        });

        Button shopButton = new Button(assets.getSkin(), "shopButton");
        Placement shopPlacement = Placement.fitHeight(size.height * 0.15F, shopButton.k(), shopButton.l());
        shopButton.c(shopPlacement.width, shopPlacement.height);
        shopButton.a(size.width - shopButton.k() * 1.2F,size.height * 0.98F  - shopButton.l());
        shopButton.d(shopButton.k() /2, shopButton.l() / 2);
        shopButton.c(true);
        b(shopButton);
        shopButton.a(new SoundClickListener(assets.getSoundManager().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // Reset the carousel before reopening the shop, as the back button does.
                shopGrid.goToFirstPage();
                shopListener.showShop();
            }
        });
        // Pulse the shop button endlessly.
        float duration = 0.5f;
        Action scaleDown = Actions.c(0.95f, 0.95f, duration);
        Action scaleUp = Actions.c(1f, 1f, duration);
        SequenceAction sequence = Actions.a(scaleDown, scaleUp);
        RepeatAction forever = Actions.a((-1), sequence);
        shopButton.a(forever);

        // Order matters: the bonus icons are positioned from currencyIcon, and every SkinItem
        // receives currencyLabel, so the currency display must exist before the bonus panel and
        // the item grid.
        addCurrencyDisplay();
        addBonusPanel();
        addItemGrid();

        // currentGroup is still null here, so the bonus panel is shown immediately, matching the
        // power-up tab being checked by default.
        switchGroup(bonusGroup);
    }

    private void addCurrencyDisplay() {
        currencyIcon = new Image(assets.getSkin(), "menu/currency");
        Placement currencyPlacement = Placement.fitWidth(size.width * 0.08F, currencyIcon.k(),
                currencyIcon.l());
        currencyIcon.c(currencyPlacement.width, currencyPlacement.height);
        b(currencyIcon);

        currencyLabel = new ResponsiveLabel(String.format("x %d", inventory.getConsumable(Consumable.CURRENCY)),
                assets.getSkin(), "inventoryCurrencyNumber");
        // Recomputed on every applySize call from the icon's current position, so the label always
        // sits beside the icon and its text width is taken into account after a balance change.
        currencyLabel.setSizeProvider(new SizeProvider() {
            @Override
            public float getWidth() {
                return currencyIcon.i() + currencyIcon.k() + currencyLabel.getLabelWidth() * 0.5f;
            }

            @Override
            public float getHeight() {
                return currencyIcon.j() + currencyIcon.l() * 0.5f;
            }
        });
        // Center the icon and its label together at the top of the screen.
        float width = currencyIcon.k() + currencyLabel.getLabelWidth();
        // The icon must be placed before applySize below, because the size provider reads its
        // position.
        currencyIcon.a((size.width - width) * 0.5f, size.height * 0.98F - currencyIcon.l());

        currencyLabel.applySize();
        b(currencyLabel);
    }

    private void addBonusPanel() {
        bonusGroup = new Group();
        bonusGroup.a(false);

        // Attract must be added first: the other four bonuses are positioned relative to
        // attractIcon.
        addAttractBonus();
        addTeleportBonus();
        addFreezeBonus();
        addRewindBonus();
        addFastForwardBonus();

        b(bonusGroup);
    }

    private void addAttractBonus() {
        Group attractGroup = new Group();

        attractIcon = new Image(assets.getSkin(), "bonus/ATTRACT/IDLE");
        Placement attractPlacement = Placement.fitHeight(size.height * 0.22F, attractIcon.k(), attractIcon.l());
        attractIcon.c(attractPlacement.width, attractPlacement.height);
        // Placed below the currency icon, which addCurrencyDisplay must already have positioned.
        attractIcon.a((size.width - attractIcon.k()) * 0.5f, currencyIcon.j() - attractIcon.l() * 1.2f);
        attractGroup.b(attractIcon);

        Image attractCurrencyIcon = new Image(assets.getSkin(), "menu/currency");
        Placement currencyPlacement = Placement.fitWidth(attractIcon.k() * 0.4F, attractCurrencyIcon.k(),
                attractCurrencyIcon.l());
        attractCurrencyIcon.c(currencyPlacement.width,
                currencyPlacement.height);
        attractCurrencyIcon.a(attractIcon.i(), attractIcon.j() - attractCurrencyIcon.l());
        attractGroup.b(attractCurrencyIcon);
        // The displayed price and the cost passed to buyPowerup below are separate literals (20
        // here) and must be changed together.
        Label attractCurrencyLabel = new Label(String.valueOf(20), assets.getSkin(), "powerupPrice");
        attractCurrencyLabel.a(attractCurrencyIcon.i() + attractCurrencyIcon.k(),
                attractCurrencyIcon.j(), 12);
        attractGroup.b(attractCurrencyLabel);

        final Label attractNumberLabel = new Label(String.format("x%d",
                inventory.getEntityCount(BonusType.ATTRACT)), assets.getSkin(), "powerupNumber");
        attractNumberLabel.a(attractIcon.i() + attractIcon.k(), attractIcon.j() + attractIcon.l(),
                2);
        attractGroup.b(attractNumberLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusPlacement = Placement.fitWidth(attractIcon.k() * 0.4F, plusButton.k(),
                plusButton.l());
        plusButton.c(plusPlacement.width, plusPlacement.height);
        plusButton.a(attractIcon.i() + attractIcon.k() - plusButton.k() * 0.5f,
                attractIcon.j());
        attractGroup.b(plusButton);
        plusButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                buyPowerup(BonusType.ATTRACT, 20,
                        attractNumberLabel);
            }
        });

        bonusGroup.b(attractGroup);
    }

    private void addTeleportBonus() {
        Group teleportGroup = new Group();

        teleportIcon = new Image(assets.getSkin(), "bonus/TELEPORT/IDLE");
        Placement teleportPlacement = Placement.fitHeight(size.height * 0.22F, teleportIcon.k(), teleportIcon.l());
        teleportIcon.c(teleportPlacement.width, teleportPlacement.height);
        // Positioned to the left of attractIcon on the same row.
        teleportIcon.a(attractIcon.i() - teleportIcon.k() * 2,
                currencyIcon.j() - teleportIcon.l() * 1.2f);
        teleportGroup.b(teleportIcon);

        Image teleportCurrencyIcon = new Image(assets.getSkin(), "menu/currency");
        Placement currencyPlacement = Placement.fitWidth(teleportIcon.k() * 0.4F, teleportCurrencyIcon.k(),
                teleportCurrencyIcon.l());
        teleportCurrencyIcon.c(currencyPlacement.width,
                currencyPlacement.height);
        teleportCurrencyIcon.a(teleportIcon.i(),
                teleportIcon.j() - teleportCurrencyIcon.l());
        teleportGroup.b(teleportCurrencyIcon);
        // Displayed price 10 must match the cost passed to buyPowerup below.
        Label teleportCurrencyLabel = new Label(String.valueOf(10),
                assets.getSkin(), "powerupPrice");
        teleportCurrencyLabel.a(
                teleportCurrencyIcon.i() + teleportCurrencyIcon.k(), teleportCurrencyIcon.j(),
                12);
        teleportGroup.b(teleportCurrencyLabel);

        final Label teleportNumberLabel = new Label(String.format("x%d",
                inventory.getEntityCount(BonusType.TELEPORT)), assets.getSkin(), "powerupNumber");
        teleportNumberLabel.a(teleportIcon.i() + teleportIcon.k(), teleportIcon.j() + teleportIcon.l(),
                2);
        teleportGroup.b(teleportNumberLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusPlacement = Placement.fitWidth(teleportIcon.k() * 0.4F, plusButton.k(),
                plusButton.l());
        plusButton.c(plusPlacement.width, plusPlacement.height);
        plusButton.a(teleportIcon.i() + teleportIcon.k() - plusButton.k() * 0.5f,
                teleportIcon.j());
        teleportGroup.b(plusButton);
        plusButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                buyPowerup(BonusType.TELEPORT, 10,
                        teleportNumberLabel);
            }
        });

        bonusGroup.b(teleportGroup);
    }

    private void addFreezeBonus() {
        Group freezeGroup = new Group();

        freezeIcon = new Image(assets.getSkin(), "bonus/FREEZE/IDLE");
        Placement freezePlacement = Placement.fitHeight(size.height * 0.22F, freezeIcon.k(), freezeIcon.l());
        freezeIcon.c(freezePlacement.width, freezePlacement.height);
        // Positioned to the right of attractIcon on the same row.
        freezeIcon.a(attractIcon.i() + freezeIcon.k() * 2,
                currencyIcon.j() - freezeIcon.l() * 1.2f);
        freezeGroup.b(freezeIcon);

        Image freezeCurrencyIcon = new Image(assets.getSkin(), "menu/currency");
        Placement currencyPlacement = Placement.fitWidth(freezeIcon.k() * 0.4F, freezeCurrencyIcon.k(),
                freezeCurrencyIcon.l());
        freezeCurrencyIcon.c(currencyPlacement.width, currencyPlacement.height);
        freezeCurrencyIcon.a(freezeIcon.i(), freezeIcon.j() - freezeCurrencyIcon.l());
        freezeGroup.b(freezeCurrencyIcon);
        // Displayed price 10 must match the cost passed to buyPowerup below.
        Label freezeCurrencyLabel = new Label(String.valueOf(10), assets.getSkin(), "powerupPrice");
        freezeCurrencyLabel.a(freezeCurrencyIcon.i() + freezeCurrencyIcon.k(), freezeCurrencyIcon.j(), 12);
        freezeGroup.b(freezeCurrencyLabel);

        final Label freezeNumberLabel = new Label(String.format("x%d", inventory.getEntityCount(BonusType.FREEZE)),
                assets.getSkin(), "powerupNumber");
        freezeNumberLabel.a(freezeIcon.i() + freezeIcon.k(), freezeIcon.j() + freezeIcon.l(), 2);
        freezeGroup.b(freezeNumberLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusPlacement = Placement.fitWidth(freezeIcon.k() * 0.4F, plusButton.k(),
                plusButton.l());
        plusButton.c(plusPlacement.width, plusPlacement.height);
        plusButton.a(freezeIcon.i() + freezeIcon.k() - plusButton.k() * 0.5f,
                freezeIcon.j());
        freezeGroup.b(plusButton);
        plusButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                buyPowerup(BonusType.FREEZE, 10,
                        freezeNumberLabel);
            }
        });

        bonusGroup.b(freezeGroup);
    }

    private void addRewindBonus() {
        Group rewindGroup = new Group();

        rewindIcon = new Image(assets.getSkin(), "hud/rewind_up");
        Placement rewindPlacement = Placement.fitHeight(size.height * 0.22F,
                rewindIcon.k(), rewindIcon.l());
        rewindIcon.c(rewindPlacement.width, rewindPlacement.height);
        // Second row, placed relative to the screen center and below attractIcon.
        rewindIcon.a(size.width * 0.5f - rewindIcon.k() * 1.5f,
                attractIcon.j() - rewindIcon.l() * 1.5f);
        rewindGroup.b(rewindIcon);

        Image rewindCurrencyIcon = new Image(assets.getSkin(), "menu/currency");
        Placement currencyPlacement = Placement.fitWidth(rewindIcon.k() * 0.4F,
                rewindCurrencyIcon.k(), rewindCurrencyIcon.l());
        rewindCurrencyIcon.c(currencyPlacement.width, currencyPlacement.height);
        rewindCurrencyIcon.a(rewindIcon.i(), rewindIcon.j() - rewindCurrencyIcon.l());
        rewindGroup.b(rewindCurrencyIcon);
        // Displayed price 30 must match the cost passed to buyItem below.
        Label rewindCurrencyLabel = new Label(String.valueOf(30),
                assets.getSkin(), "powerupPrice");
        rewindCurrencyLabel.a(rewindCurrencyIcon.i() + rewindCurrencyIcon.k(), rewindCurrencyIcon.j(),
                12);
        rewindGroup.b(rewindCurrencyLabel);

        // Rewind is counted as the SECOND_CHANCE consumable, not as a bonus entity, which is why
        // its purchase goes through buyItem.
        final Label rewindCountLabel = new Label(String.format("x%d",
                inventory.getConsumable(Consumable.SECOND_CHANCE)),
                assets.getSkin(), "powerupNumber");
        rewindCountLabel.a(rewindIcon.i() + rewindIcon.k(),
                rewindIcon.j() + rewindIcon.l(), 2);
        rewindGroup.b(rewindCountLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusPlacement = Placement.fitWidth(rewindIcon.k() * 0.4F, plusButton.k(),
                plusButton.l());
        plusButton.c(plusPlacement.width, plusPlacement.height);
        plusButton.a(rewindIcon.i() + rewindIcon.k() - plusButton.k() * 0.5f,
                rewindIcon.j());
        rewindGroup.b(plusButton);
        plusButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                buyItem(Consumable.SECOND_CHANCE, 30,
                        rewindCountLabel);
            }
        });

        bonusGroup.b(rewindGroup);
    }

    private void addFastForwardBonus() {
        Group fastForwardGroup = new Group();

        fastForwardButton = new Image(assets.getSkin(), "hud/fastforward_up");
        Placement fastForwardPlacement = Placement.fitHeight(size.height * 0.22F,
                fastForwardButton.k(), fastForwardButton.l());
        fastForwardButton.c(fastForwardPlacement.width, fastForwardPlacement.height);
        // Second row, to the right of the screen center and level with the rewind icon.
        fastForwardButton.a(size.width * 0.5f + fastForwardButton.k() * 0.5f,
                attractIcon.j() - fastForwardButton.l() * 1.5f);
        fastForwardGroup.b(fastForwardButton);

        Image iconCurrencyIcon = new Image(assets.getSkin(), "menu/currency");
        Placement currencyPlacement = Placement.fitWidth(fastForwardButton.k() * 0.4F,
                iconCurrencyIcon.k(), iconCurrencyIcon.l());
        iconCurrencyIcon.c(currencyPlacement.width, currencyPlacement.height);
        iconCurrencyIcon.a(fastForwardButton.i(),
                fastForwardButton.j() - iconCurrencyIcon.l());
        fastForwardGroup.b(iconCurrencyIcon);
        // Displayed price 20 must match the cost passed to buyItem below.
        Label iconCurrencyLabel = new Label(
                String.valueOf(20), assets.getSkin(), "powerupPrice");
        iconCurrencyLabel.a(iconCurrencyIcon.i() + iconCurrencyIcon.k(), iconCurrencyIcon.j(),
                12);
        fastForwardGroup.b(iconCurrencyLabel);

        final Label iconCountLabel = new Label(String.format("x%d",
                inventory.getConsumable(Consumable.FASTFORWARD)),
                assets.getSkin(), "powerupNumber");
        iconCountLabel.a(fastForwardButton.i() + fastForwardButton.k(),
                fastForwardButton.j() + fastForwardButton.l(), 2);
        fastForwardGroup.b(iconCountLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusPlacement = Placement.fitWidth(fastForwardButton.k() * 0.4F, plusButton.k(),
                plusButton.l());
        plusButton.c(plusPlacement.width, plusPlacement.height);
        plusButton.a(fastForwardButton.i() + fastForwardButton.k() - plusButton.k() * 0.5f,
                fastForwardButton.j());
        fastForwardGroup.b(plusButton);
        plusButton.a(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y) {
                buyItem(Consumable.FASTFORWARD,
                        20, iconCountLabel);
            }
        });

        bonusGroup.b(fastForwardGroup);
    }

    /**
     * Buys one of a bonus type tracked by entity count (attract, teleport, freeze). A purchase
     * needs a balance of at least cost: with 20 currency, a 20-cost attract succeeds and leaves 0,
     * while a 10-cost teleport with 9 currency only plays the warning sound and flashes the
     * balance label.
     */
    private void buyPowerup(final BonusType item, final int cost,
                            Label label) {
        if (cost > inventory.getConsumable((Consumable.CURRENCY))) {
            assets.getSoundManager().getSound(SoundEffect.NOT_ENOUGH_CURRENCY).a();
            // Flash the currency label red twice.
            Color curColor = currencyLabel.getLabelStyle().fontColor;
            RepeatAction colorFlash = Actions.a(2,
                    Actions.a(Actions.a(assets.getSkin().a("warningRed",
                            Color.class), 0.1f),
                            Actions.a(curColor, 0.1f)));
            currencyLabel.a(colorFlash);
        } else {
            assets.getSoundManager().getSound(SoundEffect.BUY_ITEM).a();
            // The count is incremented and the currency deducted before save, so both changes are
            // persisted together; both labels then re-read the stored values instead of adjusting
            // what they show.
            inventory.addEntityCount(item, 1);
            inventory.removeConsumable(Consumable.CURRENCY, cost);
            inventory.save();

            label.a(String.format("x%d", inventory.getEntityCount(item)));

            currencyLabel.setLabelText(String.format("x %d",
                    inventory.getConsumable(Consumable.CURRENCY))).applySize();
        }
    }

    /**
     * Same rules as buyPowerup, but for items stored as Consumables (rewind uses SECOND_CHANCE,
     * fast-forward uses FASTFORWARD), so the count is read and written through the consumable
     * calls.
     */
    private void buyItem(final Consumable item, final int cost, Label label) {
        if (cost > inventory.getConsumable((Consumable.CURRENCY))) {
            assets.getSoundManager().getSound(SoundEffect.NOT_ENOUGH_CURRENCY).a();
            // Flash the currency label red twice.
            Color curColor = currencyLabel.u();
            RepeatAction colorFlash = Actions.a(2,
                    Actions.a(Actions.a(assets.getSkin().a("warningRed",
                            Color.class), 0.1f),
                            Actions.a(curColor, 0.1f)));
            currencyLabel.a(colorFlash);
        } else {
            assets.getSoundManager().getSound(SoundEffect.BUY_ITEM).a();
            inventory.addConsumable(item, 1);
            inventory.removeConsumable(Consumable.CURRENCY, cost);
            inventory.save();

            label.a(String.format("x%d", inventory.getConsumable(item)));

            currencyLabel.setLabelText(String.format("x %d",
                    inventory.getConsumable(Consumable.CURRENCY))).applySize();
        }
    }

    private void addItemGrid() {
        itemGroup = new Group();
        itemGroup.a(false);

        List<SkinItem> items = new ArrayList<>();

        // One SkinItem per SkinType, in enum declaration order; each gets currencyLabel so skin
        // purchases can update the shared balance display.
        for(SkinType skin : SkinType.values()) {
            items.add(new SkinItem(size, assets, inventory,
                    profile, skin, currencyLabel));
        }

        shopGrid = new SkinCarousel(size, assets, items, 3, 2);
        // Items are laid out before the carousel is added to the group.
        shopGrid.layoutItems();
        itemGroup.b(shopGrid);
        b(itemGroup);
    }

    // Fades the current group out, then fades the given group in and makes it current.
    private void switchGroup(final Group group) {
        if (currentGroup != null) {
            final Action showAction = Actions.a(
                    Actions.d(1f, 0.4f),
                    Actions.a(new Runnable() {
                        @Override
                        public void run() {
                            // Reassigning here, at the end of the show sequence, is what makes the
                            // tab click guards compare against the group that has fully appeared.
                            currentGroup = group;
                        }
                    }));

            SequenceAction hideAction = Actions.a(
                    Actions.d(0f, 0.4f),
                    Actions.a(new Runnable() {
                        // This runs after the fade-out completes, so currentGroup still refers to
                        // the outgoing group here, and the incoming group is only set up and
                        // started once the old one is finished.
                        @Override
                        public void run() {
                            currentGroup.a(false);
                            group.b(0f, 0f, 0f, 0f);
                            group.a(true);
                            group.a(showAction);
                        }
                    }));

            currentGroup.a(hideAction);
        } else {
            group.a(true);
            currentGroup = group;
        }
    }

    @Override
    protected void onShow() {
        // The balance can change while this screen is hidden, so it is re-read from inventory each
        // time the screen is shown.
        currencyLabel.setLabelText(String.format("x %d",
                inventory.getConsumable(Consumable.CURRENCY)));
    }
}
