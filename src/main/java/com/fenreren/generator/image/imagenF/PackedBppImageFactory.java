package com.fenreren.generator.image.imagenF;

import com.fenreren.microej.microui.image.GenericDisplayExtension;

/**
 * {@link AbstractPixelImageFactory} implementation for 1-2-4 bpp Image, is used to create an adapted
 * {@link AbstractImage} for a 1-2-4 bpp Display.
 */
public class PackedBppImageFactory extends AbstractPixelImageFactory {

	public final int bpp;// bpp required for the image data
	public final int shift; // log2 of the number of pixels per byte
	public final int nbPixels;// number of pixels per byte
	public final int pixelsMask; // de-facto mask on the pixel color

	/**
	 * {@link PackedBppImageFactory} constructor
	 * 
	 * @param convertor to convert RGB color to the current display color
	 *                  {@link GenericDisplayExtension}
	 * @param isBigEndian boolean indicating if it's a big endian processor or not.
	 * @param displayBpp  the bpp of the image data (1, 2 or 4).
	 * @param alpha       the alpha level, 0 for no alpha level.
	 * @param isXY        to compute a vertical bitmap
	 */
	public PackedBppImageFactory(GenericDisplayExtension convertor, boolean isBigEndian, int displayBpp, int alpha, boolean isXY) {
		super(convertor, isBigEndian, alpha, isXY);
		this.bpp = displayBpp;
		// Bpp 1 maps to 3, bpp 2 to 2, and any other value to 1, so only 1, 2 or 4 fit.
		this.shift = ( displayBpp==1 ? 3 : (displayBpp==2 ? 2 : 1));
		this.nbPixels = 8 / displayBpp;
		// For example, bpp 2 gives the mask 0x3.
		this.pixelsMask = (1<<displayBpp)-1;
	}

	@Override
	public void drawBitmapPixel(byte[] bitmapArray, int x,  int y, int w, int h, int color, int displayBpp) {
		// Pixels are always packed along y. The byte stride is w in XY, or the rounded h divided
		// by the pixels per byte in YX: bpp 2 with h=5 gives 8>>>2 = 2.
		final int stride = computeStride(w, h);
		final int byteIndex  = computeByteIndex(x, y, stride);
		// The bit offset comes from y in both orientations. For example, bpp 2 with y=5 gives
		// (5&3)<<1 = 2.
		final int bitOffset = bitOffsetInByte(y);
		final int texturePixel = getColor(color, displayBpp);
		bitmapArray[byteIndex] = writePackedPixel(bitmapArray[byteIndex],bitOffset,texturePixel);
	}

	@Override
	public int getBPP() {
		return this.bpp;
	}

	@Override
	public byte[] getBitmapArray(int w, int h, int displayBPP) {
		// h is padded to a whole byte of pixels. For example, w=3, h=5, bpp 2 gives 3*8*2/8 = 6
		// bytes.
		return new byte[(w*roundUpToPixelGroup(h)*this.bpp)>>>3];
	}

	@Override
	public int getColor(int color, int displayBPP) {
		// Masking keeps the value within bpp bits, so a shifted pixel cannot spill into its
		// neighbours.
		return ((GenericDisplayExtension) extension).convertRGBColorToDisplayColor(color) & this.pixelsMask;
	}

	/**
	 * Choose between the X or Y dim.
	 * 
	 * @param x the X value.
	 * @param y the Y value.
	 * 
	 * @return the X or Y value according to the bitmap orientation.
	 */
	private int chooseDimension(int x, int y) {
		return isXY ? x : y;
	}

	/**
	 * Compute the stride of a row of byte.
	 * 
	 * @param w the width of the bitmap.
	 * @param h the height of the bitmap.
	 * 
	 * @return the stride.
	 */
	private int computeStride(int w, int h) {
		return chooseDimension(w, roundUpToPixelGroup(h)>>>shift);
	}

	private int roundUpToPixelGroup(int h) {
		// nbPixels is a power of two, so the mask rounds up. For example, h=5 with 4 pixels per
		// byte gives 8.
		return (h + (this.nbPixels-1)) & ~(this.nbPixels-1);
	}

	/**
	 * Compute the byteIndex in the bitmap.
	 * 
	 * @param i      the linear dim.
	 * @param j      the packed pixel dim, expressed in pixel.
	 * @param stride computed at the byte level.
	 * @return the byteIndex.
	 */
	private int computeByteIndex(int i, int j, int stride) {
		return computeLinearIndex(i, toByteIndex(j), stride);
	}

	/**
	 * Compute the bit offset of a pixel inside its byte.
	 * 
	 * @param xy the position along the packed dim, expressed in pixel.
	 * @return the bit offset in the byte.
	 */
	private int bitOffsetInByte(int xy) {
		// 3-shift equals log2(bpp), so the offset is the position in the group times bpp.
		return ( (xy & (this.nbPixels-1)) << (3-shift) );
	}

	private int toByteIndex(int xy) {
		return xy >>> shift;
	}

	private int computeLinearIndex(int i, int j, int stride) {
		return chooseDimension(i + j * stride, j + i * stride);
	}

	private byte writePackedPixel(byte data, int bitOffset, int texturePixel) {
		// At 1 bpp the value is not shifted, because mergePixelBits only tests it against the
		// mask.
		if (this.bpp==2 || this.bpp==4) {texturePixel <<= bitOffset;}
		return mergePixelBits(data, pixelsMask << bitOffset, texturePixel);
	}

	private byte mergePixelBits(byte data, int bitMask, int texturePixel) {
		if (this.bpp==2 || this.bpp==4) {
			// The pixel's old bits are cleared before the OR, so a redraw overwrites the pixel.
			return (byte) ((data & ~bitMask) | texturePixel);
		} else {
			// At 1 bpp, a value equal to the mask sets the bit and any other value clears it.
			return (byte) (texturePixel == pixelsMask ? (data | bitMask) : (data & ~bitMask));
		}
	}

}
