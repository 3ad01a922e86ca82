/*
 * Builds a five-step tutorial in which each step is a TutorialStep group holding a centred
 * explanation label and images driven by looping scene2d actions. Every step is registered twice,
 * in a list whose order nextStep walks and in a map that showPart uses to jump straight to one
 * part, and build adds all of them hidden. Because TutorialStep only forwards act while active,
 * each method that shows a step also activates it and each one that hides a step deactivates it,
 * so only the visible step animates. A pulsing next button and a pulsing play button share one
 * spot and are toggled so that one of them is visible. Clicking play clears shown, hides the
 * screen through the setVisible override, which deactivates every step, and then runs onComplete.
 */
package com.selmetra.bstash.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.selmetra.common.geometry.Placement;
import com.selmetra.bstash.assets.ResourceLoader;
import com.selmetra.bstash.assets.SoundEffect;
import com.selmetra.bstash.collectible.CollectibleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interactive tutorial teaching how the game works
 *
 */
public class TutorialScreen extends BaseScreen
{

    /**
     * nextButton and playButton are placed with the same expression, and nextStep and showPart
     * always pass opposite booleans to their setVisible(...), so the two toggle as a pair.
     */
    private Button nextButton;
    /**
     * Made visible on the last step reached through nextStep and on every showPart call; its click
     * is the only place that ends the tutorial.
     */
    private Button playButton;

    /**
     * Set true only through setVisible(true) and cleared only by the play button's click handler; setVisible(false)
     * leaves it unchanged.
     */
    private boolean shown;

    /**
     * Run once per play click, after the screen has been hidden.
     */
    private Runnable onComplete;

    /**
     * Filled in creation order by build: drag, explode, mix-up, bonus, malus, so indexes 0 to 4;
     * nextStep advances through this list by index.
     */
    private List<TutorialStep> steps;
    /**
     * Holds the same TutorialStep objects as steps, keyed by part; after build every TutorialPart
     * constant has an entry.
     */
    private Map<TutorialPart, TutorialStep> stepsByPart;

    /**
     * Index into steps of the step nextStep last showed; -1 means none yet. showPart leaves it
     * unchanged.
     */
    private int currentStep;

    /**
     * @param assets to load resources
     * @param size   of the game
     */
    public TutorialScreen(ResourceLoader assets, Placement size, Runnable onComplete) {
        // The create methods read assets and size, which this class never declares, so both are
        // inherited from BaseScreen and set by this call.
        super(assets, size);

        this.onComplete = onComplete;

        // Both collections must exist before build runs, because every create method adds its step
        // to them.
        this.steps = new ArrayList<>();
        this.stepsByPart = new HashMap<>();

        // Starting at -1 makes the first nextStep skip hiding and show index 0.
        this.currentStep = -1;

        // Called last so that onComplete and both collections are already set when the steps are
        // created.
        build();
    }

    /**
     * The constructor calls this once, after its fields are set.
     */
    @Override
    protected void build()
    {
        // Buttons are added to the screen before the steps, so scene2d draws the steps after them,
        // on top; the buttons must also exist before nextStep or showPart toggles them.
        this.createButtons();

        // The order of these five calls fixes the order of steps and therefore the sequence
        // nextStep shows.
        this.createDragStep();
        this.createExplodeStep();
        this.createMixUpStep();
        this.createBonusStep();
        this.createMalusStep();

        //  hide all steps
        for (Group step : steps) {
            // No step is activated here, so each step's act(float) forwards nothing until nextStep
            // or showPart calls activate.
            step.setVisible(false);
            // Each step is added to the screen only after it is hidden, so it never appears before
            // nextStep or showPart selects it.
            addActor(step);
        }
    }

