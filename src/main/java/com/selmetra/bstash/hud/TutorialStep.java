package com.selmetra.bstash.hud;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group of a specific tutorial step,
 * the actors linked to this step only
 * move while the step is active
 *
 */
public class TutorialStep extends Group
{
    
    /**
     * Starts false, and while false act(float) returns without calling super, so nothing in this
     * group receives the delta.
     */
    private boolean active;
    
    /**
     * Default constructor, starts disabled
     */
    public TutorialStep() {
        super();
        
        this.active = false;
    }
    
    /**
     * Starts moving the actors linked to this step
     */
    public void activate() {
        this.active = true;
    }
    
    /**
     * Stops moving the actors linked to this step
     */
    public void deactivate() {
        this.active = false;
    }
    
    /**
     * The delta is not stored, so frames passed while inactive are dropped rather than
     * accumulated.
     */
    @Override
    public void act(float delta)
    {
        //  only call the method if the step is active
        if (active)
            super.act(delta);
    }
    
}
