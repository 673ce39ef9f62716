/*
 * Base for encoders whose screen factory must be an AbstractPixelImageFactory, enforced by the
 * constructor's parameter type.
 */
package com.fenreren.generator.image.encoder;

import com.fenreren.generator.image.imagenF.AbstractPixelImageFactory;

public abstract class ScreenImage extends AbstractImage {

	public ScreenImage(AbstractPixelImageFactory imageFactory) {
		super(imageFactory);
	}
}
