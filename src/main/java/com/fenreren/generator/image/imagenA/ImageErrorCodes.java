/*
 * Error codes for the image generator. The codes defined here cover 8 to 21 with no gaps, and
 * nextID (22) is one past the highest, which sizes the message table.
 */
package com.fenreren.generator.image.imagenA;

import com.fenreren.generator.imagenA.DefaultErrorId;

public interface ImageErrorCodes extends DefaultErrorId {
	int noExtensionClass = 15,
	
	invalidExtensionClass = 8,
	invalidExtensionClass2 = 17,
	invalidExtensionClass3 = 21,
	invalidEndianness = 9, invalidScreenForList = 16,
	
	invalidBPP = 18,
	invalidLayout = 19,
	invalidAlpha = 20,

	invalidImageFormat = 10,
	invalidImageFormatForScreen = 11,
	invalidImageAlpha = 12,
	incompatibleImageAlpha = 13,
	uselessAttribute = 14,
	
	nextID = 22;
}
