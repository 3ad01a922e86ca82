/*
 * Callbacks through which a screen asks for the main menu or the help screen.
 */
package com.selmetra.bstash.screens;

public interface ScreenCallbacks {

    void showMainMenu();

    void showHelp();
}
