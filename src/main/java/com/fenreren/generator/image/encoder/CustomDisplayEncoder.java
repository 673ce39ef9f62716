/*
 * Hands image encoding to the screen's CustomDisplayExtension, passing the loaded image and the
 * extra parameters, and writes the returned bytes unchanged after the header.
 */
package com.fenreren.generator.image.encoder;

import com.fenreren.generator.image.imagenA.ImageError;
import com.fenreren.generator.image.imagenF.BaseImageFactory;
import com.fenreren.generator.imagenA.EncoderError;
import com.fenreren.generator.imagenA.EncoderOutput;
import com.fenreren.microej.microui.image.CustomDisplayExtension;

import java.io.FileOutputStream;
import java.io.IOException;

public class CustomDisplayEncoder extends AbstractImage {

	public final String[] parameters;
	public final EncoderError pathError;
	private byte[] encodedBytes;

	public CustomDisplayEncoder(BaseImageFactory imageFactory,
			String[] extraParameters, EncoderError error) {
		super(imageFactory);
		this.parameters = extraParameters;
		this.pathError = error;
		this.alphaLevel = 0;
	}

	@Override
	public int getHeaderSize() {
		// Two bytes beyond the base header; fillHeader is not overridden, so they keep whatever
		// the caller's array already held.
		return super.getHeaderSize() + 2;
	}

	@Override
	public int getFormat() {
		return ImageFormatDescriptors.CUSTOM_ID;
	}

	@Override
	public boolean convert(EncoderOutput output) {
		byte[] bytesResult = ((CustomDisplayExtension) this.screen.extension)
				.encodeImage(this.bufferedImage, this.parameters);
		// A null result is reported as a format this screen does not support; pathError must be an
		// ImageError for the cast to succeed.
		if (bytesResult != null) {
			this.encodedBytes = bytesResult;
			return true;
		} else {
			// Report error
			output.add(((ImageError) this.pathError)
					.invalidImageFormatForScreen());
			return false;
		}
	}

	@Override
	public void writeArrays(FileOutputStream stream) throws IOException {
		stream.write(this.encodedBytes);

	}
}
