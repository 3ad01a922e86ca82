/*
 * Tutorial overlay for free bonuses. It lays out one icon per bonus type from the player's entity
 * counts and steps through three explanation messages with a next button. On the last message the
 * next button gives way to a valid button. Clicking valid starts each icon's move-and-scale action
 * toward its inventory slot, and after a short delay the screen clears running, hides itself and
 * runs onFinish. Unlike BaseScreen subclasses it extends Group directly, and setVisible(true) sets
 * running.
 */
package com.selmetra.bstash.hud;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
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
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.bonus.BonusType;
import com.selmetra.bstash.player.PlayerData;
import com.selmetra.bstash.world.GameController;

import java.util.HashMap;
import java.util.Map;

public class BonusTutorialScreen extends Group {
    private GameController controller;
    private ResourceLoader assets;

    private Label explanation;
    private Button nextButton;
    private Button validButton;
    /**
     * Position in the message array; only the next button advances it.
     */
    private int index;

    /**
     * Each icon paired with the move-and-scale action it runs once valid is clicked.
     */
    private Map<Image, Action> bonusIcons;

    // control the dynamics of the tutorial
    private Runnable onFinish;
    /**
     * True from the moment the screen is shown until the valid sequence finishes; hiding the
     * screen by other means leaves it set.
     */
    private boolean running;

    private PlayerData playerData;
    private Placement screenSize;

    public BonusTutorialScreen(GameController controller, ResourceLoader assets, PlayerData playerData, Placement screenSize, Runnable onFinish) {
        this.controller = controller;
        this.assets = assets;
        this.playerData = playerData;
        this.screenSize = screenSize;
        this.onFinish = onFinish;

        build();
    }

