package com.fenreren.generator.image.imagenF;

import com.fenreren.generator.imagenB.ImageRequest;
import com.fenreren.generator.image.encoder.AbstractImage;
import com.fenreren.microej.microui.image.DisplayExtension;

/**
 * Abstract class used to create an taylored {@link AbstractImage} according to display feature.
 */
public abstract class BaseImageFactory {

	/**
	 * Subclasses cast this to their own extension type, so it must be created with the matching
	 * type.
	 */
	public final DisplayExtension extension;
	public final boolean isBigEndian;
	
	/**
	 * Both values are stored as given, without any checks.
	 */
	public BaseImageFactory(DisplayExtension extension, boolean isBigEndian) {
		this.extension = extension;
		this.isBigEndian = isBigEndian;
	}

	/**
	 * Parse the input parameters, check its validity and create an {@link AbstractImage}. 
	 * @param request the image request.
	 * @return the {@link AbstractImage} created, null if the creation failed.
	 */
	public abstract AbstractImage createImage(ImageRequest request);
}
