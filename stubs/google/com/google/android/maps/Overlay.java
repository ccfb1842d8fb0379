/*
 * Stand-in for the v1 maps library (its renderer is not rebuilt here): the base of what a MapView draws.
 */
package com.google.android.maps;

public abstract class Overlay {
}
