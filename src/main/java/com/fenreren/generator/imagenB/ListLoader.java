/*
 * Pairs a list file's lines with the identifier EncoderOutput gave it, so errors on those lines
 * name the file.
 */
package com.fenreren.generator.imagenB;

import java.util.List;

/**
 * The lines of a list file, and the identifier that its errors point at.
 */
public class ListLoader {

	public final int fileIdentifier;
	public final List<String> lines;

	public ListLoader(int fileIdentifier, List<String> lines) {
		this.fileIdentifier = fileIdentifier;
		this.lines = lines;
	}
}
