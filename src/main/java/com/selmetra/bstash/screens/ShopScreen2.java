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
import com.selmetra.bstash.player2.Consumable;
import com.selmetra.bstash.player2.Flag;
import com.selmetra.bstash.player2.PlayerData;
import com.selmetra.bstash.services.Reward;
import com.selmetra.bstash.services.StoreListener;
import com.selmetra.ui.ResponsiveLabel;
import com.selmetra.ui.SizeProvider;

/**
 * Shop screen with a currency balance row, three currency packs and two one-time unlocks (remove
 * ads, double currency). Purchases go through StoreListener, and the UI changes only inside its
 * success callbacks.
 */
public class ShopScreen2 extends BaseScreen {

    private PlayerData settings;
    private ScreenCallbacks callbacks;
    private StoreListener purchaseManager;

    private Image currencyIcon;
    private Image bronzeOfferIcon;
    private Image silverOfferIcon;
    private Image goldOfferIcon;
    private Image removeAdsIcon;
    private Image doubleCurrencyIcon;
    private ResponsiveLabel currencyLabel;

    public ShopScreen2(GameMain game, Placement displayArea, ScreenCallbacks callbacks, StoreListener purchaseManager) {
        super(game.getGameServices(), displayArea);

        this.settings = game.getSettings();
        this.callbacks = callbacks;
        this.purchaseManager = purchaseManager;

        build();
    }

    @Override
    protected void build() {
        // Back
        Button exitButton = new Button(assets.getSkin(), "homeButton");
        Placement exitButtonPlacement = Placement.centered(displayArea.y * 0.15f, exitButton.k(), exitButton.l());
        exitButton.c(exitButtonPlacement.x, exitButtonPlacement.y);
        exitButton.a(exitButton.k() * 0.2f, displayArea.y * 0.98f - exitButton.l());
        addActor(exitButton);
        exitButton.a(new SoundClickListener(assets.getSounds().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent actor, float x, float y) {
                callbacks.showMainMenu();
            }
        });

