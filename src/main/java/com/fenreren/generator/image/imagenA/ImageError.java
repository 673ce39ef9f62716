/*
 * Describes one image-generator problem. Each builder method sets kind to a code from
 * ImageErrorCodes, fills parts with any values the message needs, and returns this so the result
 * can be passed straight to EncoderOutput.add. The entries of parts line up with the '\0' and '\1'
 * markers in the ImageMessages templates, and getMessages supplies that table.
 */
package com.fenreren.generator.image.imagenA;

import com.fenreren.generator.imagenA.EncoderError;

import java.util.Vector;

public class ImageError extends EncoderError implements ImageErrorCodes {

	private static final long serialVersionUID = 1L;

	public ImageError() {
		super(false);
	}

	public ImageError(boolean isWarning) {
		super(isWarning);
	}

	protected ImageError(int imageFileIdentifier, int problemId,
			boolean isWarning) {
		super(imageFileIdentifier, problemId, isWarning);
	}

	public static EncoderError newError(int imageFileIdentifier, int problemId,
			boolean isWarning) {
		return new ImageError(imageFileIdentifier, problemId, isWarning);
	}

	@Override
	public String outputName() {
		// Produces "IMAGEN WARNING" or "IMAGEN ERROR".
		return "IMAGEN " + (this.isWarning ? "WARNING" : "ERROR");
	}

	public ImageError noExtensionClass() {
		this.kind = noExtensionClass;
		return this;
	}

	/**
	 * Single-part form: the message shows the class name in place of '\0'.
	 */
	public ImageError invalidExtensionClass(String invalidClassName) {
		this.kind = invalidExtensionClass;
		this.parts = new char[][] { invalidClassName.toCharArray() };
		return this;
	}

	public ImageError invalidExtensionClass(String invalidKindClassName,
			Vector/* <Class> */validImplementations) {
		// With several implementations the list message is used, and with one the single-interface
		// message; the vector must hold at least one Class.
		if (validImplementations != null) {
			// Build valid implementations list
			this.kind = validImplementations.size() > 1 ? invalidExtensionClass2
					: invalidExtensionClass3;
			this.parts = new char[2][];
			StringBuffer validImplementation = new StringBuffer();
			int size = validImplementations.size();
			int i = -1;
			// Appends every name except the last followed by ", ", then the last name alone, so
			// [A, B, C] gives "A, B, C".
			while (++i < size - 1) {
				validImplementation.append(((Class) validImplementations
						.get(i)).getSimpleName());
				validImplementation.append(", ");
			}
			validImplementation.append(((Class) validImplementations.get(size-1)).getSimpleName());
			this.parts[0] = invalidKindClassName.toCharArray();
			this.parts[1] = validImplementation.toString().toCharArray();
			return this;
		} else {
			// Valid interface is unknown
			this.kind = invalidExtensionClass;
			this.parts = new char[][] { invalidKindClassName.toCharArray() };
			return this;
		}
	}

	public ImageError invalidImageFormat() {
		this.kind = invalidImageFormat;
		return this;
	}

	public ImageError invalidImageFormatForScreen() {
		this.kind = invalidImageFormatForScreen;
		return this;
	}

	public ImageError invalidImageAlpha() {
		this.kind = invalidImageAlpha;
		return this;
	}

	public ImageError incompatibleImageAlpha() {
		this.kind = incompatibleImageAlpha;
		return this;
	}

	public ImageError uselessAttribute() {
		this.kind = uselessAttribute;
		return this;
	}

	public ImageError invalidEndianness(String value) {
		this.kind = invalidEndianness;
		this.parts = new char[][] { value.toCharArray() };
		return this;
	}

	public ImageError invalidBPP(String value) {
		this.kind = invalidBPP;
		this.parts = new char[][] { value.toCharArray() };
		return this;
	}

	public ImageError invalidLayout(String value) {
		this.kind = invalidLayout;
		this.parts = new char[][] { value.toCharArray() };
		return this;
	}

	public ImageError invalidAlpha(String value) {
		this.kind = invalidAlpha;
		this.parts = new char[][] { value.toCharArray() };
		return this;
	}

	/**
	 * Uses the invalidScreenForList code, whose message names the list file.
	 */
	public ImageError missingScreenForList(String value) {
		this.kind = invalidScreenForList;
		this.parts = new char[][] { value.toCharArray() };
		return this;
	}

	@Override
	public String[] getMessages() {
		// The table is rebuilt on every call.
		return ImageMessages.buildMessages();
	}
}
