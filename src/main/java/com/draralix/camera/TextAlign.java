/*
 * TextRenderer.drawText uses this vertical anchor to place the text and its box relative to y.
 */
package com.draralix.camera;

/**
 * Which edge of the text sits on the given y.
 */
public enum TextAlign {
	TOP, CENTER, BOTTOM
}
