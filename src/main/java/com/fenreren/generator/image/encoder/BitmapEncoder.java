/*
 * Converts the loaded image into the screen's native bitmap layout plus a separate alpha array,
 * both built through the pixel image factory. convert picks an alpha store from the factory's
 * alpha mode and walks every pixel once. It also sets the arrays whose sizes fillHeader writes
 * into the extended header. writeArrays emits the bitmap, then zero padding, then the alpha bytes.
 */
package com.fenreren.generator.image.encoder;

import com.fenreren.generator.ByteArrayUtil;
import com.fenreren.generator.image.ImageUtil;
import com.fenreren.generator.image.encoder.alpha.AlphaStore;
import com.fenreren.generator.image.encoder.alpha.AlphaTracker;
import com.fenreren.generator.image.encoder.alpha.BitAlphaMap;
import com.fenreren.generator.image.encoder.alpha.ByteAlphaMap;
import com.fenreren.generator.image.encoder.alpha.NullAlphaMap;
import com.fenreren.generator.image.imagenF.AbstractPixelImageFactory;
import com.fenreren.generator.imagenA.EncoderOutput;

import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapEncoder extends ScreenImage {

	private byte bitmapBytes[];
	private byte alphaBytes[];

	public BitmapEncoder(AbstractPixelImageFactory imageFactory) {
		super(imageFactory);
	}

	@Override
	public int getHeaderSize() {
		// 2 padding bytes and 2 int values are added to the header
		return super.getHeaderSize() + 2 + 4 /* size_of_bmp */+ 4 /* size_of_alpha */;
	}

	@Override
	public void fillHeader(byte[] header, boolean bigEndian) {
		super.fillHeader(header, bigEndian);
		// skip the 2 padding bytes
		int offset = super.getHeaderSize() + 2;
		ByteArrayUtil.setInt(header,
				ImageUtil.getSize32(this.bitmapBytes), offset, bigEndian);
		offset += 4;
		ByteArrayUtil.setInt(header,
				ImageUtil.getSize32(this.alphaBytes), offset, bigEndian);
	}

	@Override
	public int getFormat() {
		return ImageFormatDescriptors.BITMAP_ID;
	}
	
	@Override
	public boolean convert(EncoderOutput output) {
		BufferedImage bi = this.bufferedImage;
		AbstractPixelImageFactory imageFactory = (AbstractPixelImageFactory) this.screen;
		int width = bi.getWidth();
		int height = bi.getHeight();
		int screenBPP = imageFactory.getBPP();
		
		AlphaStore alphaStore = null;
		// Any alpha mode other than the three listed falls back to NullAlphaMap.
		switch (imageFactory.alpha) {
		case AlphaStore.TRANSPARENCY_2:
			alphaStore = new BitAlphaMap(width, height);
			break;
		case AlphaStore.TRANSPARENCY_256:
			alphaStore = new ByteAlphaMap(width, height);
			break;
		case AlphaStore.TRANSPARENCY_PIX:
			alphaStore = new AlphaTracker(width, height);
			break;
		default:
			alphaStore = new NullAlphaMap(width, height);
			break;
		}
		byte bytesResult[] = imageFactory.getBitmapArray(width, height,
				screenBPP);

		// Encode screen format bytes array and alpha
		int y = height;
		// Pixels are visited from the bottom-right corner back to the top-left. Each pixel is
		// drawn into the screen array and its alpha is passed to the store.
		while (--y >= 0) {
			int x = width;
			while (--x >= 0) {
				int pixelValue = bi.getRGB(x, y);
				imageFactory.drawBitmapPixel(bytesResult, x, y, width,
						height, pixelValue, screenBPP);
				alphaStore.set(x, y, ImageUtil.getAlpha(pixelValue));
			}
		}

		int bmpSize = bytesResult.length;
		// The copy leaves any bytes past bmpSize at zero.
		this.bitmapBytes = new byte[ImageUtil.getSize32(bmpSize)];
		System.arraycopy(bytesResult, 0, this.bitmapBytes, 0, bmpSize);
		this.alphaBytes = alphaStore.getResult(imageFactory.isBigEndian);
		// alphaLevel comes from the store, so the header carries the real level only after convert
		// has run.
		this.alphaLevel = alphaStore.getAlphaLevel();
		return true;
	}
	
	@Override
	public void writeArrays(FileOutputStream stream) throws IOException {
		// Two byte array content
		// Write bitmap array with 32-bits alignment
		stream.write(this.bitmapBytes);
		int nbPadding = ImageUtil.getSize32(this.bitmapBytes)
				- this.bitmapBytes.length;
		if (nbPadding > 0)
			stream.write(new byte[nbPadding]);
		// Write alpha result array
		if (this.alphaBytes.length > 0) {
			stream.write(this.alphaBytes);
		}
	}
	

}
