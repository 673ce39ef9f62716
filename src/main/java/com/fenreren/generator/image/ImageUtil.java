/*
 * Rounds sizes to 32-bit words and tests the alpha of ARGB ints.
 */
package com.fenreren.generator.image;

/**
 * Pixel and size helpers shared by the encoders.
 */
public class ImageUtil {

	/**
	 * Rounds a byte count up to a multiple of 4.
	 */
	public static int getSize32(int size) {
		// Example: 5 becomes 8, 8 stays 8 and 0 stays 0; sizes within 3 of Integer.MAX_VALUE wrap
		// to a negative value.
		return (size + 3) & ~3;
	}

	public static int getSize32(byte[] array) {
		return getSize32(array.length);
	}

	public static byte getAlpha(int argb) {
		// A signed byte, so a fully opaque pixel reads as -1, which is why isFullyOpaque compares
		// with (byte) 0xFF.
		return (byte) (argb >>> 24);
	}

	public static boolean isFullyOpaque(int argb) {
		return isFullyOpaque(getAlpha(argb));
	}

	public static boolean isFullyOpaque(byte alpha) {
		return alpha == (byte) 0xFF;
	}
}
