/*
 * Empty implementation of the realtime multiplayer interface a, with no members.
 */
package com.google.android.gms.games.internal.a;

public final class o implements com.google.android.gms.games.multiplayer.realtime.a {}
