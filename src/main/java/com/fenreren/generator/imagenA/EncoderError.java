/*
 * Holds one report: where it points, whether it is a warning, and a message kind with its text
 * parts. A setter fills kind and parts, and getText later looks up the kind in getMessages and
 * puts the parts into its placeholders. Subclasses can extend the ids and the message table
 * together.
 */
package com.fenreren.generator.imagenA;

import java.io.Serializable;

/**
 * A problem to report. Each setter picks the message kind and its parts, then returns this so a
 * call can be chained into output.add.
 */
public class EncoderError implements DefaultErrorId, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The index of the list file in the output, or -1 when the error is tied to no file.
	 */
	public final int fileIdentifier;
	/**
	 * The line of the list file that the error points at.
	 */
	public final int problemId;
	/**
	 * Index into getMessages(); it stays 0, unknownOption, if no setter is called.
	 */
	protected int kind;
	/**
	 * Fills the \0 and \1 placeholders; null when the message takes none.
	 */
	protected char[][] parts;
	protected boolean isWarning;

	public EncoderError(boolean isWarning) {
		// No file and no line; EncoderOutput prints such errors without a file name.
		this(-1, 0, isWarning);
	}

	public EncoderError(int fileIdentifier, int problemId, boolean isWarning) {
		this.fileIdentifier = fileIdentifier;
		this.problemId = problemId;
		this.isWarning = isWarning;
	}

	public String outputName() {
		return this.isWarning ? "WARNING" : "ERROR";
	}

	public String[] getMessages() {
		return EncoderMessages.getDefaultMessages();
	}

	private EncoderError set(int kind, String part) {
		this.kind = kind;
		// At most one part here, so only \0 can be filled; a null part leaves parts null.
		this.parts = part == null ? null : new char[][] { part.toCharArray() };
		return this;
	}

	public EncoderError unknownOption(String name) {
		return set(unknownOption, name);
	}

	public EncoderError missingOptionValue(String name) {
		return set(missingOptionValue, name);
	}

	public EncoderError invalidVerboseLevel(String value) {
		return set(invalidVerboseLevel, value);
	}

	public EncoderError missingListFile() {
		return set(missingListFile, null);
	}

	public EncoderError unreadableListFile() {
		return set(unreadableListFile, null);
	}

	public EncoderError unwritableOutputFile(String path) {
		return set(unwritableOutputFile, path);
	}

	public EncoderError invalidResourcePath() {
		return set(invalidResourcePath, null);
	}

	public EncoderError missingClasspathEntry(String entry) {
		return set(missingClasspathEntry, entry);
	}

	/**
	 * The message with its parts put in, after outputName() and, when fileName is not null, the
	 * file's name and line.
	 */
	public String getText(String fileName) {
		StringBuffer text = new StringBuffer(outputName()).append(": ");
		if (fileName != null) {
			text.append(fileName);
			if (this.problemId > 0) {
				text.append(':').append(this.problemId);
			}
			text.append(": ");
		}
		String message = getMessages()[this.kind];
		for (int i = 0; i < message.length(); i++) {
			char c = message.charAt(i);
			// The digit after a backslash picks the part: with parts {"-foo"}, "Unknown option
			// '\0'." becomes "Unknown option '-foo'.". A backslash whose digit has no part, or
			// with no parts at all, is copied as is, followed by its digit.
			int part = i + 1 < message.length() ? message.charAt(i + 1) - '0' : -1;
			if (c == '\\' && this.parts != null && part >= 0 && part < this.parts.length) {
				text.append(this.parts[part]);
				// Skips the digit just used.
				i++;
			} else {
				text.append(c);
			}
		}
		return text.toString();
	}
}
