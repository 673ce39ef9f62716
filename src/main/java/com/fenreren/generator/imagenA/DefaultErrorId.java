package com.fenreren.generator.imagenA;

/**
 * Ids of the errors that the generic generator reports. Each generator places its own ids after
 * these.
 */
public interface DefaultErrorId {
	/**
	 * The ids index the message table and EncoderError.kind, so they must stay dense from 0, with
	 * missingClasspathEntry last.
	 */
	int unknownOption = 0,
	missingOptionValue = 1,
	invalidVerboseLevel = 2,
	missingListFile = 3,
	unreadableListFile = 4,
	unwritableOutputFile = 5,
	invalidResourcePath = 6,
	missingClasspathEntry = 7;
}
