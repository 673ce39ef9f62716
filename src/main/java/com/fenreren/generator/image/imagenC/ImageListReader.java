/*
 * Reads an image list file through a loader from ListLoaderFactory and resolves its entries
 * against the given existing paths. It then asks the screen's image factory for one image per
 * resource.
 */
package com.fenreren.generator.image.imagenC;

import com.fenreren.generator.image.encoder.AbstractImage;
import com.fenreren.generator.image.imagenF.BaseImageFactory;
import com.fenreren.generator.imagenA.EncoderOutput;
import com.fenreren.generator.imagenB.ListLoaderFactory;
import com.fenreren.generator.imagenB.ListReader;
import com.fenreren.generator.imagenB.ListResource;

public class ImageListReader extends ListReader {

	public ImageListReader(char[] listFileIdentifier, EncoderOutput outputObject) {
		super(ListLoaderFactory.getListLoader(outputObject, listFileIdentifier));
	}

	public AbstractImage[] getImages(EncoderOutput output,
			BaseImageFactory imageFactory, String[] existingPaths) {
		ListResource[] resources = getResources(output, existingPaths);

		// Create Image objects
		AbstractImage images[] = new AbstractImage[resources.length];
		int i = resources.length;
		// images[i] is built from resources[i], so the list order is kept.
		while (--i >= 0) {
			// For ListReader, do not handle intermediates.
			images[i] = imageFactory.createImage(resources[i]);
		}
		return images;
	}
}
