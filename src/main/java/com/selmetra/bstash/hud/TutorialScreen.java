package com.selmetra.bstash.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.a.a;
import com.badlogic.gdx.scenes.scene2d.a.j;
import com.badlogic.gdx.scenes.scene2d.e;
import com.badlogic.gdx.scenes.scene2d.f;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.d;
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
     * always pass opposite booleans to their a(...), so the two toggle as a pair.
     */
    private Button nextButton;
    private Button playButton;

    /**
     * Set true only through a(true) and cleared only by the play button's click handler; a(false)
     * leaves it unchanged.
     */
    private boolean shown;

    private Runnable onComplete;

    /**
     * List order is the order nextStep walks through, fixed by the create*Step calls in build.
     * stepsByPart holds the same objects keyed by part.
     */
    private List<TutorialStep> steps;
    private Map<TutorialPart, TutorialStep> stepsByPart;

    /**
     * Index into steps; -1 means no step has been started yet.
     */
    private int currentStep;

    /**
     * @param assets to load resources
     * @param size   of the game
     */
    public TutorialScreen(ResourceLoader assets, Placement size, Runnable onComplete) {
        super(assets, size);

        this.onComplete = onComplete;

        this.steps = new ArrayList<>();
        this.stepsByPart = new HashMap<>();

        // Starting at -1 makes the first nextStep land on index 0 and skip the teardown of a
        // previous step.
        this.currentStep = -1;

        build();
    }

    @Override
    protected void build()
    {
        this.createButtons();

        // Each call appends one step, so this order is the nextStep sequence. Each call also
        // registers its TutorialPart; a part without a create call here makes showPart get null.
        this.createDragStep();
        this.createExplodeStep();
        this.createMixUpStep();
        this.createBonusStep();
        this.createMalusStep();

        //  hide all steps
        for (e step : steps) {
            // No step is activated here, so each step's a(float) forwards nothing until nextStep
            // or showPart calls activate.
            step.a(false);
            b(step);
        }
    }

    /**
     * Go to the next tutorial step
     */
    public void nextStep() {
        // Guards the initial -1, where there is no previous step to tear down.
        if (currentStep >= 0) {
            steps.get(currentStep).a(false);
            steps.get(currentStep).deactivate();
        }

        // Precondition: currentStep must be below steps.size() - 1 before this call, otherwise
        // steps.get throws IndexOutOfBoundsException.
        currentStep++;

        steps.get(currentStep).a(true);
        steps.get(currentStep).activate();

        // With the five steps built in build, this is true once currentStep reaches 4.
        boolean endTutorial = (currentStep == steps.size() - 1);
        nextButton.a(!endTutorial);
        playButton.a(endTutorial);
    }

    /**
     * Display one specific part and hide everything else
     *
     * @param part to show
     */
    public void showPart(TutorialPart part) {
        //  call deactivate and hide all the parts
        for (TutorialStep step : stepsByPart.values()) {
            // Every part is deactivated, whichever one was on. currentStep is not changed, so a
            // later nextStep continues from its old index.
            step.a(false);
            step.deactivate();
        }

        // Returns null only for a part that was never registered. build registers all five
        // constants.
        TutorialStep step = stepsByPart.get(part);

        step.a(true);
        step.activate();

        // Passes true to the play button and false to next, the same pairing nextStep uses on the
        // final step.
        playButton.a(true);
        nextButton.a(false);
    }

    private void createButtons() {
        this.nextButton = new Button(assets.getSkin(), "nextButton");
        this.nextButton.a(false);

        // Target is 6% of size.width, for example 76.8 at a width of 1280.
        Placement buttonSize = Placement.scaleToWidth(size.width * 0.06f, nextButton.k(), nextButton.l());

        // buttonSize.width is passed for both arguments, so both get the same value.
        this.nextButton.c(buttonSize.width, buttonSize.width);

        // With a width of 1280 and a k() of 76.8, x is (1280 - 76.8) * 0.5 = 601.6. The second
        // argument is 20% of size.height, for example 144 at 720.
        this.nextButton.a((size.width - nextButton.k()) * 0.5f,
                size.height * 0.2f);

        this.b(nextButton);

        final j nextPulse = a.a(-1, a.a(a.c(0.95f, 0.95f, 1.0f),
                a.c(1.0f, 1.0f, 1.0f)));

        this.nextButton.a(nextPulse);
        this.nextButton.a(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f event, float x, float y)
            {
                nextStep();
            }
        });

        this.b(nextButton);

        this.playButton = new Button(assets.getSkin(), "playGreenButton");
        this.playButton.a(false);

        buttonSize = Placement.scaleToWidth(size.width * 0.06f, this.playButton.k(), this.playButton.l());

        this.playButton.c(buttonSize.width, buttonSize.width);
        this.playButton.c(true);

        // This is the same x and y expression as for nextButton, so both buttons share one spot.
        this.playButton.a((size.width - this.playButton.k()) * 0.5f,
                size.height * 0.2f);

        this.b(this.playButton);

        final j playPulse = a.a(-1, a.a(a.c(0.95f, 0.95f, 1.0f),
                a.c(1.0f, 1.0f, 1.0f)));

        this.playButton.a(playPulse);
        this.playButton.a(new SoundClickListener(assets.getCoreAssets().getSound(SoundEffect.BUTTON_CLICK)) {
            @Override
            public void onClick(f event, float x, float y) {
                // shown is cleared before a(false) and onComplete, so the callback already reads
                // isShown() as false. onComplete is stored unchecked and must be non-null by the
                // time of the click.
                shown = false;

                // Goes to the override below, which deactivates every step.
                TutorialScreen.this.a(false);
                onComplete.run();
            }
        });
    }

    private void createDragStep() {
        TutorialStep dragStep = new TutorialStep();

        this.steps.add(dragStep);
        this.stepsByPart.put(TutorialPart.COLLECTIBLE_DRAG, dragStep);

        Label explanationLabel = new Label(assets.getMessage("tutorial.collectibles.part.1"),
                assets.getSkin(), "tutorialExplanation");

        explanationLabel.a(this.size.width * 0.5f, this.size.height * 0.9f, 1);

        dragStep.b(explanationLabel);

        com.badlogic.gdx.scenes.scene2d.ui.d containerA = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "container/a/idle");
        com.badlogic.gdx.scenes.scene2d.ui.d containerB = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "container/b/idle");

        // Target is 20% of size.width, for example 256 at 1280. The result from containerA's k()
        // and l() is applied to containerB as well.
        Placement containerSize = Placement.scaleToWidth(this.size.width * 0.2f, containerA.k(), containerA.l());

        containerA.c(containerSize.width, containerSize.height);
        containerB.c(containerSize.width, containerSize.height);

        containerA.a(this.size.width * 0.2f, this.size.height * 0.25f);
        // containerB's x starts from the 0.8 mark minus its own k(), against containerA at the 0.2
        // mark.
        containerB.a(this.size.width * 0.8f - containerB.k(), this.size.height * 0.25f);

        dragStep.b(containerA);
        dragStep.b(containerB);

        final com.badlogic.gdx.scenes.scene2d.ui.d collectibleA = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "collectible/A/IDLE");
        final com.badlogic.gdx.scenes.scene2d.ui.d collectibleB = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "collectible/B/IDLE");

        // Target is 15% of size.height, for example 108 at 720. collectibleB takes the size
        // computed from collectibleA.
        Placement collectibleSize = Placement.scaleToHeight(this.size.height * 0.15f, collectibleA.k(), collectibleA.l());

        collectibleA.c(collectibleSize.width, collectibleSize.height);
        collectibleB.c(collectibleSize.width, collectibleSize.height);

        //  we position the collectible on the explanation
        //  the pos depends on the container it's supposed to go to
        com.badlogic.gdx.math.k posA = new com.badlogic.gdx.math.k(
                containerA.i() + containerA.k() * 0.5f - collectibleA.k() * 0.5f,
                explanationLabel.j() - collectibleA.l() * 1.2f);

        // posA's x is the same expression as endPosA below, so start and end share the first
        // coordinate and only the second one differs.
        collectibleA.a(posA.d, posA.e);

        com.badlogic.gdx.math.k posB = new com.badlogic.gdx.math.k(
                containerB.i() + containerB.k() * 0.5f - collectibleB.k() * 0.5f,
                explanationLabel.j() - collectibleB.l() * 1.2f);

        collectibleB.a(posB.d, posB.e);

        dragStep.b(collectibleA);
        dragStep.b(collectibleB);

        float endPosA = containerA.i() + containerA.k() * 0.5f - collectibleA.k() * 0.5f;
        // The end's second coordinate is containerA.j() plus half of containerA.l() minus half of
        // collectibleA.l().
        float endPosY = containerA.j();

        collectibleA.a(a.a(-1,
                a.a(a.a(endPosA, endPosY + (containerA.l() * 0.5f) - collectibleA.l() * 0.5f, 0.8f), a.c(0.5f),
                a.a(posA.d, posA.e))));

        // These inline expressions equal posB's x and containerB's centre, mirroring
        // collectibleA's sequence.
        collectibleB.a(a.a(-1,
                a.a(a.a(containerB.i() + containerB.k() * 0.5f - collectibleB.k() * 0.5f,
                containerB.j() + (containerB.l() * 0.5f) - collectibleB.l() * 0.5f, 0.8f), a.c(0.5f),
                a.a(posB.d, posB.e))));
    }

    private void createExplodeStep() {
        TutorialStep explodeStep = new TutorialStep();

        this.steps.add(explodeStep);
        this.stepsByPart.put(TutorialPart.COLLECTIBLE_EXPLODE, explodeStep);

        Label explanationLabel = new Label(assets.getMessage("tutorial.collectibles.part.2"),
                assets.getSkin(), "tutorialExplanation");

        explanationLabel.a(this.size.width * 0.5f, this.size.height * 0.9f, 1);
        explanationLabel.d(1);

        explodeStep.b(explanationLabel);

        final com.badlogic.gdx.scenes.scene2d.ui.d collectibleA = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "collectible/A/IDLE");
        final com.badlogic.gdx.scenes.scene2d.ui.d collectibleB = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "collectible/B/IDLE");

        Placement collectibleSize = Placement.scaleToHeight(this.size.height * 0.15f, collectibleA.k(), collectibleA.l());

        collectibleA.c(collectibleSize.width, collectibleSize.height);
        collectibleB.c(collectibleSize.width, collectibleSize.height);

        collectibleA.a(this.size.width * 0.2f, this.size.height * 0.5f);
        collectibleB.a(this.size.width * 0.8f - collectibleB.k(), this.size.height * 0.5f);

        collectibleA.d(collectibleA.k() * 0.5f, collectibleA.l() * 0.5f);
        collectibleB.d(collectibleB.k() * 0.5f, collectibleB.l() * 0.5f);

        explodeStep.b(collectibleA);
        explodeStep.b(collectibleB);

        // One Runnable is shared by both collectibles. The sound is looked up again on every run,
        // not cached.
        final Runnable warningSound = new Runnable() {
            @Override
            public void run()
            {
                assets.getCollectibleAssets().getSound(CollectibleEvent.WARNING_DEATH).a();
            }
        };

        // collectibleA and collectibleB get identical literal sequences, each built separately
        // rather than shared.
        collectibleA.a(a.a(-1,
                a.a(a.c(0.3f), a.b(a.a(a.d(0.4f, 0.1f), a.d(1.0f, 0.1f)), a.a(warningSound)),
                a.c(0.3f), a.b(a.a(a.d(0.4f, 0.1f), a.d(1.0f, 0.1f)), a.a(warningSound)),
                a.c(0.3f), a.a(3, a.b(a.a(a.d(0.4f, 0.1f), a.d(1.0f, 0.1f)), a.a(warningSound))),
                a.c(3.0f, 3.0f, 0.2f), a.c(0.3f), a.b(1.0f, 1.0f))));

        collectibleB.a(a.a(-1,
                a.a(a.c(0.3f), a.b(a.a(a.d(0.4f, 0.1f), a.d(1.0f, 0.1f)), a.a(warningSound)),
                a.c(0.3f), a.b(a.a(a.d(0.4f, 0.1f), a.d(1.0f, 0.1f)), a.a(warningSound)),
                a.c(0.3f), a.a(3, a.b(a.a(a.d(0.4f, 0.1f), a.d(1.0f, 0.1f)), a.a(warningSound))),
                a.c(3.0f, 3.0f, 0.2f), a.c(0.3f), a.b(1.0f, 1.0f))));

    }

    private void createMixUpStep() {
        TutorialStep mixupStep = new TutorialStep();

        this.steps.add(mixupStep);
        this.stepsByPart.put(TutorialPart.COLLECTIBLE_MIX_UP, mixupStep);

        Label label = new Label(assets.getMessage("tutorial.collectibles.part.3"),
                assets.getSkin(), "tutorialExplanation");

        label.a(this.size.width * 0.5f, this.size.height * 0.9f, 1);
        label.d(1);

        mixupStep.b(label);

        final com.badlogic.gdx.scenes.scene2d.ui.d containerA = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "container/a/idle");
        final com.badlogic.gdx.scenes.scene2d.ui.d containerB = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "container/b/idle");

        Placement containerSize = Placement.scaleToWidth(this.size.width * 0.2f, containerA.k(), containerA.l());

        containerA.c(containerSize.width, containerSize.height);
        containerB.c(containerSize.width, containerSize.height);

        containerA.a(this.size.width * 0.2f, this.size.height * 0.25f);
        containerB.a(this.size.width * 0.8f - containerB.k(), this.size.height * 0.25f);

        mixupStep.b(containerA);
        mixupStep.b(containerB);

        final com.badlogic.gdx.scenes.scene2d.ui.d collectibleA = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "collectible/A/IDLE");
        final com.badlogic.gdx.scenes.scene2d.ui.d collectibleB = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "collectible/B/IDLE");

        Placement collectibleSize = Placement.scaleToHeight(this.size.height * 0.15f, collectibleA.k(), collectibleA.l());

        collectibleA.c(collectibleSize.width, collectibleSize.height);
        collectibleB.c(collectibleSize.width, collectibleSize.height);

        //  we position the collectibles on the explanations
        com.badlogic.gdx.math.k posA = new com.badlogic.gdx.math.k(
                containerA.i() + containerA.k() * 0.5f - collectibleA.k() * 0.5f,
                label.j() - collectibleA.l() * 1.2f);

        collectibleA.a(posA.d, posA.e);

        com.badlogic.gdx.math.k posB = new com.badlogic.gdx.math.k(
                containerB.i() + containerB.k() * 0.5f - collectibleB.k() * 0.5f,
                label.j() - collectibleB.l() * 1.2f);

        collectibleB.a(posB.d, posB.e);

        mixupStep.b(collectibleA);
        mixupStep.b(collectibleB);

        final com.badlogic.gdx.scenes.scene2d.ui.d crossA = new d(assets.getSkin(), "hud/crossIcon");
        final com.badlogic.gdx.scenes.scene2d.ui.d crossB = new d(assets.getSkin(), "hud/crossIcon");

        // Cross size comes from 70% of containerA.l(), and both crosses use it.
        Placement crossSize = Placement.scaleToHeight(containerA.l() * 0.7f, crossA.k(), crossA.l());

        // Copying means the field change below leaves the skin's own colour untouched. The single
        // copy c is then passed to both crosses.
        final Color c = new Color(assets.getSkin().a("warningRed"));
        c.L = 0.0f;

        crossA.a(c);
        crossB.a(c);

        crossA.c(crossSize.width, crossSize.height);
        crossB.c(crossSize.width, crossSize.height);

        crossA.a(containerA.i() + containerA.k() * 0.5f - crossA.k() * 0.5f,
                containerA.j() + containerA.l() * 0.5f - crossA.l() * 0.5f);

        crossB.a(containerB.i() + containerB.k() * 0.5f - crossB.k() * 0.5f,
                containerB.j() + containerB.l() * 0.5f - crossB.l() * 0.5f);

        mixupStep.b(crossA);
        mixupStep.b(crossB);

        // collectibleA ends over containerB while its start x comes from containerA, so the two
        // collectibles trade sides. Each arrival runs the Runnable that targets the cross of the
        // container it reached.
        float endPosA = containerB.i() + containerB.k() * 0.5f - collectibleA.k() * 0.5f;
        float endPosY = containerB.j();

        collectibleA.a(a.a(-1,
                a.a(a.a(endPosA, endPosY + (containerB.l() * 0.5f) - collectibleA.l() * 0.5f, 0.8f),
                a.a(new Runnable() {
                    @Override
                    public void run()
                    {
                        //  flash the cross over container B
                        j pulseAction = a.a(2, a.a(a.d(1.0f, 0.1f), a.d(0.0f, 0.1f)));

                        // The pulse is built inside run(), so every pass through the sequence gets
                        // a new one.
                        crossB.a(pulseAction);
                    }
                }),
                a.c(0.5f), a.a(posA.d, posA.e))));

        // endPosA and endPosY are reused for collectibleB, now measured against containerA.
        // collectibleA's sequence already took the earlier values.
        endPosA = containerA.i() + containerA.k() * 0.5f - collectibleB.k() * 0.5f;
        endPosY = containerA.j();

        collectibleB.a(a.a(-1,
                a.a(a.a(endPosA, endPosY + (containerA.l() * 0.5f) - collectibleB.l() * 0.5f, 0.8f),
                a.a(new Runnable() {
                    @Override
                    public void run()
                    {
                        //  flash the cross over container A
                        j pulseAction = a.a(2, a.a(a.d(1.0f, 0.1f), a.d(0.0f, 0.1f)));

                        crossA.a(pulseAction);
                    }
                }),
                a.c(0.5f),
                a.a(posB.d, posB.e))));
    }

    private void createBonusStep() {
        TutorialStep bonusStep = new TutorialStep();

        this.steps.add(bonusStep);
        this.stepsByPart.put(TutorialPart.BONUS_DISCOVERY, bonusStep);

        Label label = new Label(assets.getMessage("tutorial.bonuses.part"),
                assets.getSkin(), "tutorialExplanation");

        label.a(this.size.width * 0.5f, this.size.height * 0.9f, 1);
        label.d(1);

        bonusStep.b(label);

        final com.badlogic.gdx.scenes.scene2d.ui.d containerA = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "container/a/idle");
        final com.badlogic.gdx.scenes.scene2d.ui.d containerB = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "container/b/idle");

        Placement containerSize = Placement.scaleToWidth(this.size.width * 0.2f, containerA.k(), containerA.l());

        containerA.c(containerSize.width, containerSize.height);
        containerB.c(containerSize.width, containerSize.height);

        containerA.a(this.size.width * 0.2f, this.size.height * 0.25f);
        containerB.a(this.size.width * 0.8f - containerB.k(), this.size.height * 0.25f);

        bonusStep.b(containerA);
        bonusStep.b(containerB);

        com.badlogic.gdx.scenes.scene2d.ui.d teleportBonus = new d(assets.getSkin(), "bonus/TELEPORT/IDLE");
        com.badlogic.gdx.scenes.scene2d.ui.d attractBonus = new d(assets.getSkin(), "bonus/ATTRACT/IDLE");
        com.badlogic.gdx.scenes.scene2d.ui.d freezeBonus = new d(assets.getSkin(), "bonus/FREEZE/IDLE");

        Placement bonusSize = Placement.scaleToHeight(this.size.height * 0.15f, teleportBonus.k(), teleportBonus.l());

        teleportBonus.c(bonusSize.width, bonusSize.height);
        attractBonus.c(bonusSize.width, bonusSize.height);
        freezeBonus.c(bonusSize.width, bonusSize.height);

        //  we position the bonus on the explanations
        com.badlogic.gdx.math.k attractPos = new com.badlogic.gdx.math.k(
                (this.size.width - attractBonus.k()) * 0.5f,
                label.j() - attractBonus.l() * 1.2f);

        // For example, with attractPos.d at 600 and a k() of 60, teleportBonus sits at 510 and
        // freezeBonus at 690.
        com.badlogic.gdx.math.k teleportPos = new com.badlogic.gdx.math.k(
                attractPos.d - teleportBonus.k() * 1.5f, attractPos.e);

        com.badlogic.gdx.math.k freezePos = new com.badlogic.gdx.math.k(
                attractPos.d + freezeBonus.k() * 1.5f, attractPos.e);

        teleportBonus.a(teleportPos.d, teleportPos.e);
        attractBonus.a(attractPos.d, attractPos.e);
        freezeBonus.a(freezePos.d, freezePos.e);

        bonusStep.b(teleportBonus);
        bonusStep.b(attractBonus);
        bonusStep.b(freezeBonus);

        //  the side bonuses move into the containers, the middle one blinks
        float endPosX = containerA.i() + containerA.k() * 0.5f - teleportBonus.k() * 0.5f;
        float endPosY = containerA.j();

        teleportBonus.a(a.a(-1,
                a.a(a.a(endPosX, endPosY + (containerA.l() * 0.5f) - teleportBonus.l() * 0.5f, 0.8f),
                a.c(0.5f), a.a(teleportPos.d, teleportPos.e))));

        // endPosX and endPosY are reused for freezeBonus against containerB. teleportBonus's
        // sequence already took the earlier values.
        endPosX = containerB.i() + containerB.k() * 0.5f - freezeBonus.k() * 0.5f;
        endPosY = containerB.j();

        freezeBonus.a(a.a(-1,
                a.a(a.a(endPosX, endPosY + (containerB.l() * 0.5f) - freezeBonus.l() * 0.5f, 0.8f), a.c(0.5f),
                a.a(freezePos.d, freezePos.e))));

        // attractBonus gets no move toward a container, only this literal sequence.
        attractBonus.a(a.a(-1, a.a(a.c(0.3f), a.a(a.d(0.4f, 0.1f), a.d(1.0f, 0.1f)),
                a.c(0.3f), a.a(a.d(0.4f, 0.1f), a.d(1.0f, 0.1f)), a.c(0.3f),
                a.a(3, a.a(a.d(0.4f, 0.1f), a.d(1.0f, 0.1f))), a.b(0.0f), a.c(0.5f),
                a.b(1.0f))));
    }

    private void createMalusStep() {
        TutorialStep maluSStep = new TutorialStep();

        this.steps.add(maluSStep);
        this.stepsByPart.put(TutorialPart.MALUS_DISCOVERY, maluSStep);

        Label label = new Label(assets.getMessage("tutorial.maluses.part"),
                assets.getSkin(), "tutorialExplanation");

        label.a(this.size.width * 0.5f, this.size.height * 0.9f, 1);
        label.d(1);

        maluSStep.b(label);

        final com.badlogic.gdx.scenes.scene2d.ui.d switchContainers = new com.badlogic.gdx.scenes.scene2d.ui.d(assets.getSkin(), "malus/SWITCH_CONTAINERS/IDLE");
        final com.badlogic.gdx.scenes.scene2d.ui.d fasterDeaths = new d(assets.getSkin(), "malus/FASTER_COLLECTIBLE_DEATH/IDLE");

        Placement malusSize = Placement.scaleToHeight(this.size.height * 0.15f, switchContainers.k(), switchContainers.l());

        switchContainers.c(malusSize.width, malusSize.height);
        fasterDeaths.c(malusSize.width, malusSize.height);

        // x is the centre minus 1.5 times k() for one and the centre plus 0.5 times k() for the
        // other. Unlike every other step, no sequence is attached here.
        switchContainers.a(this.size.width * 0.5f - switchContainers.k() * 1.5f,
                label.j() - switchContainers.l() * 1.5f);

        fasterDeaths.a(this.size.width * 0.5f + fasterDeaths.k() * 0.5f,
                label.j() - fasterDeaths.l() * 1.5f);

        maluSStep.b(switchContainers);
        maluSStep.b(fasterDeaths);
    }

    @Override
    public void a(boolean active)
    {
        // a(true) only sets shown. a(false) deactivates every registered step but leaves shown as
        // it is. Both paths forward to super.
        if (active)
            shown = true;
        else {
            //  call deactivate on all steps
            for (TutorialStep step : this.stepsByPart.values())
                step.deactivate();
        }

        super.a(active);
    }

    /**
     * True from the first a(true) until the play button is clicked.
     */
    public boolean isShown()
    {
        return this.shown;
    }

}
