/*
 * Builds the message table for DefaultErrorId; EncoderError.getText reads it by kind.
 */
package com.fenreren.generator.imagenA;

/**
 * Messages of the generic errors, indexed by their ids. \0 and \1 stand for the error's parts.
 */
public class EncoderMessages implements DefaultErrorId {

	public static String[] getDefaultMessages() {
		// Sized by the last id, so a new id needs both this size and a message here; each call
		// builds a new array, so a caller's changes reach no one else.
		String[] messages = new String[missingClasspathEntry + 1];
		// In the source, "\\0" is a backslash followed by the digit 0, which is what getText looks
		// for.
		messages[unknownOption] = "Unknown option '\\0'.";
		messages[missingOptionValue] = "Option '\\0' needs a value.";
		messages[invalidVerboseLevel] = "Specified verbose level is invalid: '\\0'. It must be a number.";
		messages[missingListFile] = "No list file given.";
		messages[unreadableListFile] = "Cannot read the list file.";
		messages[unwritableOutputFile] = "Cannot write the output file '\\0'.";
		messages[invalidResourcePath] = "Invalid resource path";
		messages[missingClasspathEntry] = "Classpath entry '\\0' does not exist.";
		return messages;
	}
}
