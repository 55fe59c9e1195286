/*
 * Checks Filter on one-byte and tiny frames: a brightness byte shifted by the static scale wraps
 * past 255, and HD mode halves both sides by taking every second pixel.
 */
package com.draralix.android.CameraApp;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {

	@Test
	public void brightnessShiftedByScaleWrapsAndHdFramesTakeEverySecondPixel() {
		Filter filter = new Filter();
		Filter.reset();
		int dark = filter.apply(new byte[] { 4 }, 1, 1).getPixel(0, 0);
		int bright = filter.apply(new byte[] { (byte) 250 }, 1, 1).getPixel(0, 0);

		// 250 + 10 wraps to 4, so the bright byte now gives the dark colour.
		Filter.scale = 10;
		assertEquals(dark, filter.apply(new byte[] { (byte) 250 }, 1, 1).getPixel(0, 0));

		filter.useHdMode = true;
		// Scale is still 10, so byte 240 becomes 250, the bright colour, and byte 250 at index 2
		// wraps to the dark one.
		Bitmap hd = filter.apply(new byte[] { (byte) 240, 0, (byte) 250, 0, 0, 0, 0, 0 }, 4, 2);
		assertEquals(2, hd.getWidth());
		assertEquals(1, hd.getHeight());
		assertEquals(bright, hd.getPixel(0, 0));
		assertEquals(dark, hd.getPixel(1, 0));
		// Scale is static, so it is put back for the tests that follow.
		Filter.reset();
	}
}
