/*
 * Stand-in for the ad service's banner sizes.
 */
package com.google.ads;

/**
 * Only BANNER here; the library's sizes also carry a width and height.
 */
public enum AdSize {
	BANNER
}
