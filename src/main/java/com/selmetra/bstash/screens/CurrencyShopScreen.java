/*
 * Builds a shop screen of scene2d actors showing the player's currency count, three currency packs
 * and two one-time unlocks, each wired to the store listener. The constructor calls build once,
 * which adds a home button and then the rows in a fixed order. The currency row comes first
 * because every offer hangs below currencyIcon, and the silver offer comes before bronze and gold,
 * which are placed from silverOfferIcon. Purchases go through purchaseManager with a Runnable that
 * updates this screen's actors. onShow re-reads the count from the shared PlayerData so the label
 * matches the stored value.
 */
package com.selmetra.bstash.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.GameMain;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.hud.BaseScreen;
import com.selmetra.bstash.hud.SoundClickListener;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.Flag;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.services.Reward;
import com.selmetra.bstash.services.StoreListener;
import com.selmetra.ui.ResponsiveLabel;
import com.selmetra.ui.SizeProvider;

public class CurrencyShopScreen extends BaseScreen {

    /**
     * Player data from GameMain, read for the currency count and the unlock flags whenever the
     * label or the lock icons are set up or refreshed.
     */
    private PlayerData settings;
    private ScreenCallbacks callbacks;
    /**
     * Receives every purchase request from this screen; each request carries a Runnable that this
     * screen uses to update its own actors.
     */
    private StoreListener purchaseManager;

    /**
     * Kept as a field because the silver, bronze and gold icons take their y from it, and the
     * label's SizeProvider reads its position and size each time it is asked.
     */
    private Image currencyIcon;
    private Image bronzeOfferIcon;
    /**
     * Kept as a field because bronze and gold take their x from it, and the two unlock tiles take
     * their y from it.
     */
    private Image silverOfferIcon;
    private Image goldOfferIcon;
    private Image removeAdsIcon;
    private Image doubleCurrencyIcon;
    /**
     * Rewritten by the currency purchase callback and by onShow, each time followed by
     * applyPosition so the layout follows the new text width.
     */
    private ResponsiveLabel currencyLabel;

    /**
     * build must run after the three fields are set, because addCurrencyRow reads settings
     * immediately and the click handlers later read callbacks and purchaseManager.
     */
    public CurrencyShopScreen(GameMain game, Placement displayArea, ScreenCallbacks callbacks, StoreListener purchaseManager) {
        super(game.getResourceLoader(), displayArea);

        this.settings = game.getSettings();
        this.callbacks = callbacks;
        this.purchaseManager = purchaseManager;

        build();
    }

