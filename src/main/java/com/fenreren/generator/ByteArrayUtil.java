/*
 * Packs 16-bit and 32-bit values into a byte array at a given offset, and reads 16-bit ones back;
 * setInt is built from two setChar calls.
 */
package com.fenreren.generator;

/**
 * Reads and writes 16 and 32-bit values in a byte array, in either byte order.
 */
public class ByteArrayUtil {

	public static void setChar(byte[] array, char value, int offset, boolean bigEndian) {
		if (bigEndian) {
			array[offset] = (byte) (value >>> 8);
			array[offset + 1] = (byte) value;
		} else {
			array[offset] = (byte) value;
			array[offset + 1] = (byte) (value >>> 8);
		}
	}

	public static void setInt(byte[] array, int value, int offset, boolean bigEndian) {
		// Example: 0x12345678 gives bytes 12 34 56 78 when big-endian and 78 56 34 12 otherwise,
		// because the half written first at offset is the high half only in big-endian.
		setChar(array, (char) (bigEndian ? value >>> 16 : value), offset, bigEndian);
		setChar(array, (char) (bigEndian ? value : value >>> 16), offset + 2, bigEndian);
	}

	public static char getChar(byte[] array, int offset, boolean bigEndian) {
		// The & 0xFF drops the sign extension of bytes such as 0xF8, so they do not spill into the
		// high byte.
		int first = array[offset] & 0xFF, second = array[offset + 1] & 0xFF;
		return (char) (bigEndian ? (first << 8) | second : (second << 8) | first);
	}
}
