/*
 * Draws one skin as a Group whose reported size and position are those of its image, with overlays
 * placed relative to it: a selector frame while the skin holds a slot, and a currency icon, price
 * label and lock button while it is locked. Its state lives in PlayerData, is read afresh by
 * getState, and is saved straight after selectSlot, deselect or a purchase changes it. Clicking
 * the lock button buys the skin when the balance covers the price, removes the lock overlays,
 * enables the click listener supplied by the owner and checks skin-count achievements. Owners call
 * setSize before setPosition, since placement uses current sizes.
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.selmetra.common.geometry.Placement;
import com.selmetra.ui.ResponsiveLabel;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.collectible.ContainerType;
import com.selmetra.bstash.hud.SoundClickListener;
import com.selmetra.bstash.player.Consumable;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.services.Achievement2;
import com.selmetra.bstash.services.GameServices;

public class SkinItem extends Group {

    private Image image, currencyIcon, selectorImage;
    private Label priceLabel;
    private Button lockButton;
    /**
     * Set by the owner through setClickListener; the purchase handler enables it, so it must be
     * set before the lock button is clicked.
     */
    private SoundClickListener clickListener;

    private Placement screenSize;
    private ResourceLoader assets;
    private PlayerData saveData;
    private SkinType skinType;
    private ResponsiveLabel currencyLabel;
    private GameServices achievements;

    public SkinItem(Placement screenSize, ResourceLoader assets, PlayerData saveData, GameServices achievements, SkinType skinType, ResponsiveLabel currencyLabel) {
        this.screenSize = screenSize;
        this.assets = assets;
        this.saveData = saveData;
        this.achievements = achievements;
        this.skinType = skinType;
        this.currencyLabel = currencyLabel;

        buildUi();
    }

    public void setClickListener(SoundClickListener clickListener) {
        this.clickListener = clickListener;
        image.addListener(clickListener);

        // Enabled unless the saved state is LOCKED; the purchase handler enables it after buying.
        clickListener.setEnabled(saveData.getSkinState(skinType) != SkinState.LOCKED);
    }

    public void selectSlot(ContainerType slot) {
        if (slot == ContainerType.A) {
            // Each call adds a new selector image; deselect is what removes it.
            selectorImage = new Image(assets.getSkin(), "menu/skinSelector_A");

            saveData.setSkinState(skinType, SkinState.SELECTED_A);
        }
        else {
            selectorImage = new Image(assets.getSkin(), "menu/skinSelector_B");

            saveData.setSkinState(skinType, SkinState.SELECTED_B);
        }

        saveData.save();

        addActor(selectorImage);
        resizeChildren();
        positionChildren();
    }

    public void deselect() {
        saveData.setSkinState(skinType, SkinState.UNLOCKED);
        saveData.save();

        if (selectorImage != null) {
            selectorImage.remove();
            selectorImage = null;
        }
    }

    private void buildUi() {
        image = new Image(assets.getSkin(), skinType.getPath());
        addActor(image);

        // A skin saved as selected gets its selector here, with selectSlot rewriting the same
        // state; the image still has its natural size, so later setSize and setPosition calls
        // re-fit the selector.
        if (saveData.getSkinState(skinType) == SkinState.SELECTED_A) {
            selectSlot(ContainerType.A);
        }
        else if (saveData.getSkinState(skinType) == SkinState.SELECTED_B) {
            selectSlot(ContainerType.B);
        }

        // Lock overlays exist only for skins locked when the item is built.
        if (saveData.getSkinState(skinType) == SkinState.LOCKED) {
            currencyIcon = new Image(assets.getSkin(), "menu/currency");
            addActor(currencyIcon);

            priceLabel = new Label(String.valueOf(skinType.getPrice()), assets.getSkin(), "skinPrice");
            addActor(priceLabel);

            lockButton = new Button(assets.getSkin(), "lockedButton");
            addActor(lockButton);
            lockButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The balance must reach the price: at price 100, a balance of 100 buys the
                    // skin and leaves 0, while 99 fails.
                    if (skinType.getPrice() > saveData.getConsumable(Consumable.CURRENCY)){
                        assets.getCoreAssets().getSound(SoundEffect.NOT_ENOUGH_CURRENCY).play();

                        // Flash the currency text in warning red twice, then restore its color
                        Color labelColor = currencyLabel.getColor();
                        // Each step takes 0.1 seconds, so the flash lasts 0.4 seconds;
                        // Actions.color copies labelColor, so it restores the color the label had
                        // at click time.
                        RepeatAction colorFlash = Actions.repeat(2,
                                Actions.sequence(
                                        Actions.color(assets.getSkin().get("warningRed", Color.class), 0.1f),
                                        Actions.color(labelColor, 0.1f)
                                )
                        );

                        currencyLabel.addAction(colorFlash);
                    }
                    else {
                        assets.getCoreAssets().getSound(SoundEffect.SKIN_UNLOCKED).play();

                        // Both the state change and the deduction happen before one save.
                        saveData.setSkinState(skinType, SkinState.UNLOCKED);
                        saveData.removeConsumable(Consumable.CURRENCY, skinType.getPrice());
                        saveData.save();

                        // The label is refreshed from the stored balance after the deduction.
                        currencyLabel.setLabelText(String.format("x %d", saveData.getConsumable(Consumable.CURRENCY))).applyPosition();

                        lockButton.remove();
                        currencyIcon.remove();
                        priceLabel.remove();

                        // Enables the owner's listener now that the state is UNLOCKED, so the
                        // carousel's handler can select this skin.
                        clickListener.setEnabled(true);

                        checkAchievements();
                    }
                }
            });
        }
    }

    private void checkAchievements() {
        // Thresholds are tested independently, so a count crossing several unlocks each missing
        // one: at 5 unlocked skins both SKINS_2 and SKINS_5 are requested if not held.
        if (saveData.countUnlockedSkins() >= 2 && !saveData.hasAchievement(Achievement2.SKINS_2)) achievements.unlockAchievement(Achievement2.SKINS_2);
        if (saveData.countUnlockedSkins() >= 5 && !saveData.hasAchievement(Achievement2.SKINS_5)) achievements.unlockAchievement(Achievement2.SKINS_5);
        if (saveData.countUnlockedSkins() >= 10 && !saveData.hasAchievement(Achievement2.SKINS_10)) achievements.unlockAchievement(Achievement2.SKINS_10);
        if (saveData.countUnlockedSkins() >= 20 && !saveData.hasAchievement(Achievement2.SKINS_20)) achievements.unlockAchievement(Achievement2.SKINS_20);
        if (saveData.countUnlockedSkins() >= 30 && !saveData.hasAchievement(Achievement2.SKINS_30)) achievements.unlockAchievement(Achievement2.SKINS_30);
        if (saveData.countUnlockedSkins() >= 40 && !saveData.hasAchievement(Achievement2.SKINS_40)) achievements.unlockAchievement(Achievement2.SKINS_40);
    }

    /**
     * Width and height report the image alone, so the larger selector and the overhanging lock
     * button do not widen the carousel's column spacing.
     */
    @Override
    public float getWidth() {
        return image.getWidth();
    }

    @Override
    public float getHeight() {
        return image.getHeight();
    }

    @Override
    public void setSize(float width, float height) {
        image.setSize(width, height);
        resizeChildren();
    }

    /**
     * The currency icon and lock button fit 40% of the image width and the selector 120%; the
     * price label keeps its own size.
     */
    private void resizeChildren() {
        if (currencyIcon != null) {
            Placement iconDimensions = Placement.fit(image.getWidth() * 0.4f, currencyIcon.getWidth(), currencyIcon.getHeight());
            currencyIcon.setSize(iconDimensions.width, iconDimensions.height);
        }

        if (selectorImage != null) {
            Placement selectorIconDimensions = Placement.fit(image.getWidth() * 1.2f, selectorImage.getWidth(), selectorImage.getHeight());
            selectorImage.setSize(selectorIconDimensions.width, selectorIconDimensions.height);
        }

        if (lockButton != null) {
            Placement lockButtonDimensions = Placement.fit(image.getWidth() * 0.4f, lockButton.getWidth(), lockButton.getHeight());
            lockButton.setSize(lockButtonDimensions.width, lockButtonDimensions.height);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        image.setPosition(x, y);
        positionChildren();
    }

    private void positionChildren() {
        if (currencyIcon != null) {
            // The icon sits just below the image's left edge with the price label starting at its
            // right; the two are created together, so priceLabel never exists without
            // currencyIcon.
            currencyIcon.setPosition(image.getX(), image.getY() - currencyIcon.getHeight());
        }

        if (priceLabel != null) {
            priceLabel.setPosition(currencyIcon.getX() + currencyIcon.getWidth(), currencyIcon.getY(), Align.bottomLeft);
        }

        if (selectorImage != null) {
            selectorImage.setPosition(image.getX() + image.getWidth() * 0.5f - selectorImage.getWidth() * 0.5f, image.getY() + image.getHeight() * 0.5f - selectorImage.getHeight() * 0.5f);
        }

        if (lockButton != null) {
            // Top aligns with the image top and center with its right edge, so half the button
            // hangs outside.
            lockButton.setPosition(image.getX() + image.getWidth() - lockButton.getWidth() * 0.5f, image.getY() + image.getHeight() - lockButton.getHeight());
        }
    }

    public Image getImage() {
        return image;
    }

    /**
     * Read from PlayerData on every call rather than cached.
     */
    public SkinState getState() {
        return saveData.getSkinState(skinType);
    }
}
