/*
 * Empty class implementing the games interface f_2, with no members of its own.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.f_2;

public final class l implements f_2 {}
