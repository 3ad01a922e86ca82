package com.selmetra.bstash.screens;

/**
 * A skin is locked, unlocked, or holding slot A or slot B.
 */
public enum SkinState {
    LOCKED,
    UNLOCKED,
    SELECTED_A,
    SELECTED_B
}
