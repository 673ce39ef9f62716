/*
 * Each test draws inputs, runs the generator with some options, then compares the exit status, the
 * whole .raw file as hex and sometimes the printed text. Each run overwrites outputs of the same
 * name, so a test can check several option sets on one image. Pixel bytes follow the RGB565 values
 * listed above.
 */
package com.fenreren.generator.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

/**
 * One test a job, each through ImageGenerator as main runs it. The stand-in display converts to
 * RGB565: RED 0xF800, GREEN 0x07E0, BLUE 0x001F, WHITE 0xFFFF.
 */
public class ImageGeneratorTest extends GeneratorTestSupport {

	@Test
	public void bitmap16() throws Exception {
		png("a.png", 3, RED, GREEN, BLUE, BLUE, RED, GREEN);
		// Defaults: 16 bpp, little-endian, xy. The rows are RED GREEN BLUE and BLUE RED GREEN,
		// each followed by one zero pixel of padding.
		assertEquals(0, generate("", "a.png"));
		// Rows padded to an even width.
		assertEquals("0300020000000000" + "10000000" + "00000000"
				+ "00f8e0071f000000" + "1f0000f8e0070000", raw("a.raw"));
		// Overwrites a.raw. Big-endian writes 0xF800 as f8 00, and yx writes column by column (RED
		// BLUE, GREEN RED, BLUE GREEN), so a height of 2 needs no padding.
		assertEquals(0, generate("-endianness big -layout yx", "a.png"));
		assertEquals("0003000200000000" + "0000000c" + "00000000"
				+ "f800001f" + "07e0f800" + "001f07e0", raw("a.raw"));
	}

	@Test
	public void rle1() throws Exception {
		png("r.png", 9, CLEAR, RED, RED, GREEN, CLEAR, BLUE, WHITE, RED, RED);
		// The high verbose level makes the encoder print its trace on standard output, which
		// capture keeps in out.
		assertEquals(0, generate("-verbose 9 -alpha 3", "r.png:RLE1"));
		// The screen's alpha level in the header. Empty 1; equal 2; equal 1 relabelled alone 1 by
		// the transparent pixel; empty 1; equal 1 grown to alone 3, then split by the repeat into
		// alone 2 and equal 2; end.
		assertEquals("0900010001030000" + "18000000"
				+ "01c0" + "020000f8" + "0140e007" + "01c0" + "02401f00ffff" + "020000f8" + "00c0", raw("r.raw"));
		assertTrue(out, out.contains("=== ENCODE RLE1 IMAGE ===") && out.contains("[ALONE] 2 pixels")
				&& out.contains("w*h = 9"));
		assertEquals(0, generate("-layout yx", "r.png:RLE1"));
		// The layout changes the header, so only its first 12 bytes are compared.
		assertEquals("0900010000000000" + "24000000", raw("r.raw").substring(0, 24));
	}

	@Test
	public void bitmaps8And32() throws Exception {
		png("a.png", 2, BLUE, GREEN);
		assertEquals(0, generate("-bpp 8", "a.png"));
		// One byte a pixel at 8 bpp, and four at 32 bpp in the next run, where BLUE 0x001F and
		// GREEN 0x07E0 appear little-endian.
		assertEquals("0200010000000000" + "04000000" + "00000000" + "1fe00000", raw("a.raw"));
		assertEquals(0, generate("-bpp 32", "a.png"));
		assertEquals("0200010000000000" + "08000000" + "00000000" + "1f000000e0070000", raw("a.raw"));
	}

	@Test
	public void packedBitmaps() throws Exception {
		// Display values, column by column: x=0 gives 1, 2, 3 and x=1 gives 4, 5, 6.
		int[] v = new int[7];
		for (int i = 0; i < 7; i++) {
			// i << 3 puts i in the top five bits of the blue byte, so RGB565 conversion gives
			// display value i.
			v[i] = 0xFF000000 | (i << 3);
		}
		png("p.png", 2, v[1], v[4], v[2], v[5], v[3], v[6]);
		String header = "0200030000000000" + "04000000" + "00000000";
		// Pixels go down a column inside a byte, the first in the lowest bits; a height of 3 is
		// rounded up to a whole byte.
		assertEquals(0, generate("-bpp 4", "p.png"));
		// At 4 bpp two rows share a byte: rows 0 and 1 give 0x21 at x=0 and 0x54 at x=1, then row
		// 2 gives 0x03 and 0x06.
		assertEquals(header + "21540306", raw("p.raw"));
		assertEquals(0, generate("-bpp 4 -layout yx", "p.png"));
		// yx finishes a column before the next one: 21 03, then 54 06.
		assertEquals(header + "21035406", raw("p.raw"));
		assertEquals(0, generate("-bpp 2", "p.png"));
		// At 2 bpp only the low two bits stay: x=0 packs 1, 2, 3 as 1 | 2 << 2 | 3 << 4 = 0x39,
		// and x=1 packs 0, 1, 2 as 0x24.
		assertEquals(header + "39240000", raw("p.raw"));
		assertEquals(0, generate("-bpp 1", "p.png"));
		// At 1 bpp the low bits 1, 0, 1 give 0x05 and 0, 1, 0 give 0x02.
		assertEquals(header + "05020000", raw("p.raw"));
	}

