/*
 * Names the image format descriptors, the tags they parse to, and the format ids written into
 * image headers.
 */
package com.fenreren.generator.image.encoder;

public class ImageFormatDescriptors {

	/*
	 * Empty format means "default format for screen/list".
	 */
	public static final String DEFAULT_DESCRIPTOR = "";
	public static final String BITMAP_DESCRIPTOR = "BITMAP", RLE1_DESCRIPTOR = "RLE1";
	public static final char DESCRIPTOR_SEPARATOR = ':';

	public static final String 
	OLD_MBMP_DESCRIPTOR = "0",
	OLD_BMP_DESCRIPTOR = "1",
	OLD_TBMP_DESCRIPTOR = "2";
	
	public static final int
	INVALID_TAG = -4,
	OLD_TBMP_TAG = -3,
	OLD_BMP_TAG = -2,
	OLD_MBMP_TAG = -1,
	BITMAP_TAG = 0,
	RLE1_TAG = 1;
	

	public static final int BITMAP_ID = 0;
	public static final int RLE1_ID = 1;
	public static final int CUSTOM_ID = 255;
	
	/**
	 * Compares the descriptor exactly, case included. "RLE1" gives 1, "0" gives -1, "" gives
	 * defaultId, and "rle1" gives INVALID_TAG (-4). The legacy numeric descriptors get negative
	 * tags, while the BITMAP and RLE1 tags equal their ids.
	 */
	public static int getFormatIdentifier(String descriptor, int defaultId) {
		if (descriptor.equals(OLD_TBMP_DESCRIPTOR)) 
			return OLD_TBMP_TAG;
		if (descriptor.equals(OLD_BMP_DESCRIPTOR)) 
			return OLD_BMP_TAG;
		if (descriptor.equals(OLD_MBMP_DESCRIPTOR)) 
			return OLD_MBMP_TAG;
		if (descriptor.equals(BITMAP_DESCRIPTOR)) 
			return BITMAP_TAG;
		if (descriptor.equals(RLE1_DESCRIPTOR)) 
			return RLE1_TAG;
		if (descriptor.equals(DEFAULT_DESCRIPTOR))
			return defaultId;
		return INVALID_TAG;
	}
	
}
