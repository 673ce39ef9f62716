package com.fenreren.generator.image.imagenF;

import com.fenreren.generator.image.encoder.AbstractImage;
import com.fenreren.generator.image.encoder.CustomDisplayEncoder;
import com.fenreren.generator.image.imagenA.ImageError;
import com.fenreren.generator.imagenA.EncoderError;
import com.fenreren.generator.imagenA.EncoderOutput;
import com.fenreren.generator.imagenB.ImageRequest;
import com.fenreren.microej.microui.image.CustomDisplayExtension;

/**
 * {@link BaseImageFactory} implementation for Color Image, is used to create an adapted
 * {@link AbstractImage} for a Custom Display.
 */
public class CustomDisplayImageFactory extends BaseImageFactory {

	/**
	 * 	
	 * {@link CustomDisplayImageFactory} constructor 
	 * @param extension {@link DisplayExtension}
	 * @param isBigEndian boolean indicating if it's a big endian processor or not.
	 */
	public CustomDisplayImageFactory(CustomDisplayExtension extension, boolean isBigEndian) {
		// The extension stays typed as a CustomDisplayExtension, because createImage casts it back
		// to that type.
		super(extension, isBigEndian);
	}

	/**
	 * Color implementation of {@link BaseImageFactory#createImage(ImageRequest)}
	 * 
	 */
	@Override
	public AbstractImage createImage(ImageRequest request){
		String[] parameters = request.getParameters();
		EncoderError[] errors = request.getErrors();
		EncoderOutput handler = request.getHandler();
		
		// Only the path is read here, but the full parameter array goes to both the encoder and
		// the extension, and every failure is reported through errors[0].
		String path = parameters[0];
		
		// checks the image format and resource path.
		AbstractImage anImage = new CustomDisplayEncoder(this, parameters, errors[0]);
		
		// The resource path is checked before the display is asked, so an unreadable path reports
		// invalidResourcePath rather than a format error.
		if (!anImage.setImage(path, request.getClasspath())) {
			handler.add(errors[0].invalidResourcePath());
			return null;
		}
		
		// check if the current custom Display can manage the requested source image
		if (!((CustomDisplayExtension)extension).canEncodeImage(path, parameters)) {
			// The cast requires errors[0] to be an ImageError.
			handler.add(((ImageError)errors[0]).invalidImageFormatForScreen());
			return null;
		}
		
		return anImage;
	 }
	
}
