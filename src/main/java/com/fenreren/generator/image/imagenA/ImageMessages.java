/*
 * Builds the full message table for image errors: the inherited default messages followed by one
 * template for each image-specific code. In a template, '\0' and '\1' mark where an error's parts
 * appear.
 */
package com.fenreren.generator.image.imagenA;

import com.fenreren.generator.imagenA.EncoderMessages;

public class ImageMessages extends EncoderMessages implements ImageErrorCodes {

	// Own messages follow the inherited ones, invalidExtensionClass being the first own id
	protected static String[] buildMessages() {
		String[] DefaultMessages = EncoderMessages.getDefaultMessages();
		// With n default messages the table has n + 22 - 8 = n + 14 slots. Code c from 8 to 21
		// sits at index n + c - 8, so invalidExtensionClass is at n and incompatibleImageAlpha
		// (13) is at n + 5.
		String[] messages = new String[DefaultMessages.length + ImageErrorCodes.nextID - ImageErrorCodes.invalidExtensionClass];
		// Default messages keep their original indexes, so inherited codes still resolve to the
		// same texts.
		System.arraycopy(DefaultMessages, 0, messages, 0, DefaultMessages.length);
		// invalidResourcePath is an inherited id, so it is indexed directly and replaces that
		// default entry.
		messages[invalidResourcePath] = "Invalid image path";
		messages[ DefaultMessages.length + noExtensionClass - ImageErrorCodes.invalidExtensionClass] = "No available screen. Please check ImageGenerator classpath and/or previous warning(s).";

		messages[DefaultMessages.length + invalidExtensionClass - ImageErrorCodes.invalidExtensionClass] = "Class '\\0' is invalid, cannot add this generator extension.";
		// The two longer variants reuse the base invalidExtensionClass text, so that text has to
		// be assigned first.
		messages[DefaultMessages.length + invalidExtensionClass2 - ImageErrorCodes.invalidExtensionClass] = messages[DefaultMessages.length + invalidExtensionClass - ImageErrorCodes.invalidExtensionClass]
				+ " The implementation class must implement an interface among this list: '\\1'.";
		messages[DefaultMessages.length + invalidExtensionClass3 - ImageErrorCodes.invalidExtensionClass] = messages[DefaultMessages.length + invalidExtensionClass - ImageErrorCodes.invalidExtensionClass]
				+ " The implementation class must implement this interface: '\\1'.";
		messages[DefaultMessages.length + invalidScreenForList - ImageErrorCodes.invalidExtensionClass] = "No available screen for list file '\\0'. Please check ImageGenerator classpath and/or previous warning(s).";

		
		messages[DefaultMessages.length + invalidEndianness - ImageErrorCodes.invalidExtensionClass] = "Specified endianness is invalid: '\\0'. Valid values are 'big' and 'little'.";
		
		messages[DefaultMessages.length + invalidBPP - ImageErrorCodes.invalidExtensionClass] = "Specified bpp is invalid: '\\0'. Valid values are 0 (custom display), 1, 2, 4, 8, 16 and 32.";
		
		messages[DefaultMessages.length + invalidLayout - ImageErrorCodes.invalidExtensionClass] = "Specified layout is invalid: '\\0'. Valid values are 'xy' and 'yx'.";
		
		messages[DefaultMessages.length + invalidAlpha - ImageErrorCodes.invalidExtensionClass] = "Specified alpha is invalid: '\\0'. Valid values are 0 (no transparency), 1 (2 levels), 3 (256 levels), 4 (256 levels and transparency is \"pixel built-in\", only available for bpp == 32).";
		
		
		messages[DefaultMessages.length + invalidImageFormat - ImageErrorCodes.invalidExtensionClass] = "Invalid image format.";
		messages[DefaultMessages.length + invalidImageFormatForScreen - ImageErrorCodes.invalidExtensionClass] = "This screen does not support the specified format.";
		messages[DefaultMessages.length + invalidImageAlpha - ImageErrorCodes.invalidExtensionClass] = "Invalid image alpha level.";
		messages[DefaultMessages.length + incompatibleImageAlpha - ImageErrorCodes.invalidExtensionClass] = "Screen does not support specified alpha.";
		messages[DefaultMessages.length + uselessAttribute - ImageErrorCodes.invalidExtensionClass] = "This attribute is useless for the specified format.";
		return messages;
	}

}
