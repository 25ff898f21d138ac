/*
 * Banner positions on a screen; CONTENT is the only one.
 */
package com.SyriLin.White.WhiteBackground.ads;

/** Stand-in for the ad service's placements: where on a screen a banner goes. */
public enum AdPlacement {
    CONTENT
}
