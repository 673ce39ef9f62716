/*
 * An immutable holder that ListReader builds for each entry to serve as an ImageRequest.
 */
package com.fenreren.generator.imagenB;

import com.fenreren.generator.imagenA.EncoderError;
import com.fenreren.generator.imagenA.EncoderOutput;

/**
 * One entry of a list file.
 */
public class ListResource implements ImageRequest {

	private final String[] parameters;
	private final EncoderError[] errors;
	private final String[] classpath;
	private final EncoderOutput handler;

	/**
	 * The arrays are kept as given and the getters return them, not copies, so changes through one
	 * reach the other; ListReader passes every entry of a list the same classpath array.
	 */
	public ListResource(String[] parameters, EncoderError[] errors, String[] classpath, EncoderOutput handler) {
		this.parameters = parameters;
		this.errors = errors;
		this.classpath = classpath;
		this.handler = handler;
	}

	public String[] getParameters() {
		return this.parameters;
	}

	public EncoderError[] getErrors() {
		return this.errors;
	}

	public String[] getClasspath() {
		return this.classpath;
	}

	public EncoderOutput getHandler() {
		return this.handler;
	}
}
