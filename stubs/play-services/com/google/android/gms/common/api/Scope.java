// Stand-in for Play services' Scope: an OAuth scope, which the stand-in never asks for.
package com.google.android.gms.common.api;

public final class Scope {
}
