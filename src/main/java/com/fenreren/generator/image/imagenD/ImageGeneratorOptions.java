/*
 * Captures the image-specific one-argument options as raw strings without checking them. Any other
 * name goes to the parent parser, and its answer is returned.
 */
package com.fenreren.generator.image.imagenD;

import com.fenreren.generator.imagenC.GeneratorOptions;

public class ImageGeneratorOptions extends GeneratorOptions {

	public String endianness;
	public String bpp;
	public String alpha;
	public String layout;
	public String outputFolder;

	@Override
	public boolean setOneArgumentOption(String name, String value) {
		// Names match exactly and case-sensitively, so "-BPP" falls through to the parent.
		if (name.equals("-endianness")) {
			this.endianness = value;
			return true;
		}
		if (name.equals("-bpp")) {
			this.bpp = value;
			return true;
		}
		if (name.equals("-alpha")) {
			this.alpha = value;
			return true;
		}
		if (name.equals("-layout")) {
			this.layout = value;
			return true;
		}
		if (name.equals("-outputFolder")) {
			this.outputFolder = value;
			return true;
		}
		return super.setOneArgumentOption(name, value);
	}
}
