/*
 * Empty implementation of the video interface a, with no members of its own.
 */
package com.google.android.gms.games.internal.a;

public final class u implements com.google.android.gms.games.video.a {}
