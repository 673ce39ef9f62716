/*
 * Collects encoder errors and creates each one as an ImageError, so it carries the image message
 * table and IMAGEN labels.
 */
package com.fenreren.generator.image.imagenA;

import com.fenreren.generator.imagenA.EncoderError;
import com.fenreren.generator.imagenA.EncoderOutput;

public class ImageEncoderOutput extends EncoderOutput {

	// Returns an IMAGEN-specific error
	@Override
	public EncoderError newError(int imageFileIdentifier,
			int problemId, boolean isWarning) {
		return ImageError.newError(imageFileIdentifier, problemId, isWarning);
	}
}
