package com.fenreren.generator.image.imagenF;

import com.fenreren.generator.ByteArrayUtil;
import com.fenreren.microej.microui.image.GenericDisplayExtension;

/**
 * {@link AbstractPixelImageFactory} implementation for 32 bpp Image, is used to create an adapted
 * {@link AbstractImage} for a 32 bpp Display.
 */
public class Bpp32ImageFactory extends AbstractPixelImageFactory {
	
	/**
	 * {@link Bpp32ImageFactory} constructor
	 * @param convertor to convert RGB color to the current display color {@link GenericDisplayExtension}
	 * @param isBigEndian boolean indicating if it's a big endian processor or not.
	 * @param alpha the alpha level, 0 for no alpha level.
	 * @param isXY to compute a vertical bitmap
	 */
	public Bpp32ImageFactory(GenericDisplayExtension convertor, boolean isBigEndian, int alpha, boolean isXY) {
		super(convertor, isBigEndian, alpha, isXY);
	}

	/**
	 * No alpha implementation of drawBitmapPixel(...).
	 * @param bitmapArray an byte array containing the bitmap compute so far.
	 * @param x the current pixel coordinate on the x axis.
	 * @param y the current pixel coordinate on the y axis.
	 * @param w the width of the bitmap.
	 * @param h the height of the bitmap.
	 * @param color the RGB color ot draw on the bitmap. 
	 * @param displayBpp the color depth of the display (8, 16, 32).
	 * 
	 *  {@link AbstractPixelImageFactory#drawBitmapPixel(byte[],int,int,int,int,int,int)}.
	 */
	@Override
	public void drawBitmapPixel(byte[] bitmapArray, int x,  int y, int w, int h, int color, int displayBpp) {
		// The index counts pixels with no row padding, unlike 16 bpp. For example, x=2, y=1, w=5
		// in XY gives pixel 7, which is byte 28.
		int textureIndex = isXY ?
				y * w + x :
				x * h + y;
		
		int texturePixel = getColor(color, displayBpp);
		
		// The four bytes of the converted color are written in the factory's byte order.
		ByteArrayUtil.setInt(bitmapArray, texturePixel, textureIndex*4, isBigEndian);
	}

	/**
	 * {@link AbstractPixelImageFactory#getBPP()}
	 */
	@Override
	public int getBPP() {
		return 32;
	}

	/**
	 * 
	 * @param width the image width
	 * @param height the image height
	 * @param displayBPP the current display bit per pixel
	 * @return the bitmap array, four bytes per pixel.
	 */
	@Override
	public byte[] getBitmapArray(int width, int height, int displayBPP) {

		// The array always holds four bytes per pixel whatever displayBPP is, to match the *4 in
		// drawBitmapPixel.
		return new byte[width*height*4];
	}

	@Override
	public int getColor(int color, int displayBPP) {
		// The extension defines the conversion, and all 32 bits of the result are stored.
		return ((GenericDisplayExtension) extension).convertRGBColorToDisplayColor(color);
	}

}
