package com.fenreren.generator.image.imagenF;

import com.fenreren.generator.image.encoder.AbstractImage;
import com.fenreren.generator.image.encoder.BitmapEncoder;
import com.fenreren.generator.image.imagenA.ImageError;
import com.fenreren.generator.imagenA.EncoderError;
import com.fenreren.generator.imagenA.EncoderOutput;
import com.fenreren.generator.image.encoder.ImageFormatDescriptors;
import com.fenreren.generator.imagenB.ImageRequest;
import com.fenreren.microej.microui.image.GenericDisplayExtension;

import java.util.Vector;

/**
 * Abstract class for Color Image, is used to create an adapted {@link AbstractImage} for a specific Display.
 */
public abstract class AbstractPixelImageFactory extends BaseImageFactory {

	/** The parameter index in the parameter array of the resource path of the image*/
	public static final int PATH = 0;

	/** The parameter index in the parameter array of the format of the image */
	public static final int FORMAT = 1;

	/** The parameter index in the parameter array for the level of alpha. */
	private static final int ALPHA = 2;

	public final int alpha;
	public final boolean isXY;
	/**
	 * This stays null until setInvalidFormats is called, and createImage iterates it, so
	 * setInvalidFormats must be called first, even with null.
	 */
	private int[] invalidFormats;

	/**
	 * 	
	 * {@link AbstractPixelImageFactory} constructor 
	 * @param convertor {@link GenericDisplayExtension}
	 * @param isBigEndian boolean indicating if it's a big endian processor or not.
	 * @param alphaLevel the alpha level, 0 for no alpha level.
	 * @param isXYOriented to compute a vertical bitmap
	 */
	public AbstractPixelImageFactory(GenericDisplayExtension convertor, boolean isBigEndian, int alphaLevel, boolean isXYOriented) {
		super(convertor, isBigEndian);
		isXY = isXYOriented;
		this.alpha = alphaLevel;
	}
	
	/**
	 * Sets the list of invalid formats.
	 * @param forbiddenFormats a colon-separated list of format names.
	 */
	public void setInvalidFormats(String forbiddenFormats) {
		// A null or blank list forbids nothing.
		if (forbiddenFormats == null) {
			this.invalidFormats = new int[0];
			return;
		}

		forbiddenFormats = forbiddenFormats.trim();

		if (forbiddenFormats.length() == 0) {
			this.invalidFormats = new int[0];
			return;
		}

		// strip the leading colon and ensure a trailing one
		if (forbiddenFormats.charAt(0) == ':') {
			forbiddenFormats = forbiddenFormats.substring(1);
		}
		if (forbiddenFormats.length() == 0 || forbiddenFormats.charAt(forbiddenFormats.length() - 1) != ':') {
			forbiddenFormats = forbiddenFormats + ':';
		}

		int start = 0;
		int index = forbiddenFormats.indexOf(':', start);
		Vector<String> formatNames = new Vector<String>();
		while (index != -1) {
			String formatName = forbiddenFormats.substring(start, index).trim();
			if (formatName.length() > 0) {
				formatNames.add(formatName);
			}
			start = index + 1;
			index = forbiddenFormats.indexOf(':', start);
		}

		int[] formats = new int[formatNames.size()];
		int formatCount = 0;
		for (String formatName : formatNames) {
			// INVALID_TAG marks an unknown name. Unknown names are dropped, and the array is trimmed
			// to the names kept.
			int formatIdentifier = ImageFormatDescriptors.getFormatIdentifier(formatName, ImageFormatDescriptors.INVALID_TAG);
			if (formatIdentifier != ImageFormatDescriptors.INVALID_TAG) {
				formats[formatCount++] = formatIdentifier;
			}
		}

		this.invalidFormats = new int[formatCount];
		System.arraycopy(formats, 0, invalidFormats, 0, formatCount);
	}
	
