package com.fenreren.generator.image.imagenF;

import com.fenreren.microej.microui.image.GenericDisplayExtension;

/**
 * {@link AbstractPixelImageFactory} implementation for 8 bpp Image, is used to create an adapted
 * {@link AbstractImage} for a 8 bpp Display.
 */
public class Bpp8ImageFactory extends AbstractPixelImageFactory {

	/**
	 * {@link Bpp8ImageFactory} constructor
	 * @param convertor to convert RGB color to the current display color {@link GenericDisplayExtension}
	 * @param isBigEndian boolean indicating if it's a big endian processor or not.
	 * @param alpha the alpha level, 0 for no alpha level.
	 * @param isXY to compute a vertical bitmap
	 */
	public Bpp8ImageFactory(GenericDisplayExtension convertor, boolean isBigEndian, int alpha, boolean isXY) {
		super(convertor, isBigEndian, alpha, isXY);
	}

	@Override
	public void drawBitmapPixel(byte[] bitmapArray, int x,  int y, int w, int h, int color, int displayBpp) {
		// There is no row padding, and the pixel index is scaled to 2 or 4 bytes when the display
		// is deeper than 8 bpp.
		int textureIndex = isXY ?
				scaleForBitDepth(y*w + x, displayBpp):// RGB8 -> Axis Y
				scaleForBitDepth(x * h + y, displayBpp); // RGB8 -> Axis X

		int texturePixel = getColor(color, displayBpp);
		// Only the low 8 bits of the converted color are kept, and one byte is written per pixel.
		bitmapArray[textureIndex] = (byte) texturePixel;
	}

	@Override
	public int getBPP() {
		return 8;
	}

	@Override
	public byte[] getBitmapArray(int width, int height, int displayBPP) {
		// The size must use the same scaling as drawBitmapPixel.
		return new byte[scaleForBitDepth(width*height, displayBPP)];
	}

	@Override
	public int getColor(int color, int displayBPP) {
		return ((GenericDisplayExtension) extension).convertRGBColorToDisplayColor(color);
	}
	
	private int scaleForBitDepth(int value, int bpp) {
		if(bpp>8){value = value * 2;} // two 8 bits data per element
		if(bpp>16){value = value * 2;} // four 8 bits data per element
		return value;
	}
}
