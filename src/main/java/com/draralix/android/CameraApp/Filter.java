/*
 * Builds a 256-entry colour table once from four stops. Live NV21 frames and loaded pictures both
 * index it with their brightness plus the shared static scale, so raising scale cycles the
 * colours.
 */
package com.draralix.android.CameraApp;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The ghost filter: each pixel's brightness, shifted by scale and wrapped at 256, picks a colour
 * from a thermal palette running from dark blue through red and yellow to white.
 */
public class Filter {

	// 0 to 255, set by the wheel and the viewer's strength bar
	public static int scale = 0;

	private static final int[] STOPS = { 0xFF000080, 0xFFFF0000, 0xFFFFFF00, 0xFFFFFFFF };
	private static final int[] PALETTE = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			// Spreads the 256 entries over the three segments between stops. For example, i=128
			// gives position 1.506: stop 1 (red) mixed 0.506 of the way toward yellow.
			float position = i * (STOPS.length - 1) / 255.0f;
			// At i=255 the position is exactly 3.0; the min keeps it on the last segment with f=1,
			// so stop + 1 never runs past STOPS.
			int stop = Math.min((int) position, STOPS.length - 2);
			float f = position - stop;
			int from = STOPS[stop];
			int to = STOPS[stop + 1];
			PALETTE[i] = Color.rgb(mix(Color.red(from), Color.red(to), f), mix(Color.green(from), Color.green(to), f),
					mix(Color.blue(from), Color.blue(to), f));
		}
	}

	// frames are dropped while true
	public boolean skipProcessing = false;

	// HD frames: every second pixel of each row and column
	public boolean useHdMode = false;

	private static int mix(int from, int to, float f) {
		return Math.round(from + (to - from) * f);
	}

	public static void reset() {
		scale = 0;
	}

	private static int colour(int brightness) {
		// The index wraps: brightness 200 with scale 100 gives 300 & 255 = 44.
		return PALETTE[(brightness + scale) & 0xFF];
	}

	/**
	 * A preview frame: its Y plane gives the brightness.
	 */
	public Bitmap apply(byte[] nv21, int width, int height) {
		// HD mode samples every other row and column, so a 1280x720 frame gives a 640x360 bitmap.
		final int step = useHdMode ? 2 : 1;
		final int w = width / step;
		final int h = height / step;
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++)
				pixels[y * w + x] = colour(nv21[y * step * width + x * step] & 0xFF);
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * A picture: its luma gives the brightness.
	 */
	public Bitmap apply(Bitmap picture) {
		final int w = picture.getWidth();
		final int h = picture.getHeight();
		int[] pixels = new int[w * h];
		picture.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Luma weights scaled by 1000 keep the result in 0..255; pure white gives 255000 /
			// 1000 = 255.
			pixels[i] = colour((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000);
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}
}