	/**
	 * Parse the input parameters, check its validity and create an {@link AbstractImage}. 
	 */
	@Override
	public AbstractImage createImage(ImageRequest request){
		String[] parameters = request.getParameters();
		EncoderError[] errors = request.getErrors();
		String[] classPaths = request.getClasspath();
		EncoderOutput handler = request.getHandler();
		
		// handle additional parameters
		if (parameters.length < 2) {
			String[] tmpParameters = new String[2];
			System.arraycopy(parameters, 0, tmpParameters, 0, parameters.length);
			parameters = tmpParameters;
		} else if (parameters.length > 2) {
			// Each extra parameter is reported but the request still proceeds. This needs an error
			// entry for every parameter.
			for (int index = parameters.length; --index >= FORMAT + 1;) {
				handler.add(((ImageError)errors[index]).uselessAttribute());
			}
		}
		
		// handle missing errors
		if (errors.length < 2) {
			EncoderError[] tmpErrors = new EncoderError[2];
			System.arraycopy(errors, 0, tmpErrors, 0, errors.length);
			errors = tmpErrors;
		}
		
		// handle default second parameter (format)
		if (parameters[FORMAT] == null) {
			parameters[FORMAT] = "";
			errors[FORMAT] = errors[PATH];
		}
		
		// handle image format
		int intFormat = ImageFormatDescriptors.getFormatIdentifier(parameters[FORMAT], getDefaultFormat());
		if (intFormat == ImageFormatDescriptors.INVALID_TAG) {
			handler.add(((ImageError)errors[FORMAT]).invalidImageFormat());
			return null;
		}

		// check forbiddenFormats;
		for (int format : invalidFormats) {
			if (format == intFormat) {
				handler.add(((ImageError)errors[FORMAT]).invalidImageFormatForScreen());
				return null;
			}
		}
		if (!canManageFormat(intFormat)) {
			handler.add(((ImageError)errors[FORMAT]).invalidImageFormatForScreen());
			return null;
		}

		// extending class has priority by firstly try to create image with the specific Factory.
		AbstractImage anImage = createImage(request, intFormat);
		
		if (anImage == null) {
			// Only these formats fall back to a plain bitmap, and any other format is
			// rejected.
			switch (intFormat) {
			case ImageFormatDescriptors.OLD_TBMP_TAG:
			case ImageFormatDescriptors.OLD_BMP_TAG:
			case ImageFormatDescriptors.BITMAP_TAG:
				anImage = new BitmapEncoder(this);
				break;
			default:
				handler.add(((ImageError)errors[FORMAT]).invalidImageFormat());
				return null;
			}
		}

		// check image file
		if (!anImage.setImage(parameters[PATH], classPaths)) {
			handler.add(errors[PATH].invalidResourcePath());
			return null;
		}

		// The alpha level is applied only to an image whose file has loaded.
		anImage.setAlphaLevel(alpha);

		return anImage;
	}
		
	/**
	 *  Gets the bpp information according the current bpp display.
	 * @return the bpp to use.
	 */
	public abstract int getBPP();

	/**
	 * Creates a bitmap array according the image width, height and current bpp display.
	 * 
	 * @param width the image width
	 * @param height the image height
	 * @param displayBPP the current display bit per pixel
	 * 
	 * @return the bitmap array.
	 */
	public abstract byte[] getBitmapArray(int width, int height, int displayBPP);
	
	/**
	 * Implementations must write within an array from getBitmapArray built with the same width,
	 * height and displayBPP.
	 */
	public abstract void drawBitmapPixel(byte[] bitmapArray, int x, int y, int width, int height, int color, int displayBPP);

	public abstract int getColor(int color, int displayBPP);
	
	/**
	 * This format is used when no format parameter is given.
	 */
	public int getDefaultFormat() {
		return ImageFormatDescriptors.BITMAP_TAG;
	}
	
	public boolean canManageFormat(int format) {
		return true;
	}
	
	/**
	 * Returning null lets createImage(ImageRequest) fall back to its default encoders.
	 */
	public AbstractImage createImage(ImageRequest request, int format){
		return null;
	}

	
}
