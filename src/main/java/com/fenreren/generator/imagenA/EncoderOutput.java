/*
 * Collects reports: addFile gives each list file an identifier, and add prints an error at once
 * with that file's name and counts the non-warnings for hasErrors.
 */
package com.fenreren.generator.imagenA;

import java.util.Vector;

/**
 * Prints the errors on standard error as they are added, and remembers whether one was not a
 * warning. Errors tied to a file point at it by its index among the files added here.
 */
public class EncoderOutput {

	private final Vector<String> fileNames = new Vector<String>();
	private int errorCount;

	public EncoderError newError(int fileIdentifier, int problemId, boolean isWarning) {
		return new EncoderError(fileIdentifier, problemId, isWarning);
	}

	/**
	 * Returns the file identifier of the errors tied to that file.
	 */
	public int addFile(String fileName) {
		this.fileNames.add(fileName);
		// Identifiers are positions in fileNames; the same file added twice gets two.
		return this.fileNames.size() - 1;
	}

	public void add(EncoderError error) {
		if (!error.isWarning) {
			// Warnings are printed but never counted, so they cannot change the exit status.
			this.errorCount++;
		}
		System.err.println(error.getText(error.fileIdentifier < 0 ? null : this.fileNames.get(error.fileIdentifier)));
	}

	public boolean hasErrors() {
		return this.errorCount > 0;
	}
}