    /**
     * Go to the next tutorial step
     */
    public void nextStep() {
        // Skipped on the first call, when currentStep is -1 and no step has been shown.
        if (currentStep >= 0) {
            steps.get(currentStep).setVisible(false);
            // Deactivating pauses the step's actions where they are, since actions only advance
            // inside act; they resume mid-sequence if the step is activated again.
            steps.get(currentStep).deactivate();
        }

        // Expects currentStep to be below steps.size() - 1; otherwise the get below throws
        // IndexOutOfBoundsException. The next button is hidden on the last step, so its clicks
        // cannot go past it.
        currentStep++;

        steps.get(currentStep).setVisible(true);
        steps.get(currentStep).activate();

        // With five steps this is true only when currentStep reaches 4: the first four calls leave
        // next visible, and the fifth swaps in play.
        boolean endTutorial = (currentStep == steps.size() - 1);
        nextButton.setVisible(!endTutorial);
        playButton.setVisible(endTutorial);
    }

    /**
     * Display one specific part and hide everything else
     *
     * @param part to show
     */
    public void showPart(TutorialPart part) {
        //  call deactivate and hide all the parts
        for (TutorialStep step : stepsByPart.values()) {
            // The map holds all five steps, so this hides every step, including one shown earlier
            // by nextStep.
            step.setVisible(false);
            step.deactivate();
        }

        // part must be non-null, because HashMap.get(null) finds nothing here and step would then
        // be null; every TutorialPart constant has a step.
        TutorialStep step = stepsByPart.get(part);

        step.setVisible(true);
        step.activate();

        // A single part is the whole lesson, so play is offered at once and next stays hidden.
        playButton.setVisible(true);
        nextButton.setVisible(false);
    }

