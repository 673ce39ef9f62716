package com.fenreren.generator.image.imagenF;

import com.fenreren.generator.ByteArrayUtil;
import com.fenreren.generator.image.encoder.AbstractImage;
import com.fenreren.generator.image.encoder.BitmapEncoder;
import com.fenreren.generator.image.encoder.ImageFormatDescriptors;
import com.fenreren.generator.image.encoder.RleEncoder;
import com.fenreren.generator.imagenB.ImageRequest;
import com.fenreren.microej.microui.image.GenericDisplayExtension;

/**
 * {@link AbstractPixelImageFactory} implementation for 16 bpp Image, is used to create an adapted
 * {@link AbstractImage} for a 16 bpp Display.
 */
public class Bpp16ImageFactory extends AbstractPixelImageFactory {

	/**
	 * {@link Bpp16ImageFactory} constructor
	 * @param convertor the to convert RGB color to the current display color {@link GenericDisplayExtension}
	 * @param isBigEndian boolean indicating if it's a big endian processor or not.
	 * @param alpha the alpha level, 0 for no alpha level.
	 * @param isXY to compute a vertical bitmap
	 */
	public Bpp16ImageFactory(GenericDisplayExtension convertor, boolean isBigEndian, int alpha, boolean isXY) {
		super(convertor, isBigEndian, alpha, isXY);
	}

	@Override
	public void drawBitmapPixel(byte[] bitmapArray, int x,  int y, int w, int h, int color, int displayBpp) {
		// The packed dimension is rounded up to an even pixel count (w=3 gives a stride of 4), and
		// the index is then scaled to bytes. For example, x=1, y=2, w=3 with displayBpp 16 gives
		// pixel 2*4+1=9, which is byte 18.
		int textureIndex = isXY ?
				scaleForBitDepth(y * ((w + 1) & ~1) + x, displayBpp ): // XY
				scaleForBitDepth(x * ((h + 1) & ~1) + y, displayBpp) ; // YX
		int texturePixel = getColor(color, displayBpp);
		ByteArrayUtil.setChar(bitmapArray, (char)texturePixel, textureIndex, isBigEndian);
	}

	@Override
	public int getBPP() {
		return 16;
	}

	@Override
	public byte[] getBitmapArray(int w, int h, int displayBPP) {
		// The size must use the same even rounding and scaling as drawBitmapPixel, or writes go
		// past the end of the array.
		return new byte[isXY ?
				scaleForBitDepth(h * ((w + 1) & ~1), displayBPP) : // XY
				scaleForBitDepth(w * ((h + 1) & ~1), displayBPP) ];// YX
	}

	@Override
	public int getColor(int color, int displayBPP) {
		return ((GenericDisplayExtension) extension).convertRGBColorToDisplayColor(color);
	}
	
	/**
	 * 	{@link AbstractPixelImageFactory#createImage(ImageRequest,int)}
	 */
	@Override
	public AbstractImage createImage(ImageRequest request, int format) {
		AbstractImage anImage = null;
		// Only RLE1 is built here, as RLE for XY and bitmap for YX. For any other format this
		// returns null, and the caller falls back to its own choice.
		if (format == ImageFormatDescriptors.RLE1_TAG) {
			if (this.isXY) {
				anImage = new RleEncoder(this);
			} else {
				anImage = new BitmapEncoder(this);
			}
		}
		return anImage;
	}
	
	private int scaleForBitDepth(int value, int bpp) {
		// The factor is 1 up to 8 bpp, 2 up to 16 bpp and 4 above.
		if(bpp>8){value = value * 2;} // two 8 bits data per element
		if(bpp>16){value = value * 2;} // four 8 bits data per element
		return value;
	}

}
