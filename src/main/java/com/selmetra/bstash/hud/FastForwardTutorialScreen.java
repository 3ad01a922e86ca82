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

/**
 * Tutorial with four paged explanations, followed by a choice between play and fast forward. Each
 * choice runs its own callback.
 */
public class FastForwardTutorialScreen extends GameScreen {
    private Label explanation;
    private Button nextButton;
    private Button fastForwardButton;
    private Button playButton;
    private int index;

    // control the dynamics of the tutorial
    private Runnable onPlay;
    private Runnable onFastForward;
    private boolean finished;

    public FastForwardTutorialScreen(GameController game, ResourceLoader assets, Placement screenSize, Runnable onPlay, Runnable onFastForward) {
        super(game, assets, screenSize);
        this.onPlay = onPlay;
        this.onFastForward = onFastForward;

        build();
    }

    @Override
    protected void build() {
        Image fastForwardIcon = new Image(assets.getSkin(), "hud/fastforward_up");
        Placement iconSize = new Placement(0.1f*size.x, 0.1f*size.x);
        fastForwardIcon.c(iconSize.x, iconSize.y);
        fastForwardIcon.a((size.x-fastForwardIcon.k())*0.5f,0.7f*size.y);
        b(fastForwardIcon);

        // list of explanations to show
        String[] tutorialMessages = {
                assets.getMessage("tutorial.free.fastforward.explanation.1"),
                assets.getMessage("tutorial.free.fastforward.explanation.2"),
                assets.getMessage("tutorial.free.fastforward.explanation.3"),
                assets.getMessage("tutorial.free.fastforward.explanation.4")};
        index = 0;
        explanation = new Label(tutorialMessages[index], assets.getSkin(), "tutorialExplanation");
        explanation.c(true);
        explanation.b(0.8f*size.x);
        explanation.E();
        explanation.b(0.8f*size.x);
        explanation.setPosition(size.x*0.5f, fastForwardIcon.j()-explanation.l(), Align.center);
        explanation.setAlignment(Align.center, Align.center);
        b(explanation);

        // first part of the tutorial consists in letting the player read and understand the advices
        nextButton = new Button(assets.getSkin(), "nextButton");
        // The next button is square, sized from 6% of screen width.
        final Placement buttonSize = Placement.fromWidth(0.06f*size.x, nextButton.k(), nextButton.l());
        nextButton.c(buttonSize.x, buttonSize.x);
        nextButton.d(nextButton.k()/2f, nextButton.l()/2f);
        nextButton.c(true);
        nextButton.a((size.x-nextButton.k())*0.5f, explanation.j()-nextButton.l());
        b(nextButton);

        RepeatAction scaleUpDown = Actions.repeat(-1, Actions.a(Actions
                .c(0.95f, 0.95f, 1f), Actions
                .c(1f, 1f, 1f)));
        nextButton.a(scaleUpDown);

        // This listener uses playButton and fastForwardButton, which are assigned further down. It
        // only runs on a click, after build has finished.
        nextButton.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // With four messages the index stops at 3. There nextButton.a(false) is called
                // along with the play, fast-forward and icon calls, so ++index never passes the
                // end.
                explanation.a(tutorialMessages[++index]);
                explanation.E();
                explanation.b(0.8f*size.x);
                nextButton.a((size.x-nextButton.k())*0.5f, explanation.j()-nextButton.l());
                if (index == tutorialMessages.length-1) {
                    nextButton.a(false);
                    // buttons to use fo fast forward are now available
                    playButton.a(true);
                    fastForwardButton.a(true);
                    fastForwardIcon.a(false);
                }
            }
        });

        playButton = new Button(assets.getSkin(), "playButton");
        // Play and fast forward share a size based on 15% of screen width, with a gap of 0.1 of
        // that width from the centre. Width 1000 gives 150 and 15, so fast forward starts at 515.
        Placement buttonSize2 = Placement.fromWidth(0.15f*size.x, playButton.k(), playButton.l());
        playButton.c(buttonSize2.x, buttonSize2.y);
        playButton.d(playButton.k()/2f, playButton.l()/2f);
        playButton.c(true);
        playButton.a(size.x*0.5f-playButton.k()-0.1f*buttonSize2.x, explanation.j()-playButton.l());
        // initially disabled
        playButton.a(false);
        b(playButton);

        RepeatAction scaleUpDown2 = Actions.repeat(-1, Actions.a(Actions
                .c(0.95f, 0.95f, 1f), Actions
                .c(1f, 1f, 1f)));
        playButton.a(scaleUpDown2);

        playButton.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Cleared before a(false) and onPlay, so the callback sees isFinished as false.
                finished = false;
                FastForwardTutorialScreen.this.a(false);
                onPlay.run();
            }
        });

        fastForwardButton = new Button(assets.getSkin(), "fastforwardButton");
        fastForwardButton.c(buttonSize2.x, buttonSize2.y);
        fastForwardButton.d(fastForwardButton.k()/2f, fastForwardButton.l()/2f);
        fastForwardButton.c(true);
        fastForwardButton.a(size.x*0.5f+0.1f*buttonSize2.x, explanation.j()-fastForwardButton.l());
        // initially disabled
        fastForwardButton.a(false);
        b(fastForwardButton);

        RepeatAction scaleUpDown3 = Actions.repeat(-1, Actions.a(Actions
                .c(0.95f, 0.95f, 1f), Actions
                .c(1f, 1f, 1f)));
        fastForwardButton.a(scaleUpDown3);

        fastForwardButton.a(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same order as play, ending in onFastForward.
                finished = false;
                FastForwardTutorialScreen.this.a(false);
                onFastForward.run();
            }
        });
    }

    @Override
    public void a(boolean visible) {
        if (visible) {
            // finished is set before BaseScreen's override runs onShow.
            finished = true;
        }
        super.a(visible);
    }

    public boolean isFinished() {
        return finished;
    }
}