    @Override
    protected void build() {
        // Back
        Button exitButton = new Button(assets.getSkin(), "homeButton");
        // Placement's x and y are used as width and height; the home button is scaled to 15% of
        // the screen height.
        Placement exitButtonPlacement = Placement.scaledToHeight(size.height * 0.15f, exitButton.getWidth(), exitButton.getHeight());
        exitButton.setSize(exitButtonPlacement.x, exitButtonPlacement.y);
        // The left margin is a fifth of the button's own width, and the top edge sits at 98% of
        // the screen height, the same top line the currency icon uses.
        exitButton.setPosition(exitButton.getWidth() * 0.2f, size.height * 0.98f - exitButton.getHeight());
        addActor(exitButton);
        exitButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                callbacks.showMainMenu();
            }
        });

        // The order matters: the later rows read currencyIcon and silverOfferIcon positions, so
        // moving addCurrencyRow or addSilverOffer later would place the other offers from unset
        // coordinates.
        addCurrencyRow();
        addSilverOffer();
        addBronzeOffer();
        addGoldOffer();
        addRemoveAdsOffer();
        addDoubleCurrencyOffer();
    }

    private void addCurrencyRow() {
        currencyIcon = new Image(assets.getSkin(), "menu/currency");
        // The icon is sized to 8% of the screen width here, but it is positioned only after the
        // label exists, because centring needs the label width.
        Placement currencyIconPlacement = Placement.of(size.width * 0.08f, currencyIcon.getWidth(), currencyIcon.getHeight());
        currencyIcon.setSize(currencyIconPlacement.x, currencyIconPlacement.y);
        addActor(currencyIcon);

        // The text is built from the count at build time and goes stale until a purchase callback
        // or onShow rewrites it.
        String currencyLabelText = String.format("x %d", settings.getConsumable(Consumable.CURRENCY));
        currencyLabel = new ResponsiveLabel(currencyLabelText, assets.getSkin(), "inventoryCurrencyNumber");
        // The provider is read when applyPosition runs, not now. With the icon at x 400, a width
        // of 60 and a label width of 140, getX gives 400 + 60 + 70 = 530, and getY gives the
        // icon's vertical middle.
        currencyLabel.setSizeProvider(new SizeProvider() {
            @Override
            public float getX() {
                return currencyIcon.getX() + currencyIcon.getWidth() + currencyLabel.getLabelWidth() * 0.5f;
            }

            @Override
            public float getY() {
                return currencyIcon.getY() + currencyIcon.getHeight() * 0.5f;
            }
        });

        // The icon is placed from the icon and label text together, and applyPosition runs only
        // afterwards so the provider sees final values. With displayArea.x at 1000, getWidth() at 60 and
        // a label width of 140, the first argument is (1000 - 200) * 0.5 = 400.
        float combinedWidth = currencyIcon.getWidth() + currencyLabel.getLabelWidth();
        currencyIcon.setPosition((size.width - combinedWidth) * 0.5f, size.height * 0.98f - currencyIcon.getHeight());

        currencyLabel.applyPosition();
        addActor(currencyLabel);
    }

    private void addSilverOffer() {
        Group silverOfferGroup = new Group();

        silverOfferIcon = new Image(assets.getSkin(), "hud/shop_offer_silver");
        // The silver pack is 35% of the screen height, centred horizontally, with its top touching
        // the bottom of the currency icon.
        Placement silverOfferPlacement = Placement.scaledToHeight(size.height * 0.35f, silverOfferIcon.getWidth(), silverOfferIcon.getHeight());
        silverOfferIcon.setSize(silverOfferPlacement.x, silverOfferPlacement.y);
        silverOfferIcon.setPosition((size.width - silverOfferIcon.getWidth()) * 0.5f, currencyIcon.getY() - silverOfferIcon.getHeight());
        silverOfferGroup.addActor(silverOfferIcon);

        // The reward text is fixed. It sits 65% across and 65% up the icon, and the plus button
        // sits 65% across and 15% up, so the two share a left edge.
        Label rewardLabel = new Label("x 500", assets.getSkin(), "shopOfferReward");
        rewardLabel.setPosition(silverOfferIcon.getX() + silverOfferIcon.getWidth() * 0.65f, silverOfferIcon.getY() + silverOfferIcon.getHeight() * 0.65f);
        silverOfferGroup.addActor(rewardLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        // The plus button's width is 30% of the offer icon's width, and Placement supplies the
        // matching height.
        Placement plusButtonPlacement = Placement.of(silverOfferIcon.getWidth() * 0.3f, plusButton.getWidth(), plusButton.getHeight());
        plusButton.setSize(plusButtonPlacement.x, plusButtonPlacement.y);
        plusButton.setPosition(silverOfferIcon.getX() + silverOfferIcon.getWidth() * 0.65f,
                silverOfferIcon.getY() + silverOfferIcon.getHeight() * 0.15f);
        silverOfferGroup.addActor(plusButton);
        plusButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                purchase(Reward.CURRENCY_SILVER);
            }
        });

        addActor(silverOfferGroup);
    }

    private void addBronzeOffer() {
        Group bronzeOfferGroup = new Group();

        bronzeOfferIcon = new Image(assets.getSkin(), "hud/shop_offer_bronze");
        Placement bronzeOfferPlacement = Placement.scaledToHeight(size.height * 0.35f, bronzeOfferIcon.getWidth(), bronzeOfferIcon.getHeight());
        bronzeOfferIcon.setSize(bronzeOfferPlacement.x, bronzeOfferPlacement.y);
        // Bronze and gold are placed from silverOfferIcon.getX(). With that at 400 and getWidth() at 150,
        // bronze gets 400 - 195 = 205 and gold gets 400 + 180 = 580.
        bronzeOfferIcon.setPosition(silverOfferIcon.getX() - bronzeOfferIcon.getWidth() * 1.3f, currencyIcon.getY() - bronzeOfferIcon.getHeight());
        bronzeOfferGroup.addActor(bronzeOfferIcon);

        // Same label and plus-button layout as the silver offer, measured from the bronze icon.
        Label rewardLabel = new Label("x 200", assets.getSkin(), "shopOfferReward");
        rewardLabel.setPosition(bronzeOfferIcon.getX() + bronzeOfferIcon.getWidth() * 0.65f, bronzeOfferIcon.getY() + bronzeOfferIcon.getHeight() * 0.65f);
        bronzeOfferGroup.addActor(rewardLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusButtonPlacement = Placement.of(bronzeOfferIcon.getWidth() * 0.3f, plusButton.getWidth(), plusButton.getHeight());
        plusButton.setSize(plusButtonPlacement.x, plusButtonPlacement.y);
        plusButton.setPosition(bronzeOfferIcon.getX() + bronzeOfferIcon.getWidth() * 0.65f,
                bronzeOfferIcon.getY() + bronzeOfferIcon.getHeight() * 0.15f);
        bronzeOfferGroup.addActor(plusButton);
        plusButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                purchase(Reward.CURRENCY_BRONZE);
            }
        });

        addActor(bronzeOfferGroup);
    }

    private void addGoldOffer() {
        Group goldOfferGroup = new Group();

        goldOfferIcon = new Image(assets.getSkin(), "hud/shop_offer_gold");
        Placement goldOfferPlacement = Placement.scaledToHeight(size.height * 0.35f, goldOfferIcon.getWidth(), goldOfferIcon.getHeight());
        goldOfferIcon.setSize(goldOfferPlacement.x, goldOfferPlacement.y);
        // Placed from silverOfferIcon.getX(), so addSilverOffer must already have run; its top
        // lines up with the other two packs below the currency icon.
        goldOfferIcon.setPosition(silverOfferIcon.getX() + goldOfferIcon.getWidth() * 1.2f, currencyIcon.getY() - goldOfferIcon.getHeight());
        goldOfferGroup.addActor(goldOfferIcon);

        // Same label and plus-button layout as the silver offer, measured from the gold icon.
        Label rewardLabel = new Label("x 1000", assets.getSkin(), "shopOfferReward");
        rewardLabel.setPosition(goldOfferIcon.getX() + goldOfferIcon.getWidth() * 0.65f, goldOfferIcon.getY() + goldOfferIcon.getHeight() * 0.65f);
        goldOfferGroup.addActor(rewardLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusButtonPlacement = Placement.of(goldOfferIcon.getWidth() * 0.3f, plusButton.getWidth(), plusButton.getHeight());
        plusButton.setSize(plusButtonPlacement.x, plusButtonPlacement.y);
        plusButton.setPosition(goldOfferIcon.getX() + goldOfferIcon.getWidth() * 0.65f,
                goldOfferIcon.getY() + goldOfferIcon.getHeight() * 0.15f);
        goldOfferGroup.addActor(plusButton);
        plusButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                purchase(Reward.CURRENCY_GOLD);
            }
        });

        addActor(goldOfferGroup);
    }

    /**
     * Shared by the three currency packs. The Runnable does nothing until purchaseManager runs it;
     * when it does, the label is rewritten from settings rather than by adding the pack amount, so
     * it shows whatever count PlayerData holds at that moment.
     */
    private void purchase(Reward reward) {
        purchaseManager.purchase(reward, new Runnable() {
            @Override
            public void run() {
                currencyLabel.setLabelText(String.format("x %d", settings.getConsumable(Consumable.CURRENCY))).applyPosition();
                assets.getCoreAssets().getSound(SoundEffect.SKIN_UNLOCKED).play();

                // The colour is read from the style's fontColor so the flash can end on it.
                Color originalColor = currencyLabel.getLabelStyle().fontColor;
                // Two cycles of 0.1 s to the skin's successGreen and 0.1 s back, 0.4 s in all,
                // applied to the label actor's colour.
                RepeatAction labelAction = Actions.repeat(2,
                        Actions.sequence(
                                Actions.color(assets.getSkin().get("successGreen", Color.class), 0.1f),
                                Actions.color(originalColor, 0.1f)
                        )
                );


                currencyLabel.addAction(labelAction);
            }
        });
    }

    private void addRemoveAdsOffer() {
        Group removeAdsGroup = new Group();

        removeAdsIcon = new Image(assets.getSkin(), "hud/remove_ads");
        // Unlock tiles are 25% of the screen height. Remove-ads x is half the width minus 1.5 tile
        // widths and double-currency x is half plus 0.5, so with a width of 1000 and tiles of 120
        // they sit at 320 and 560, leaving a 120 gap centred on 500.
        Placement removeAdsPlacement = Placement.scaledToHeight(size.height * 0.25f, removeAdsIcon.getWidth(), removeAdsIcon.getHeight());
        removeAdsIcon.setSize(removeAdsPlacement.x, removeAdsPlacement.y);
        // The top edge sits 0.2 tile heights below the silver pack's bottom edge.
        removeAdsIcon.setPosition((size.width) * 0.5f - removeAdsIcon.getWidth() * 1.5f, silverOfferIcon.getY() - removeAdsIcon.getHeight() * 1.2f);
        removeAdsGroup.addActor(removeAdsIcon);

        // The flag is read once here. The tick icon and the lock button occupy the same spot, and
        // the flag decides which one the player sees.
        boolean removeAdsUsed = settings.getFlag(Flag.REMOVE_ADS_UNLOCKED);
        final Image unlockedIcon = new Image(assets.getSkin(), "hud/unlockedIcon_up");
        Placement smallIconPlacement = Placement.of(removeAdsIcon.getWidth() * 0.35f, unlockedIcon.getWidth(), unlockedIcon.getHeight());
        unlockedIcon.setSize(smallIconPlacement.x, smallIconPlacement.y);
        unlockedIcon.setPosition(removeAdsIcon.getX() + removeAdsIcon.getWidth() * 0.65f, removeAdsIcon.getY() + removeAdsIcon.getHeight() * 0.65f);
        unlockedIcon.setVisible(removeAdsUsed);
        removeAdsGroup.addActor(unlockedIcon);

        // The lock button is created only while the flag is unset. When the store listener runs
        // the callback, the tick is shown and the button is removed from its group, so it takes no
        // more clicks on this screen instance.
        if(!removeAdsUsed) {
            final Button lockedButton = new Button(assets.getSkin(), "lockedButton");
            Placement lockedPlacement = Placement.of(removeAdsIcon.getWidth() * 0.35f, lockedButton.getWidth(), lockedButton.getHeight());
            lockedButton.setSize(lockedPlacement.x, lockedPlacement.y);
            lockedButton.setPosition(removeAdsIcon.getX() + removeAdsIcon.getWidth() * 0.65f, removeAdsIcon.getY() + removeAdsIcon.getHeight() * 0.65f);
            removeAdsGroup.addActor(lockedButton);

            lockedButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
                @Override
                public void onClick(InputEvent event, float x, float y) {
                    purchaseManager.purchase(Reward.REMOVE_ADS, new Runnable() {
                        @Override
                        public void run() {
                            assets.getCoreAssets().getSound(SoundEffect.SKIN_UNLOCKED).play();
                            unlockedIcon.setVisible(true);
                            lockedButton.remove();
                        }
                    });
                }
            });
        }

        addActor(removeAdsGroup);
    }

    private void addDoubleCurrencyOffer() {
        Group doubleCurrencyGroup = new Group();

        doubleCurrencyIcon = new Image(assets.getSkin(), "hud/double_currency");
        Placement doubleCurrencyPlacement = Placement.scaledToHeight(size.height * 0.25f, doubleCurrencyIcon.getWidth(), doubleCurrencyIcon.getHeight());
        doubleCurrencyIcon.setSize(doubleCurrencyPlacement.x, doubleCurrencyPlacement.y);
        doubleCurrencyIcon.setPosition((size.width) * 0.5f + doubleCurrencyIcon.getWidth() * 0.5f, silverOfferIcon.getY() - doubleCurrencyIcon.getHeight() * 1.2f);
        doubleCurrencyGroup.addActor(doubleCurrencyIcon);

        // Same tick-and-lock pattern as remove-ads, driven by DOUBLE_CURRENCY_UNLOCKED and placed
        // from doubleCurrencyIcon.
        boolean doubleCurrencyUsed = settings.getFlag(Flag.DOUBLE_CURRENCY_UNLOCKED);
        final Image unlockedIcon = new Image(assets.getSkin(), "hud/unlockedIcon_up");
        Placement smallIconPlacement = Placement.of(doubleCurrencyIcon.getWidth() * 0.35f, unlockedIcon.getWidth(), unlockedIcon.getHeight());
        unlockedIcon.setSize(smallIconPlacement.x, smallIconPlacement.y);
        unlockedIcon.setPosition(doubleCurrencyIcon.getX() + doubleCurrencyIcon.getWidth() * 0.65f, doubleCurrencyIcon.getY() + doubleCurrencyIcon.getHeight() * 0.65f);
        unlockedIcon.setVisible(doubleCurrencyUsed);
        doubleCurrencyGroup.addActor(unlockedIcon);

        if(!doubleCurrencyUsed) {
            final Button lockedButton = new Button(assets.getSkin(), "lockedButton");
            Placement lockedPlacement = Placement.of(doubleCurrencyIcon.getWidth() * 0.35f, lockedButton.getWidth(), lockedButton.getHeight());
            lockedButton.setSize(lockedPlacement.x, lockedPlacement.y);
            lockedButton.setPosition(doubleCurrencyIcon.getX() + doubleCurrencyIcon.getWidth() * 0.65f, doubleCurrencyIcon.getY() + doubleCurrencyIcon.getHeight() * 0.65f);
            doubleCurrencyGroup.addActor(lockedButton);

            lockedButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
                @Override
                public void onClick(InputEvent event, float x, float y) {
                    purchaseManager.purchase(Reward.DOUBLE_CURRENCY, new Runnable() {
                        @Override
                        public void run() {
                            assets.getCoreAssets().getSound(SoundEffect.SKIN_UNLOCKED).play();
                            unlockedIcon.setVisible(true);
                            lockedButton.remove();
                        }
                    });
                }
            });
        }

        addActor(doubleCurrencyGroup);
    }

    /**
     * The label text set in build can be stale when the screen is shown again, so the count is
     * re-read and applyPosition lets the label follow the new text width.
     */
    @Override
    protected void onShow() {
        String currencyLabelText = String.format("x %d", settings.getConsumable(Consumable.CURRENCY));
        currencyLabel.setLabelText(currencyLabelText).applyPosition();
    }
}