	@Test
	public void alpha() throws Exception {
		png("t.png", 3, RED, CLEAR, GREEN);
		png("o.png", 1, RED);
		String pixels = "00f8" + "0000" + "e007" + "0000";
		// One run handles both images; o.png gets no map because every pixel is opaque.
		assertEquals(0, generate("-alpha 1", "t.png", "o.png"));
		// One bit a pixel, most significant first.
		assertEquals("0300010000010000" + "08000000" + "04000000" + pixels + "000000a0", raw("t.raw"));
		// Every pixel opaque: no map, level 0.
		String opaque = "0100010000000000" + "04000000" + "00000000" + "00f80000";
		assertEquals(opaque, raw("o.raw"));
		assertEquals(0, generate("-alpha 3", "t.png", "o.png"));
		// At alpha 3, the map holds one alpha byte a pixel: ff, 00, ff.
		assertEquals("0300010000030000" + "08000000" + "04000000" + pixels + "ff00ff", raw("t.raw"));
		assertEquals(opaque, raw("o.raw"));
		// run accepts alpha 4 only with -bpp 32.
		assertEquals(0, generate("-alpha 4 -bpp 32", "t.png"));
		assertEquals("0300010000040000" + "0c000000" + "00000000" + "00f8000000000000e0070000", raw("t.raw"));
	}

	@Test
	public void customDisplay() throws Exception {
		png("g.png", 2, RED, WHITE);
		// bpp 0 makes findExtension look for a CustomDisplayExtension; the exit status is 1
		// because the second list line's format is refused, while the first is still written.
		assertEquals(1, generate("-bpp 0", "g.png:GRAY8", "g.png:RLE1"));
		// One luminance byte a pixel after the 8-byte header.
		assertEquals("02000100ff000000" + "4cff", raw("g.raw"));
		assertTrue(err, err.contains("list.txt:2: This screen does not support the specified format."));
	}

	@Test
	public void imageInJar() throws Exception {
		// The PNG's bytes become an entry of a zip named .jar, so img/j.png can be found only
		// through the jar on the classpath.
		byte[] image = Files.readAllBytes(png("a.png", 1, BLUE).toPath());
		File jar = new File(root(), "images.jar");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
			zip.putNextEntry(new ZipEntry("img/j.png"));
			zip.write(image);
		}
		// Written in the last folder of the classpath.
		assertEquals(0, generate("-classpath " + root() + File.pathSeparator + jar, "img/j.png"));
		assertEquals("0100010000000000" + "04000000" + "00000000" + "1f000000", raw("img/j.raw"));
	}

	@Test
	public void errors() throws Exception {
		png("a.png", 1, RED);
		// bpp 3 fails the option check, so run returns before reading any image.
		assertEquals(1, generate("-bpp 3", "a.png"));
		assertTrue(err, err.contains("IMAGEN ERROR: Specified bpp is invalid: '3'."));
		// Three faulty lines with -outputFolder: an unknown format, a missing file and an extra
		// field.
		assertEquals(1, generate("-outputFolder " + new File(root(), "out"), "a.png:FOO", "missing.png", "a.png:BITMAP:extra"));
		// The list file is named by the full path given to run.
		assertTrue(err, err.contains("IMAGEN ERROR: " + new File(root(), "list.txt") + ":1: Invalid image format."));
		assertTrue(err, err.contains("list.txt:2: Invalid image path"));
		assertTrue(err, err.contains("list.txt:3: This attribute is useless for the specified format."));
		// A useless field is reported, and the image is written all the same.
		assertTrue(new File(root(), "out/a.raw").isFile());
	}
}
