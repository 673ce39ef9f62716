/*
 * Splits each list line into trimmed fields, gives each field its own error bound to the line
 * number, and wraps them as ListResource requests.
 */
package com.fenreren.generator.imagenB;

import com.fenreren.generator.image.encoder.ImageFormatDescriptors;
import com.fenreren.generator.imagenA.EncoderError;
import com.fenreren.generator.imagenA.EncoderOutput;

import java.util.Vector;

/**
 * Reads a list file: one entry a line, its fields split on ':' and trimmed. Blank lines and lines
 * starting with '#' are skipped.
 */
public class ListReader {

	protected final ListLoader loader;

	public ListReader(ListLoader loader) {
		this.loader = loader;
	}

	/**
	 * Returns one resource for each entry, each field with its own error pointing at its line, and
	 * the existing paths as its classpath.
	 */
	public ListResource[] getResources(EncoderOutput output, String[] existingPaths) {
		Vector<ListResource> resources = new Vector<ListResource>();
		int line = 0;
		for (String text : this.loader.lines) {
			// Counted before the skip, so the numbers match the file's 1-based lines even past
			// comments and blank lines.
			line++;
			text = text.trim();
			if (text.length() == 0 || text.charAt(0) == '#') {
				continue;
			}
			// The -1 limit keeps trailing empty fields: "a.png:" gives two fields, the second
			// empty, and "a.png : RLE1" gives "a.png" and "RLE1" after trimming.
			String[] parameters = text.split(String.valueOf(ImageFormatDescriptors.DESCRIPTOR_SEPARATOR), -1);
			EncoderError[] errors = new EncoderError[parameters.length];
			for (int i = 0; i < parameters.length; i++) {
				parameters[i] = parameters[i].trim();
				// Errors, not warnings, all pointing at this line; the consumer picks which of
				// them to fill and add.
				errors[i] = output.newError(this.loader.fileIdentifier, line, false);
			}
			resources.add(new ListResource(parameters, errors, existingPaths, output));
		}
		return resources.toArray(new ListResource[resources.size()]);
	}
}
