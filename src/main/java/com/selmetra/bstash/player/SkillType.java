/*
 * Wrapper kinds; TELEPORT is the only one, used by the teleport bonus.
 */
package com.selmetra.bstash.player;

public enum SkillType {

    TELEPORT
}
