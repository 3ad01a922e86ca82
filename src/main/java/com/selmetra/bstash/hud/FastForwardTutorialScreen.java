/*
 * Tutorial screen explaining fast-forward. It shows an icon and steps through four messages with a
 * next button. On the last message the next button and icon are hidden and the play and
 * fast-forward choice buttons appear. Either choice clears running, hides the screen and runs its
 * own callback. setVisible(true) sets running before BaseScreen's onShow step.
 */
package com.selmetra.bstash.hud;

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
import com.selmetra.bstash.world.GameController;

public class FastForwardTutorialScreen extends GameScreen {
    private Label explanation;
    private Button nextButton;
    private Button fastForwardButton;
    private Button playButton;
    private int index;

    // control the dynamics of the tutorial
    private Runnable onPlay;
    /**
     * Run when the fast-forward choice is clicked, just as onPlay is for the play choice.
     */
    private Runnable onFastForward;
    private boolean running;

    public FastForwardTutorialScreen(GameController controller, ResourceLoader assets, Placement screenSize, Runnable onPlay, Runnable onFastForward) {
        super(controller, assets, screenSize);
        this.onPlay = onPlay;
        this.onFastForward = onFastForward;

        // build runs after the callbacks are stored; the listeners read the fields when clicked.
        build();
    }

    @Override
    protected void build() {
        Image fastForwardIcon = new Image(assets.getSkin(), "hud/fastforward_up");
        // A square icon, 10% of the screen width, centred horizontally at 70% of the height.
        Placement iconSize = new Placement(0.1f*size.x, 0.1f*size.x);
        fastForwardIcon.setSize(iconSize.x, iconSize.y);
        fastForwardIcon.setPosition((size.x-fastForwardIcon.getWidth())*0.5f,0.7f*size.y);
        addActor(fastForwardIcon);

        // list of explanations to show
        String[] tutorialMessages = {
                assets.getMessage("tutorial.free.fastforward.explanation.1"),
                assets.getMessage("tutorial.free.fastforward.explanation.2"),
                assets.getMessage("tutorial.free.fastforward.explanation.3"),
                assets.getMessage("tutorial.free.fastforward.explanation.4")};
        index = 0;
        explanation = new Label(tutorialMessages[index], assets.getSkin(), "tutorialExplanation");
        explanation.setWrap(true);
        explanation.setWidth(0.8f*size.x);
        explanation.pack();
        explanation.setWidth(0.8f*size.x);
        // The label's centre sits one label height below the icon's bottom edge.
        explanation.setPosition(size.x*0.5f, fastForwardIcon.getY()-explanation.getHeight(), Align.center);
        explanation.setAlignment(Align.center, Align.center);
        addActor(explanation);

        // first part of the tutorial consists in letting the player read and understand the advices
        nextButton = new Button(assets.getSkin(), "nextButton");
        // Only buttonSize.x is used, for both sides, so the next button is square.
        final Placement buttonSize = Placement.fromWidth(0.06f*size.x, nextButton.getWidth(), nextButton.getHeight());
        nextButton.setSize(buttonSize.x, buttonSize.x);
        nextButton.setOrigin(nextButton.getWidth()/2f, nextButton.getHeight()/2f);
        nextButton.setTransform(true);
        nextButton.setPosition((size.x-nextButton.getWidth())*0.5f, explanation.getY()-nextButton.getHeight());
        addActor(nextButton);

        RepeatAction scaleUpDown = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions
                .scaleTo(0.95f, 0.95f, 1f), Actions
                .scaleTo(1f, 1f, 1f)));
        nextButton.addAction(scaleUpDown);

        // The listener uses playButton and fastForwardButton, which are only assigned further down
        // in build; this works because clicks can only come after build has finished.
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With four messages the index stops at 3. There nextButton.setVisible(false) is called
                // along with the play, fast-forward and icon calls, so ++index never passes the
                // end.
                explanation.setText(tutorialMessages[++index]);
                explanation.pack();
                explanation.setWidth(0.8f*size.x);
                nextButton.setPosition((size.x-nextButton.getWidth())*0.5f, explanation.getY()-nextButton.getHeight());
                if (index == tutorialMessages.length-1) {
                    nextButton.setVisible(false);
                    // buttons to use fo fast forward are now available
                    playButton.setVisible(true);
                    fastForwardButton.setVisible(true);
                    // The icon is hidden too, so the two choice buttons take its place.
                    fastForwardIcon.setVisible(false);
                }
            }
        });

        playButton = new Button(assets.getSkin(), "playButton");
        Placement choiceButtonSize = Placement.fromWidth(0.15f*size.x, playButton.getWidth(), playButton.getHeight());
        // Unlike the next button, the choice buttons keep both dimensions from choiceButtonSize.
        playButton.setSize(choiceButtonSize.x, choiceButtonSize.y);
        playButton.setOrigin(playButton.getWidth()/2f, playButton.getHeight()/2f);
        playButton.setTransform(true);
        // The play button's right edge sits 10% of its width left of centre, and the fast-forward
        // button mirrors it, e.g. with a screen width of 1000 and a button width of 150 they start
        // at 335 and 515.
        playButton.setPosition(size.x*0.5f-playButton.getWidth()-0.1f*choiceButtonSize.x, explanation.getY()-playButton.getHeight());
        // initially disabled
        playButton.setVisible(false);
        addActor(playButton);

        RepeatAction scaleUpDownPlay = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions
                .scaleTo(0.95f, 0.95f, 1f), Actions
                .scaleTo(1f, 1f, 1f)));
        playButton.addAction(scaleUpDownPlay);

        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Cleared before setVisible(false) and onPlay, so the callback sees isRunning as false.
                running = false;
                FastForwardTutorialScreen.this.setVisible(false);
                onPlay.run();
            }
        });

        fastForwardButton = new Button(assets.getSkin(), "fastforwardButton");
        fastForwardButton.setSize(choiceButtonSize.x, choiceButtonSize.y);
        fastForwardButton.setOrigin(fastForwardButton.getWidth()/2f, fastForwardButton.getHeight()/2f);
        fastForwardButton.setTransform(true);
        fastForwardButton.setPosition(size.x*0.5f+0.1f*choiceButtonSize.x, explanation.getY()-fastForwardButton.getHeight());
        // initially disabled
        fastForwardButton.setVisible(false);
        addActor(fastForwardButton);

        RepeatAction scaleUpDownFastForward = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions
                .scaleTo(0.95f, 0.95f, 1f), Actions
                .scaleTo(1f, 1f, 1f)));
        fastForwardButton.addAction(scaleUpDownFastForward);

        fastForwardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same order as the play choice: clear running, hide, then run the callback.
                running = false;
                FastForwardTutorialScreen.this.setVisible(false);
                onFastForward.run();
            }
        });
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // running is set before BaseScreen's override runs onShow.
            running = true;
        }
        super.setVisible(visible);
    }

    public boolean isRunning() {
        return running;
    }
}
