package com.selmetra.bstash.hud;

import com.selmetra.bstash.player.Flag;

/**
 * Enumeration of all parts of game that needs to be displayed
 * in the tutorial
 *
 */
public enum TutorialPart
{
    
    //  parts around gameplay mechanics
    COLLECTIBLE_DRAG(Flag.TUTORIAL_PART_COLLECTIBLE_DRAG_SHOWED),
    COLLECTIBLE_EXPLODE(Flag.TUTORIAL_PART_COLLECTIBLE_EXPLODE_SHOWED),
    COLLECTIBLE_MIX_UP(Flag.TUTORIAL_PART_COLLECTIBLE_MIX_UP_SHOWED),
    //  parts about bonus discovery
    BONUS_DISCOVERY(Flag.TUTORIAL_PART_BONUS_DISCOVERY_SHOWED),
    //  parts about malus discovery
    MALUS_DISCOVERY(Flag.TUTORIAL_PART_MALUS_DISCOVERY_SHOWED);
    
    /**
     * Each part carries one Flag, fixed at construction. TutorialScreen.build must create a step
     * for every constant, or showPart gets null for it.
     */
    private Flag flag;
    
    TutorialPart(Flag flag) {
        this.flag = flag;
    }
    
    public Flag getFlag()
    {
        return flag;
    }
}