    private void createButtons() {
        // Hidden until the first nextStep call shows it.
        this.nextButton = new Button(assets.getSkin(), "nextButton");
        this.nextButton.setVisible(false);

        // The target width is 6% of size.width, for example 76.8 at 1280. Only the resulting width
        // is used below, for both sides, so the button ends up square.
        Placement buttonSize = Placement.scaleToWidth(size.width * 0.06f, nextButton.getWidth(), nextButton.getHeight());

        this.nextButton.setSize(buttonSize.width, buttonSize.width);
        // Button is a Group, and scene2d only applies a Group's scale when it is drawn with
        // transform enabled; without this the pulse below would have no visible effect.
        this.nextButton.setTransform(true);

        // With a width of 1280 and a getWidth() of 76.8, x is (1280 - 76.8) * 0.5 = 601.6. The second
        // argument is 20% of size.height, for example 144 at 720.
        this.nextButton.setPosition((size.width - nextButton.getWidth()) * 0.5f,
                size.height * 0.2f);

        this.addActor(nextButton);

        // Shrinks to 95% over 1 s and grows back over 1 s, a 2-second cycle repeated forever. No
        // origin is set, so the scaling happens around the bottom-left corner.
        final RepeatAction nextPulse = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 1.0f),
                Actions.scaleTo(1.0f, 1.0f, 1.0f)));

        this.nextButton.addAction(nextPulse);
        // SoundClickListener is built with the shared button-click sound; onClick is its override
        // point.
        this.nextButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y)
            {
                // Advances one step and re-evaluates which of next and play is visible.
                nextStep();
            }
        });

        this.addActor(nextButton);

        // Hidden until the last nextStep call or any showPart call.
        this.playButton = new Button(assets.getSkin(), "playGreenButton");
        this.playButton.setVisible(false);

        // Sized exactly like nextButton: 6% of size.width, with the width used for both sides.
        buttonSize = Placement.scaleToWidth(size.width * 0.06f, this.playButton.getWidth(), this.playButton.getHeight());

        this.playButton.setSize(buttonSize.width, buttonSize.width);
        this.playButton.setTransform(true);

        // Same spot as nextButton, so the two overlap, and the toggling in nextStep and showPart
        // keeps only one of them visible.
        this.playButton.setPosition((size.width - this.playButton.getWidth()) * 0.5f,
                size.height * 0.2f);

        this.addActor(this.playButton);

        final RepeatAction playPulse = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(0.95f, 0.95f, 1.0f),
                Actions.scaleTo(1.0f, 1.0f, 1.0f)));

        this.playButton.addAction(playPulse);
        this.playButton.addListener(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(InputEvent event, float x, float y) {
                // shown is cleared before setVisible(false) and onComplete, so the callback already reads
                // isShown() as false. onComplete is stored unchecked and must be non-null by the
                // time of the click.
                shown = false;

                // The qualified this is needed inside the anonymous listener; it reaches this
                // class's override, which deactivates every step before hiding the screen.
                TutorialScreen.this.setVisible(false);
                onComplete.run();
            }
        });
    }

    private void createDragStep() {
        // Every create method follows the same pattern: make a step, append it to steps, map it to
        // its part, then add the label and images.
        TutorialStep dragStep = new TutorialStep();

        this.steps.add(dragStep);
        this.stepsByPart.put(TutorialPart.COLLECTIBLE_DRAG, dragStep);

        Label explanationLabel = new Label(assets.getMessage("tutorial.collectibles.part.1"),
                assets.getSkin(), "tutorialExplanation");

        // Align.center places the label's centre at 50% of the width and 90% of the height, for
        // example (640, 648) on a 1280 by 720 screen; getY() afterwards returns its bottom edge.
        explanationLabel.setPosition(this.size.width * 0.5f, this.size.height * 0.9f, Align.center);
        explanationLabel.setAlignment(Align.center);

        dragStep.addActor(explanationLabel);

        com.badlogic.gdx.scenes.scene2d.ui.Image containerA = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "container/a/idle");
        com.badlogic.gdx.scenes.scene2d.ui.Image containerB = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "container/b/idle");

        // Target is 20% of size.width, for example 256 at 1280. The result from containerA's getWidth()
        // and getHeight() is applied to containerB as well.
        Placement containerSize = Placement.scaleToWidth(this.size.width * 0.2f, containerA.getWidth(), containerA.getHeight());

        // containerB takes containerA's computed size, so both containers match whatever
        // proportions containerB's drawable has.
        containerA.setSize(containerSize.width, containerSize.height);
        containerB.setSize(containerSize.width, containerSize.height);

        // For example (256, 180) on a 1280 by 720 screen; containerB mirrors it so that its right
        // edge lands at 1024.
        containerA.setPosition(this.size.width * 0.2f, this.size.height * 0.25f);
        // containerB's x starts from the 0.8 mark minus its own getWidth(), against containerA at the 0.2
        // mark.
        containerB.setPosition(this.size.width * 0.8f - containerB.getWidth(), this.size.height * 0.25f);

        dragStep.addActor(containerA);
        dragStep.addActor(containerB);

        final com.badlogic.gdx.scenes.scene2d.ui.Image collectibleA = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "collectible/A/IDLE");
        final com.badlogic.gdx.scenes.scene2d.ui.Image collectibleB = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "collectible/B/IDLE");

        // The target height is 15% of size.height, for example 108 at 720; collectibleB reuses
        // collectibleA's proportions.
        Placement collectibleSize = Placement.scaleToHeight(this.size.height * 0.15f, collectibleA.getWidth(), collectibleA.getHeight());

        collectibleA.setSize(collectibleSize.width, collectibleSize.height);
        collectibleB.setSize(collectibleSize.width, collectibleSize.height);

        //  we position the collectible on the explanation
        //  the pos depends on the container it's supposed to go to
        com.badlogic.gdx.math.Vector2 posA = new com.badlogic.gdx.math.Vector2(
                containerA.getX() + containerA.getWidth() * 0.5f - collectibleA.getWidth() * 0.5f,
                explanationLabel.getY() - collectibleA.getHeight() * 1.2f);

        // posA's x is the same expression as endPosX below, so start and end share the first
        // coordinate and only the second one differs.
        collectibleA.setPosition(posA.x, posA.y);

        // The x centres collectibleB over containerB. The y sits 1.2 collectible heights below the
        // label's bottom edge, for example labelY - 129.6 for a height of 108.
        com.badlogic.gdx.math.Vector2 posB = new com.badlogic.gdx.math.Vector2(
                containerB.getX() + containerB.getWidth() * 0.5f - collectibleB.getWidth() * 0.5f,
                explanationLabel.getY() - collectibleB.getHeight() * 1.2f);

        collectibleB.setPosition(posB.x, posB.y);

        // Added after the containers, so the collectibles are drawn over them when they arrive.
        dragStep.addActor(collectibleA);
        dragStep.addActor(collectibleB);

        float endPosX = containerA.getX() + containerA.getWidth() * 0.5f - collectibleA.getWidth() * 0.5f;
        // The end's second coordinate is containerA.getY() plus half of containerA.getHeight() minus half of
        // collectibleA.getHeight().
        float endPosY = containerA.getY();

        // Each cycle moves the collectible over 0.8 s to the centre of containerA, holds for 0.5
        // s, then jumps back instantly, because a moveTo without a duration completes in a single
        // act.
        collectibleA.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(Actions.moveTo(endPosX, endPosY + (containerA.getHeight() * 0.5f) - collectibleA.getHeight() * 0.5f, 0.8f), Actions.delay(0.5f),
                Actions.moveTo(posA.x, posA.y))));

        // Same 1.3-second loop, with collectibleB travelling to the centre of containerB.
        collectibleB.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(Actions.moveTo(containerB.getX() + containerB.getWidth() * 0.5f - collectibleB.getWidth() * 0.5f,
                containerB.getY() + (containerB.getHeight() * 0.5f) - collectibleB.getHeight() * 0.5f, 0.8f), Actions.delay(0.5f),
                Actions.moveTo(posB.x, posB.y))));
    }

    private void createExplodeStep() {
        // This step is the only one with no containers: two collectibles blink and swell in place.
        TutorialStep explodeStep = new TutorialStep();

        this.steps.add(explodeStep);
        this.stepsByPart.put(TutorialPart.COLLECTIBLE_EXPLODE, explodeStep);

        Label explanationLabel = new Label(assets.getMessage("tutorial.collectibles.part.2"),
                assets.getSkin(), "tutorialExplanation");

        explanationLabel.setPosition(this.size.width * 0.5f, this.size.height * 0.9f, Align.center);
        explanationLabel.setAlignment(Align.center);

        explodeStep.addActor(explanationLabel);

        final com.badlogic.gdx.scenes.scene2d.ui.Image collectibleA = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "collectible/A/IDLE");
        final com.badlogic.gdx.scenes.scene2d.ui.Image collectibleB = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "collectible/B/IDLE");

        Placement collectibleSize = Placement.scaleToHeight(this.size.height * 0.15f, collectibleA.getWidth(), collectibleA.getHeight());

        collectibleA.setSize(collectibleSize.width, collectibleSize.height);
        collectibleB.setSize(collectibleSize.width, collectibleSize.height);

        // collectibleA's left edge is at 20% of the width and collectibleB's right edge at 80%,
        // with both bottoms at half the height.
        collectibleA.setPosition(this.size.width * 0.2f, this.size.height * 0.5f);
        collectibleB.setPosition(this.size.width * 0.8f - collectibleB.getWidth(), this.size.height * 0.5f);

        // With the origin at the centre, the 3x scale below grows each image around its middle
        // rather than from its corner; Image is a plain actor, so no transform flag is needed.
        collectibleA.setOrigin(collectibleA.getWidth() * 0.5f, collectibleA.getHeight() * 0.5f);
        collectibleB.setOrigin(collectibleB.getWidth() * 0.5f, collectibleB.getHeight() * 0.5f);

        explodeStep.addActor(collectibleA);
        explodeStep.addActor(collectibleB);

        // Both collectibles' sequences run this one Runnable, so every blink plays the warning
        // sound once for each collectible.
        final Runnable warningSound = new Runnable() {
            @Override
            public void run()
            {
                assets.getCollectibleAssets().getSound(CollectibleEvent.WARNING_DEATH).play();
            }
        };

        // One cycle is a 0.3 s wait, a 0.2 s blink (alpha to 0.4 then back to 1, 0.1 s each) with
        // the sound at its start, the same wait and blink again, a 0.3 s wait, three blinks back
        // to back, a 0.2 s grow to 3x, a 0.3 s hold and an instant reset to 1x: 2.4 s in total and
        // five sounds.
        collectibleA.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(Actions.delay(0.3f), Actions.parallel(Actions.sequence(Actions.alpha(0.4f, 0.1f), Actions.alpha(1.0f, 0.1f)), Actions.run(warningSound)),
                Actions.delay(0.3f), Actions.parallel(Actions.sequence(Actions.alpha(0.4f, 0.1f), Actions.alpha(1.0f, 0.1f)), Actions.run(warningSound)),
                Actions.delay(0.3f), Actions.repeat(3, Actions.parallel(Actions.sequence(Actions.alpha(0.4f, 0.1f), Actions.alpha(1.0f, 0.1f)), Actions.run(warningSound))),
                Actions.scaleTo(3.0f, 3.0f, 0.2f), Actions.delay(0.3f), Actions.scaleTo(1.0f, 1.0f))));

        // Same timeline as collectibleA, and both start on the same activate, so the two
        // collectibles stay in step.
        collectibleB.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(Actions.delay(0.3f), Actions.parallel(Actions.sequence(Actions.alpha(0.4f, 0.1f), Actions.alpha(1.0f, 0.1f)), Actions.run(warningSound)),
                Actions.delay(0.3f), Actions.parallel(Actions.sequence(Actions.alpha(0.4f, 0.1f), Actions.alpha(1.0f, 0.1f)), Actions.run(warningSound)),
                Actions.delay(0.3f), Actions.repeat(3, Actions.parallel(Actions.sequence(Actions.alpha(0.4f, 0.1f), Actions.alpha(1.0f, 0.1f)), Actions.run(warningSound))),
                Actions.scaleTo(3.0f, 3.0f, 0.2f), Actions.delay(0.3f), Actions.scaleTo(1.0f, 1.0f))));

    }

    private void createMixUpStep() {
        // Uses the same container and collectible layout as the drag step, with the targets
        // crossed over.
        TutorialStep mixupStep = new TutorialStep();

        this.steps.add(mixupStep);
        this.stepsByPart.put(TutorialPart.COLLECTIBLE_MIX_UP, mixupStep);

        Label label = new Label(assets.getMessage("tutorial.collectibles.part.3"),
                assets.getSkin(), "tutorialExplanation");

        label.setPosition(this.size.width * 0.5f, this.size.height * 0.9f, Align.center);
        label.setAlignment(Align.center);

        mixupStep.addActor(label);

        final com.badlogic.gdx.scenes.scene2d.ui.Image containerA = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "container/a/idle");
        final com.badlogic.gdx.scenes.scene2d.ui.Image containerB = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "container/b/idle");

        // Same size and spots as in the drag step: containerA at the 20% mark and containerB
        // ending at the 80% mark.
        Placement containerSize = Placement.scaleToWidth(this.size.width * 0.2f, containerA.getWidth(), containerA.getHeight());

        containerA.setSize(containerSize.width, containerSize.height);
        containerB.setSize(containerSize.width, containerSize.height);

        containerA.setPosition(this.size.width * 0.2f, this.size.height * 0.25f);
        containerB.setPosition(this.size.width * 0.8f - containerB.getWidth(), this.size.height * 0.25f);

        mixupStep.addActor(containerA);
        mixupStep.addActor(containerB);

        final com.badlogic.gdx.scenes.scene2d.ui.Image collectibleA = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "collectible/A/IDLE");
        final com.badlogic.gdx.scenes.scene2d.ui.Image collectibleB = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "collectible/B/IDLE");

        Placement collectibleSize = Placement.scaleToHeight(this.size.height * 0.15f, collectibleA.getWidth(), collectibleA.getHeight());

        collectibleA.setSize(collectibleSize.width, collectibleSize.height);
        collectibleB.setSize(collectibleSize.width, collectibleSize.height);

        //  we position the collectibles on the explanations
        com.badlogic.gdx.math.Vector2 posA = new com.badlogic.gdx.math.Vector2(
                containerA.getX() + containerA.getWidth() * 0.5f - collectibleA.getWidth() * 0.5f,
                label.getY() - collectibleA.getHeight() * 1.2f);

        collectibleA.setPosition(posA.x, posA.y);

        com.badlogic.gdx.math.Vector2 posB = new com.badlogic.gdx.math.Vector2(
                containerB.getX() + containerB.getWidth() * 0.5f - collectibleB.getWidth() * 0.5f,
                label.getY() - collectibleB.getHeight() * 1.2f);

        collectibleB.setPosition(posB.x, posB.y);

        mixupStep.addActor(collectibleA);
        mixupStep.addActor(collectibleB);

        // One cross is placed over each container; they start fully transparent and only show
        // during a flash.
        final com.badlogic.gdx.scenes.scene2d.ui.Image crossA = new Image(assets.getSkin(), "hud/crossIcon");
        final com.badlogic.gdx.scenes.scene2d.ui.Image crossB = new Image(assets.getSkin(), "hud/crossIcon");

        // Cross size comes from 70% of containerA.getHeight(), and both crosses use it.
        Placement crossSize = Placement.scaleToHeight(containerA.getHeight() * 0.7f, crossA.getWidth(), crossA.getHeight());

        // The skin colour is copied before its alpha is set to 0, so the shared colour in the skin
        // is left unchanged.
        final Color c = new Color(assets.getSkin().getColor("warningRed"));
        c.a = 0.0f;

        crossA.setColor(c);
        crossB.setColor(c);

        crossA.setSize(crossSize.width, crossSize.height);
        crossB.setSize(crossSize.width, crossSize.height);

        // Centred on containerA both ways; crossB below is centred on containerB in the same way.
        crossA.setPosition(containerA.getX() + containerA.getWidth() * 0.5f - crossA.getWidth() * 0.5f,
                containerA.getY() + containerA.getHeight() * 0.5f - crossA.getHeight() * 0.5f);

        crossB.setPosition(containerB.getX() + containerB.getWidth() * 0.5f - crossB.getWidth() * 0.5f,
                containerB.getY() + containerB.getHeight() * 0.5f - crossB.getHeight() * 0.5f);

        mixupStep.addActor(crossA);
        mixupStep.addActor(crossB);

        // collectibleA's target is the centre of containerB, the opposite side from its starting
        // column, which is the mismatch this step shows.
        float endPosX = containerB.getX() + containerB.getWidth() * 0.5f - collectibleA.getWidth() * 0.5f;
        float endPosY = containerB.getY();

        // One cycle moves for 0.8 s, starts a flash of crossB, waits 0.5 s and jumps back. The
        // flash lasts 0.4 s, so it has finished before the next cycle adds a new one.
        collectibleA.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(Actions.moveTo(endPosX, endPosY + (containerB.getHeight() * 0.5f) - collectibleA.getHeight() * 0.5f, 0.8f),
                Actions.run(new Runnable() {
                    @Override
                    public void run()
                    {
                        //  flash the cross over container B
                        RepeatAction pulseAction = Actions.repeat(2, Actions.sequence(Actions.alpha(1.0f, 0.1f), Actions.alpha(0.0f, 0.1f)));

                        // The flash ends at alpha 0, so the cross is invisible again between
                        // flashes.
                        crossB.addAction(pulseAction);
                    }
                }),
                Actions.delay(0.5f), Actions.moveTo(posA.x, posA.y))));

        // endPosX and endPosY are reused for collectibleB, now measured against containerA.
        // collectibleA's sequence already took the earlier values.
        endPosX = containerA.getX() + containerA.getWidth() * 0.5f - collectibleB.getWidth() * 0.5f;
        endPosY = containerA.getY();

        // Mirror of collectibleA's loop: collectibleB goes to containerA and flashes crossA.
        collectibleB.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(Actions.moveTo(endPosX, endPosY + (containerA.getHeight() * 0.5f) - collectibleB.getHeight() * 0.5f, 0.8f),
                Actions.run(new Runnable() {
                    @Override
                    public void run()
                    {
                        //  flash the cross over container A
                        RepeatAction pulseAction = Actions.repeat(2, Actions.sequence(Actions.alpha(1.0f, 0.1f), Actions.alpha(0.0f, 0.1f)));

                        crossA.addAction(pulseAction);
                    }
                }),
                Actions.delay(0.5f),
                Actions.moveTo(posB.x, posB.y))));
    }

    private void createBonusStep() {
        // Three bonus images sit in a row under the label: the outer two travel into the
        // containers and the middle one blinks.
        TutorialStep bonusStep = new TutorialStep();

        this.steps.add(bonusStep);
        this.stepsByPart.put(TutorialPart.BONUS_DISCOVERY, bonusStep);

        Label label = new Label(assets.getMessage("tutorial.bonuses.part"),
                assets.getSkin(), "tutorialExplanation");

        label.setPosition(this.size.width * 0.5f, this.size.height * 0.9f, Align.center);
        label.setAlignment(Align.center);

        bonusStep.addActor(label);

        final com.badlogic.gdx.scenes.scene2d.ui.Image containerA = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "container/a/idle");
        final com.badlogic.gdx.scenes.scene2d.ui.Image containerB = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "container/b/idle");

        Placement containerSize = Placement.scaleToWidth(this.size.width * 0.2f, containerA.getWidth(), containerA.getHeight());

        containerA.setSize(containerSize.width, containerSize.height);
        containerB.setSize(containerSize.width, containerSize.height);

        containerA.setPosition(this.size.width * 0.2f, this.size.height * 0.25f);
        containerB.setPosition(this.size.width * 0.8f - containerB.getWidth(), this.size.height * 0.25f);

        bonusStep.addActor(containerA);
        bonusStep.addActor(containerB);

        com.badlogic.gdx.scenes.scene2d.ui.Image teleportBonus = new Image(assets.getSkin(), "bonus/TELEPORT/IDLE");
        com.badlogic.gdx.scenes.scene2d.ui.Image attractBonus = new Image(assets.getSkin(), "bonus/ATTRACT/IDLE");
        com.badlogic.gdx.scenes.scene2d.ui.Image freezeBonus = new Image(assets.getSkin(), "bonus/FREEZE/IDLE");

        // All three bonuses use the proportions of teleportBonus, at 15% of size.height.
        Placement bonusSize = Placement.scaleToHeight(this.size.height * 0.15f, teleportBonus.getWidth(), teleportBonus.getHeight());

        teleportBonus.setSize(bonusSize.width, bonusSize.height);
        attractBonus.setSize(bonusSize.width, bonusSize.height);
        freezeBonus.setSize(bonusSize.width, bonusSize.height);

        //  we position the bonus on the explanations
        com.badlogic.gdx.math.Vector2 attractPos = new com.badlogic.gdx.math.Vector2(
                (this.size.width - attractBonus.getWidth()) * 0.5f,
                label.getY() - attractBonus.getHeight() * 1.2f);

        // For example, with attractPos.x at 600 and a getWidth() of 60, teleportBonus sits at 510 and
        // freezeBonus at 690.
        com.badlogic.gdx.math.Vector2 teleportPos = new com.badlogic.gdx.math.Vector2(
                attractPos.x - teleportBonus.getWidth() * 1.5f, attractPos.y);

        com.badlogic.gdx.math.Vector2 freezePos = new com.badlogic.gdx.math.Vector2(
                attractPos.x + freezeBonus.getWidth() * 1.5f, attractPos.y);

        // The row is centred on attractBonus, which is centred horizontally on the screen.
        teleportBonus.setPosition(teleportPos.x, teleportPos.y);
        attractBonus.setPosition(attractPos.x, attractPos.y);
        freezeBonus.setPosition(freezePos.x, freezePos.y);

        bonusStep.addActor(teleportBonus);
        bonusStep.addActor(attractBonus);
        bonusStep.addActor(freezeBonus);

        //  the side bonuses move into the containers, the middle one blinks
        float endPosX = containerA.getX() + containerA.getWidth() * 0.5f - teleportBonus.getWidth() * 0.5f;
        // teleportBonus, on the left, travels to containerA; freezeBonus, on the right, goes to
        // containerB below.
        float endPosY = containerA.getY();

        // Same 0.8 s move, 0.5 s hold and instant return as the drag step.
        teleportBonus.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(Actions.moveTo(endPosX, endPosY + (containerA.getHeight() * 0.5f) - teleportBonus.getHeight() * 0.5f, 0.8f),
                Actions.delay(0.5f), Actions.moveTo(teleportPos.x, teleportPos.y))));

        // endPosX and endPosY are reassigned for freezeBonus; teleportBonus's sequence has already
        // been built with the earlier values.
        endPosX = containerB.getX() + containerB.getWidth() * 0.5f - freezeBonus.getWidth() * 0.5f;
        endPosY = containerB.getY();

        freezeBonus.addAction(Actions.repeat(RepeatAction.FOREVER,
                Actions.sequence(Actions.moveTo(endPosX, endPosY + (containerB.getHeight() * 0.5f) - freezeBonus.getHeight() * 0.5f, 0.8f), Actions.delay(0.5f),
                Actions.moveTo(freezePos.x, freezePos.y))));

        // Same blink rhythm as the explode step, without sound, then the image vanishes instantly
        // for 0.5 s and reappears: 0.3+0.2+0.3+0.2+0.3+0.6+0.5 = 2.4 s per cycle.
        attractBonus.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.delay(0.3f), Actions.sequence(Actions.alpha(0.4f, 0.1f), Actions.alpha(1.0f, 0.1f)),
                Actions.delay(0.3f), Actions.sequence(Actions.alpha(0.4f, 0.1f), Actions.alpha(1.0f, 0.1f)), Actions.delay(0.3f),
                Actions.repeat(3, Actions.sequence(Actions.alpha(0.4f, 0.1f), Actions.alpha(1.0f, 0.1f))), Actions.alpha(0.0f), Actions.delay(0.5f),
                Actions.alpha(1.0f))));
    }

    private void createMalusStep() {
        // Shows two malus images side by side under the label.
        TutorialStep malusStep = new TutorialStep();

        this.steps.add(malusStep);
        this.stepsByPart.put(TutorialPart.MALUS_DISCOVERY, malusStep);

        Label label = new Label(assets.getMessage("tutorial.maluses.part"),
                assets.getSkin(), "tutorialExplanation");

        label.setPosition(this.size.width * 0.5f, this.size.height * 0.9f, Align.center);
        label.setAlignment(Align.center);

        malusStep.addActor(label);

        final com.badlogic.gdx.scenes.scene2d.ui.Image switchContainers = new com.badlogic.gdx.scenes.scene2d.ui.Image(assets.getSkin(), "malus/SWITCH_CONTAINERS/IDLE");
        final com.badlogic.gdx.scenes.scene2d.ui.Image fasterDeaths = new Image(assets.getSkin(), "malus/FASTER_COLLECTIBLE_DEATH/IDLE");

        // Both maluses take the proportions of switchContainers, at 15% of size.height.
        Placement malusSize = Placement.scaleToHeight(this.size.height * 0.15f, switchContainers.getWidth(), switchContainers.getHeight());

        switchContainers.setSize(malusSize.width, malusSize.height);
        fasterDeaths.setSize(malusSize.width, malusSize.height);

        // x is the centre minus 1.5 times getWidth() for one and the centre plus 0.5 times getWidth() for the
        // other. Unlike every other step, no sequence is attached here.
        switchContainers.setPosition(this.size.width * 0.5f - switchContainers.getWidth() * 1.5f,
                label.getY() - switchContainers.getHeight() * 1.5f);

        // For example, with a centre of 640 and a width of 60, switchContainers spans 550 to 610
        // and fasterDeaths 670 to 730, leaving one width of gap centred on the screen; both sit
        // 1.5 heights below the label rather than 1.2.
        fasterDeaths.setPosition(this.size.width * 0.5f + fasterDeaths.getWidth() * 0.5f,
                label.getY() - fasterDeaths.getHeight() * 1.5f);

        malusStep.addActor(switchContainers);
        malusStep.addActor(fasterDeaths);
    }

    @Override
    public void setVisible(boolean visible)
    {
        // setVisible(true) only sets shown. setVisible(false) deactivates every registered step but leaves shown as
        // it is. Both paths forward to super.
        if (visible)
            shown = true;
        else {
            //  call deactivate on all steps
            for (TutorialStep step : this.stepsByPart.values())
                step.deactivate();
        }

        // Runs for both values, so the screen's own visibility always follows the argument.
        super.setVisible(visible);
    }

    /**
     * True from the first setVisible(true) until the play button is clicked.
     */
    public boolean isShown()
    {
        // Only reads the flag; clicking play is what clears it.
        return this.shown;
    }

}
