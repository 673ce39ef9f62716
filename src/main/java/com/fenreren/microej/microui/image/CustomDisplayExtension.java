/*
 * A display that decides which images it can take and turns them into bytes itself.
 */
package com.fenreren.microej.microui.image;

import java.awt.image.BufferedImage;

/**
 * A display that encodes the images itself.
 */
public interface CustomDisplayExtension extends DisplayExtension {

	/**
	 * Receives the image path and the entry's parameters.
	 */
	boolean canEncodeImage(String path, String[] parameters);

	/**
	 * Returns null when the image cannot be encoded.
	 */
	byte[] encodeImage(BufferedImage image, String[] parameters);
}