        // Order matters. The silver offer reads currencyIcon, and bronze, gold, remove-ads and
        // double-currency all read silverOfferIcon. So addCurrencyRow and addSilverOffer must run
        // before the rest, or those fields are still null.
        addCurrencyRow();
        addSilverOffer();
        addBronzeOffer();
        addGoldOffer();
        addRemoveAdsOffer();
        addDoubleCurrencyOffer();
    }

    private void addCurrencyRow() {
        currencyIcon = new Image(assets.getSkin(), "menu/currency");
        Placement currencyIconAndLabelPlacement = Placement.of(displayArea.x * 0.08f, currencyIcon.k(), currencyIcon.l());
        currencyIcon.c(currencyIconAndLabelPlacement.x, currencyIconAndLabelPlacement.y);
        addActor(currencyIcon);

        // %d needs an integral argument. If getConsumable returns anything else, String.format
        // throws IllegalFormatConversionException.
        String currencyLabelText = String.format("x %d", settings.getConsumable(Consumable.CURRENCY));
        currencyLabel = new ResponsiveLabel(currencyLabelText, assets.getSkin(), "inventoryCurrencyNumber");
        // The provider reads currencyIcon and the label width on every call instead of capturing
        // them once. That lets it follow the icon's position, which is only set further down.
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

        // The icon is placed from the icon and label text together, and applySize runs only
        // afterwards so the provider sees final values. With displayArea.x at 1000, k() at 60 and
        // a label width of 140, the first argument is (1000 - 200) * 0.5 = 400.
        float combinedWidth = currencyIcon.k() + currencyLabel.getLabelWidth();
        currencyIcon.a((displayArea.x - combinedWidth) * 0.5f, displayArea.y * 0.98f - currencyIcon.l());

        currencyLabel.applySize();
        addActor(currencyLabel);
    }

    private void addSilverOffer() {
        Group silverOfferGroup = new Group();

        silverOfferIcon = new Image(assets.getSkin(), "hud/shop_offer_silver");
        Placement silverOfferPlacement = Placement.centered(displayArea.y * 0.35f, silverOfferIcon.k(), silverOfferIcon.l());
        silverOfferIcon.c(silverOfferPlacement.x, silverOfferPlacement.y);
        silverOfferIcon.a((displayArea.x - silverOfferIcon.k()) * 0.5f, currencyIcon.j() - silverOfferIcon.l());
        silverOfferGroup.b(silverOfferIcon);

        // The amount shown is fixed text and is not read from Reward.CURRENCY_SILVER. The same
        // holds for bronze and gold, so change both together when pack sizes change.
        Label rewardLabel = new Label("x 500", assets.getSkin(), "shopOfferReward");
        rewardLabel.a(silverOfferIcon.i() + silverOfferIcon.k() * 0.65f, silverOfferIcon.j() + silverOfferIcon.l() * 0.65f);
        silverOfferGroup.b(rewardLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusButtonPlacement = Placement.of(silverOfferIcon.k() * 0.3f, plusButton.k(), plusButton.l());
        plusButton.c(plusButtonPlacement.x, plusButtonPlacement.y);
        plusButton.a(silverOfferIcon.i() + silverOfferIcon.k() * 0.65f,
                silverOfferIcon.j() + silverOfferIcon.l() * 0.15f);
        silverOfferGroup.b(plusButton);
        plusButton.a(new SoundClickListener(assets.getSounds().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent actor, float x, float y) {
                purchase(Reward.CURRENCY_SILVER);
            }
        });

        addActor(silverOfferGroup);
    }

    private void addBronzeOffer() {
        Group bronzeOfferGroup = new Group();

        bronzeOfferIcon = new Image(assets.getSkin(), "hud/shop_offer_bronze");
        Placement bronzeOfferPlacement = Placement.centered(displayArea.y * 0.35f, bronzeOfferIcon.k(), bronzeOfferIcon.l());
        bronzeOfferIcon.c(bronzeOfferPlacement.x, bronzeOfferPlacement.y);
        // Bronze and gold are placed from silverOfferIcon.i(). With that at 400 and k() at 150,
        // bronze gets 400 - 195 = 205 and gold gets 400 + 180 = 580.
        bronzeOfferIcon.a(silverOfferIcon.i() - bronzeOfferIcon.k() * 1.3f, currencyIcon.j() - bronzeOfferIcon.l());
        bronzeOfferGroup.b(bronzeOfferIcon);

        Label rewardLabel = new Label("x 200", assets.getSkin(), "shopOfferReward");
        rewardLabel.a(bronzeOfferIcon.i() + bronzeOfferIcon.k() * 0.65f, bronzeOfferIcon.j() + bronzeOfferIcon.l() * 0.65f);
        bronzeOfferGroup.b(rewardLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusButtonPlacement = Placement.of(bronzeOfferIcon.k() * 0.3f, plusButton.k(), plusButton.l());
        plusButton.c(plusButtonPlacement.x, plusButtonPlacement.y);
        plusButton.a(bronzeOfferIcon.i() + bronzeOfferIcon.k() * 0.65f,
                bronzeOfferIcon.j() + bronzeOfferIcon.l() * 0.15f);
        bronzeOfferGroup.b(plusButton);
        plusButton.a(new SoundClickListener(assets.getSounds().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent actor, float x, float y) {
                purchase(Reward.CURRENCY_BRONZE);
            }
        });

        addActor(bronzeOfferGroup);
    }

    private void addGoldOffer() {
        Group otherOfferGroup = new Group();

        goldOfferIcon = new Image(assets.getSkin(), "hud/shop_offer_gold");
        Placement goldOfferPlacement = Placement.centered(displayArea.y * 0.35f, goldOfferIcon.k(), goldOfferIcon.l());
        goldOfferIcon.c(goldOfferPlacement.x, goldOfferPlacement.y);
        goldOfferIcon.a(silverOfferIcon.i() + goldOfferIcon.k() * 1.2f, currencyIcon.j() - goldOfferIcon.l());
        otherOfferGroup.b(goldOfferIcon);

        Label rewardLabel = new Label("x 1000", assets.getSkin(), "shopOfferReward");
        rewardLabel.a(goldOfferIcon.i() + goldOfferIcon.k() * 0.65f, goldOfferIcon.j() + goldOfferIcon.l() * 0.65f);
        otherOfferGroup.b(rewardLabel);

        Button plusButton = new Button(assets.getSkin(), "plusButton");
        Placement plusButtonPlacement = Placement.of(goldOfferIcon.k() * 0.3f, plusButton.k(), plusButton.l());
        plusButton.c(plusButtonPlacement.x, plusButtonPlacement.y);
        plusButton.a(goldOfferIcon.i() + goldOfferIcon.k() * 0.65f,
                goldOfferIcon.j() + goldOfferIcon.l() * 0.15f);
        otherOfferGroup.b(plusButton);
        plusButton.a(new SoundClickListener(assets.getSounds().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent actor, float x, float y) {
                purchase(Reward.CURRENCY_GOLD);
            }
        });

        addActor(otherOfferGroup);
    }

    /**
     * Shared by the three currency packs. The callback re-reads the balance from settings instead
     * of adding a pack size, so the label shows whatever StoreListener stored. Nothing here
     * changes if the callback never runs.
     */
    private void purchase(Reward reward) {
        purchaseManager.purchase(reward, new Runnable() {
            @Override
            public void run() {
                currencyLabel.setLabelText(String.format("x %d", settings.getConsumable(Consumable.CURRENCY))).applySize();
                assets.getSounds().getSound(SoundEffect.SKIN_UNLOCKED).play();

                // The current font color is captured on each purchase and used as the return
                // color. Each Actions.color step lasts 0.1 s, and the pair repeats twice.
                Color originalColor = currencyLabel.getLabelStyle().fontColor;
                RepeatAction labelAction = Actions.repeat(2,
                        Actions.a(
                                Actions.color(assets.getSkin().a("successGreen", Color.class), 0.1f),
                                Actions.color(originalColor, 0.1f)
                        )
                );


                currencyLabel.a(labelAction);
            }
        });
    }

    private void addRemoveAdsOffer() {
        Group removeAdsGroup = new Group();

        removeAdsIcon = new Image(assets.getSkin(), "hud/remove_ads");
        Placement removeAdsPlacement = Placement.centered(displayArea.y * 0.25f, removeAdsIcon.k(), removeAdsIcon.l());
        removeAdsIcon.c(removeAdsPlacement.x, removeAdsPlacement.y);
        removeAdsIcon.a((displayArea.x) * 0.5f - removeAdsIcon.k() * 1.5f, silverOfferIcon.j() - removeAdsIcon.l() * 1.2f);
        removeAdsGroup.b(removeAdsIcon);

        // The unlock state is read once at build time. Once REMOVE_ADS_UNLOCKED is set, no locked
        // button or purchase listener is created, so this screen offers no second purchase.
        boolean removeAdsUsed = settings.getFlag(Flag.REMOVE_ADS_UNLOCKED);
        final Image unlockedIcon = new Image(assets.getSkin(), "hud/unlockedIcon_up");
        Placement smallIconPlacement = Placement.of(removeAdsIcon.k() * 0.35f, unlockedIcon.k(), unlockedIcon.l());
        unlockedIcon.c(smallIconPlacement.x, smallIconPlacement.y);
        unlockedIcon.a(removeAdsIcon.i() + removeAdsIcon.k() * 0.65f, removeAdsIcon.j() + removeAdsIcon.l() * 0.65f);
        unlockedIcon.a(removeAdsUsed);
        removeAdsGroup.b(unlockedIcon);

        if(!removeAdsUsed) {
            final Button lockedButton = new Button(assets.getSkin(), "lockedButton");
            Placement lockedPlacement = Placement.of(removeAdsIcon.k() * 0.35f, lockedButton.k(), lockedButton.l());
            lockedButton.c(lockedPlacement.x, lockedPlacement.y);
            lockedButton.a(removeAdsIcon.i() + removeAdsIcon.k() * 0.65f, removeAdsIcon.j() + removeAdsIcon.l() * 0.65f);
            removeAdsGroup.b(lockedButton);

            lockedButton.a(new SoundClickListener(assets.getSounds().getSound(SoundEffect.BUTTON_CLICK)) {
                @Override
                public void onClick(InputEvent actor, float x, float y) {
                    purchaseManager.purchase(Reward.REMOVE_ADS, new Runnable() {
                        @Override
                        public void run() {
                            assets.getSounds().getSound(SoundEffect.SKIN_UNLOCKED).play();
                            // Only the two actors captured from this build are updated. The group
                            // is not rebuilt, and the flag is not read again here.
                            unlockedIcon.a(true);
                            lockedButton.a();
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
        Placement doubleCurrencyPlacement = Placement.centered(displayArea.y * 0.25f, doubleCurrencyIcon.k(), doubleCurrencyIcon.l());
        doubleCurrencyIcon.c(doubleCurrencyPlacement.x, doubleCurrencyPlacement.y);
        doubleCurrencyIcon.a((displayArea.x) * 0.5f + doubleCurrencyIcon.k() * 0.5f, silverOfferIcon.j() - doubleCurrencyIcon.l() * 1.2f);
        doubleCurrencyGroup.b(doubleCurrencyIcon);

        // Same pattern as remove ads, keyed on DOUBLE_CURRENCY_UNLOCKED. It is read once at build,
        // and no purchase path is created once the flag is set.
        boolean doubleCurrencyUsed = settings.getFlag(Flag.DOUBLE_CURRENCY_UNLOCKED);
        final Image unlockedIcon = new Image(assets.getSkin(), "hud/unlockedIcon_up");
        Placement smallIconPlacement = Placement.of(doubleCurrencyIcon.k() * 0.35f, unlockedIcon.k(), unlockedIcon.l());
        unlockedIcon.c(smallIconPlacement.x, smallIconPlacement.y);
        unlockedIcon.a(doubleCurrencyIcon.i() + doubleCurrencyIcon.k() * 0.65f, doubleCurrencyIcon.j() + doubleCurrencyIcon.l() * 0.65f);
        unlockedIcon.a(doubleCurrencyUsed);
        doubleCurrencyGroup.b(unlockedIcon);

        if(!doubleCurrencyUsed) {
            final Button lockedButton = new Button(assets.getSkin(), "lockedButton");
            Placement lockedPlacement = Placement.of(doubleCurrencyIcon.k() * 0.35f, lockedButton.k(), lockedButton.l());
            lockedButton.c(lockedPlacement.x, lockedPlacement.y);
            lockedButton.a(doubleCurrencyIcon.i() + doubleCurrencyIcon.k() * 0.65f, doubleCurrencyIcon.j() + doubleCurrencyIcon.l() * 0.65f);
            doubleCurrencyGroup.b(lockedButton);

            lockedButton.a(new SoundClickListener(assets.getSounds().getSound(SoundEffect.BUTTON_CLICK)) {
                @Override
                public void onClick(InputEvent actor, float x, float y) {
                    purchaseManager.purchase(Reward.DOUBLE_CURRENCY, new Runnable() {
                        @Override
                        public void run() {
                            assets.getSounds().getSound(SoundEffect.SKIN_UNLOCKED).play();
                            unlockedIcon.a(true);
                            lockedButton.a();
                        }
                    });
                }
            });
        }

        addActor(doubleCurrencyGroup);
    }

    /**
     * Only the balance text is refreshed on show, because the currency count can change on other
     * screens after build.
     */
    @Override
    protected void onShow() {
        String currencyLabelText = String.format("x %d", settings.getConsumable(Consumable.CURRENCY));
        currencyLabel.setLabelText(currencyLabelText);
    }
}