    private void build() {
        bonusIcons = new HashMap<>();

        // Only the map's keys are used, one icon per key, in the map's iteration order from left
        // to right.
        Map<BonusType, Integer> placedBonusTypes = playerData.getEntityCounts();
        int nbBonuses = placedBonusTypes.size();
        Placement bonusSize = new Placement(0.1f*screenSize.x, 0.1f*screenSize.x);
        float padding = 0.2f*bonusSize.x;
        // Each icon gets a slot of its width plus padding on both sides. With a width of 1000,
        // icons are 100 wide with padding 20, so 3 types need 420 and the row starts at 290.
        float totalIconWidth = nbBonuses*(bonusSize.x+2*padding); // allocated width for displaying all icons
        float currentX = (screenSize.x - totalIconWidth)/2f;
        float currentY = 0.7f*screenSize.y;
        for (Map.Entry<BonusType, Integer> entry : placedBonusTypes.entrySet()) {
            float localX = currentX + padding;
            Image iconImage = new Image(assets.getSkin(), "bonus/"+entry.getKey().name()+"/IDLE");
            iconImage.setSize(bonusSize.x, bonusSize.y);
            iconImage.setPosition(localX,currentY);
            addActor(iconImage);
            // Moves to the end of this slot, e.g. 310 + 100 + 20 = 430, where the next slot
            // begins.
            currentX = bonusSize.x+padding+localX;
            // set-up the recap of the bonus repartition
            Vector2 iconPosition = controller.getWorld().scaledInventoryItemPosition(entry.getKey(), screenSize);
            Placement itemSize = controller.getWorld().scaledInventoryItemSize(screenSize);
            Action moveAction = Actions.moveTo(iconPosition.x, iconPosition.y,0.7f);
            // The target scale is the inventory item size divided by the icon size, e.g. a 50-wide
            // item and a 100-wide icon give 0.5.
            Action scaleAction = Actions.scaleTo(itemSize.x/bonusSize.x, itemSize.y/bonusSize.y, 0.7f);
            Action moveScaleAction = Actions.parallel(moveAction, scaleAction);
            bonusIcons.put(iconImage, moveScaleAction);
        }

        // list of explanations to show
        String[] tutorialMessages = {
                assets.getMessage("tutorial.free.bonus.explanation.1"),
                assets.getMessage("tutorial.free.bonus.explanation.2"),
                assets.getMessage("tutorial.free.bonus.explanation.3")};
        index = 0;
        explanation = new Label(tutorialMessages[index], assets.getSkin(), "tutorialExplanation");
        explanation.setWrap(true);
        explanation.setWidth(0.8f*screenSize.x);
        // pack sizes the label to its wrapped text, and the width is then set back to 80% of the
        // screen.
        explanation.pack();
        explanation.setWidth(0.8f*screenSize.x);
        // With Align.center the label's centre sits at the screen's middle, one label height below
        // the icon row.
        explanation.setPosition(screenSize.x*0.5f, currentY-explanation.getHeight(), Align.center);
        explanation.setAlignment(Align.center, Align.center);
        addActor(explanation);

        validButton = new Button(assets.getSkin(), "validButton");
        validButton.setVisible(false);
        Placement buttonSize = Placement.fromWidth(screenSize.x*0.06f, validButton.getWidth(), validButton.getHeight());
        // Only buttonSize.x is used, for both sides, so the button is square.
        validButton.setSize(buttonSize.x, buttonSize.x);
        validButton.setOrigin(validButton.getWidth()/2f, validButton.getHeight()/2f);
        // Origin at the centre and transform on let the scale actions pulse the button around its
        // middle; a group only draws its scale when transform is enabled.
        validButton.setTransform(true);
        validButton.setPosition((screenSize.x-validButton.getWidth())*0.5f, explanation.getY()-validButton.getHeight());
        addActor(validButton);

        // Pulses between 95% and full size, one second each way, with no end.
        RepeatAction scaleUpDown = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions
                .scaleTo(0.95f, 0.95f, 1f), Actions
                .scaleTo(1f, 1f, 1f)));
        validButton.addAction(scaleUpDown);

        // The delay is 0.84 s, longer than the 0.7 s icon animation, so the icons finish moving
        // before the screen hides.
        Action validSequence = Actions.delay(1.2f*0.7f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // running is cleared before setVisible(false) and onFinish, so onFinish sees isRunning as
                // false.
                running = false;
                setVisible(false);
                onFinish.run();
            }
        }));

        validButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each icon starts its own action, so all icons move and scale at the same time.
                for (Map.Entry<Image, Action> entry : bonusIcons.entrySet()) {
                    entry.getKey().addAction(entry.getValue());
                }

                validButton.addAction(validSequence);
            }
        });

        nextButton = new Button(assets.getSkin(), "nextButton");
        buttonSize = Placement.fromWidth(screenSize.x*0.06f, nextButton.getWidth(), nextButton.getHeight());
        nextButton.setSize(buttonSize.x, buttonSize.x);
        nextButton.setOrigin(nextButton.getWidth()/2f, nextButton.getHeight()/2f);
        nextButton.setTransform(true);
        nextButton.setPosition((screenSize.x-nextButton.getWidth())*0.5f, explanation.getY()-nextButton.getHeight());
        addActor(nextButton);

        RepeatAction scaleUpDownNext = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions
                .scaleTo(0.95f, 0.95f, 1f), Actions
                .scaleTo(1f, 1f, 1f)));
        nextButton.addAction(scaleUpDownNext);

        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Index is pre-incremented before the lookup. With three messages the last index
                // is 2, and reaching it calls nextButton.setVisible(false) and validButton.setVisible(true), so
                // ++index never passes the end.
                explanation.setText(tutorialMessages[++index]);
                explanation.pack();
                explanation.setWidth(0.8f*screenSize.x);
                // Only the next button is moved after the text changes, keeping it just below the
                // label.
                nextButton.setPosition((screenSize.x-nextButton.getWidth())*0.5f, explanation.getY()-nextButton.getHeight());
                if (index == tutorialMessages.length-1) {
                    nextButton.setVisible(false);
                    validButton.setVisible(true);
                }
            }
        });
    }

    @Override
    public void setVisible(boolean visible) {
        // Set on show only; a hide does not clear it here.
        if (visible) {
            running = true;
        }
        super.setVisible(visible);
    }

    public boolean isRunning() {
        return running;
    }
}
