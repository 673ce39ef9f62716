/*
 * Checks rules beneath the jobs: format names and forbidden formats, the whole message table, the
 * search order over classpath entries, and option handling. Most checks go through generate.
 * formats builds a screen and an ImageListReader directly so it can forbid formats, which run
 * never does.
 */
package com.fenreren.generator.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenreren.generator.image.encoder.AbstractImage;
import com.fenreren.generator.image.imagenA.ImageEncoderOutput;
import com.fenreren.generator.image.imagenA.ImageError;
import com.fenreren.generator.image.imagenA.ImageErrorCodes;
import com.fenreren.generator.image.imagenC.ImageListReader;
import com.fenreren.generator.image.imagenF.Bpp16ImageFactory;
import com.fenreren.microej.microui.image.CustomDisplayExtension;
import com.fenreren.microej.microui.image.GenericDisplayExtension;

import display.stub.Rgb565Display;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The rules under the jobs that the job tests do not reach.
 */
public class ImageRulesTest extends GeneratorTestSupport {

	@Test
	public void formats() throws Exception {
		png("a.png", 1, RED);
		png("b.png", 1, RED);
		// The legacy "1" and "2" give a bitmap; "0" is an invalid format.
		assertEquals(1, generate("", "a.png:1", "b.png:2", "a.png:0"));
		// Hex 8 to 10 is the fifth header byte: 00 for the bitmaps of ImageGeneratorTest and 01
		// for RLE1.
		assertEquals("00", raw("a.raw").substring(8, 10));
		assertEquals("00", raw("b.raw").substring(8, 10));
		assertTrue(err, err.contains("list.txt:3: Invalid image format."));

		// A forbidden format, in a colon list where unknown names are dropped.
		Bpp16ImageFactory screen = new Bpp16ImageFactory(new Rgb565Display(), false, 0, true);
		screen.setInvalidFormats(":RLE1: NOPE :");
		ImageEncoderOutput output = new ImageEncoderOutput();
		String list = list("a.png:RLE1", "a.png:BITMAP");
		// capture keeps the errors this output prints in err.
		AbstractImage[] images = capture(() -> new ImageListReader(list.toCharArray(), output)
				.getImages(output, screen, new String[] { root() }));
		// A forbidden format gives a null entry, which run would skip.
		assertEquals(null, images[0]);
		assertEquals(0, images[1].getFormat());
		assertTrue(err, err.contains("list.txt:1: This screen does not support the specified format."));
		assertFalse(err, err.contains(":2:"));
	}

	@Test
	public void messages() {
		String[] messages = new ImageError().getMessages();
		// The table must cover every id below nextID.
		assertEquals(ImageErrorCodes.nextID, messages.length);
		assertEquals("Invalid image path", messages[ImageErrorCodes.invalidResourcePath]);
		ImageError[] errors = { new ImageError().invalidExtensionClass("a.B"), new ImageError().invalidEndianness("e"),
				new ImageError().invalidImageFormat(), new ImageError().invalidImageFormatForScreen(),
				new ImageError().invalidImageAlpha(), new ImageError().incompatibleImageAlpha(),
				new ImageError().uselessAttribute(), new ImageError().noExtensionClass(),
				new ImageError().missingScreenForList("l"), new ImageError().invalidBPP("b"),
				new ImageError().invalidLayout("y"), new ImageError().invalidAlpha("a") };
		String[] expected = { "Class 'a.B' is invalid,", "Specified endianness is invalid: 'e'.", "Invalid image format.",
				"This screen does not support the specified format.", "Invalid image alpha level.",
				"Screen does not support specified alpha.", "This attribute is useless for the specified format.",
				"No available screen.", "No available screen for list file 'l'.", "Specified bpp is invalid: 'b'.",
				"Specified layout is invalid: 'y'.", "Specified alpha is invalid: 'a'." };
		for (int i = 0; i < errors.length; i++) {
			// Without a file name, the message follows the prefix directly.
			String text = errors[i].getText(null);
			assertTrue(text, text.startsWith("IMAGEN ERROR: " + expected[i]));
		}

		String invalid = "IMAGEN WARNING: Class 'a.B' is invalid, cannot add this generator extension. ";
		Vector<Class<?>> valid = new Vector<Class<?>>(Arrays.asList(GenericDisplayExtension.class));
		// One interface gets the singular wording; with two, they are joined with ", " in the
		// order added.
		assertEquals(invalid + "The implementation class must implement this interface: 'GenericDisplayExtension'.",
				new ImageError(true).invalidExtensionClass("a.B", valid).getText(null));
		valid.add(CustomDisplayExtension.class);
		assertEquals(invalid + "The implementation class must implement an interface among this list: "
				+ "'GenericDisplayExtension, CustomDisplayExtension'.",
				new ImageError(true).invalidExtensionClass("a.B", valid).getText(null));
	}

	@Test
	public void imageSearch() throws Exception {
		png("a/p.png", 1, RED);
		png("b/p.png", 1, BLUE);
		png("a/q.png", 1, RED);
		Files.write(new File(root(), "b/q.png").toPath(), "not an image".getBytes());
		String classpath = new File(root(), "a") + File.pathSeparator + new File(root(), "b");
		// The later entry takes precedence; a file that is not an image ends the search.
		assertEquals(1, generate("-classpath " + classpath + " -outputFolder " + new File(root(), "out"), "p.png", "q.png"));
		// substring(32) skips the 16-byte header, leaving BLUE from b plus padding.
		assertEquals("1f000000", raw("out/p.raw").substring(32));
		assertTrue(err, err.contains("list.txt:2: Invalid image path"));
		assertFalse(new File(root(), "out/q.raw").exists());
	}

	@Test
	public void options() throws Exception {
		png("a.png", 1, RED);
		// A missing classpath entry is only a warning.
		assertEquals(0, generate("-classpath " + root() + File.pathSeparator + "nowhere", "a.png"));
		assertEquals("IMAGEN WARNING: Classpath entry 'nowhere' does not exist.", err.trim());
		// -foo consumes "1", the verbose value is not a number, and the output folder is a file.
		assertEquals(1, generate("-foo 1 -verbose x -outputFolder " + new File(root(), "a.png"), "a.png"));
		assertTrue(err, err.contains("Unknown option '-foo'.") && err.contains("verbose level is invalid: 'x'"));
		// -outputFolder names an existing file, so the folder under it cannot be made and the
		// output cannot be opened.
		assertEquals(1, generate("-verbose 0 -outputFolder " + new File(root(), "a.png"), "a.png"));
		assertTrue(err, err.contains("Cannot write the output file"));
		// A lone -bpp: its missing value and the missing list file are both reported in one run.
		assertEquals(1, (int) capture(() -> ImageGenerator.run(new String[] { "-bpp" })));
		assertTrue(err, err.contains("Option '-bpp' needs a value.") && err.contains("No list file given."));
		assertEquals(1, (int) capture(() -> ImageGenerator.run(new String[] { "nowhere.txt" })));
		// A whole-file error: the file name appears without a line number.
		assertEquals("IMAGEN ERROR: nowhere.txt: Cannot read the list file.", err.trim());
	}
}
