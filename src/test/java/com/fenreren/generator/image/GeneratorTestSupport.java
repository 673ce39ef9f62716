/*
 * png and list build inputs in a fresh folder, and generate builds the argument array and calls
 * ImageGenerator.run. capture swaps the standard streams around a call and keeps their text in out
 * and err, and raw reads an output back as hex. Together they make one round trip, so a test can
 * check the exit status, the file bytes and the messages together.
 */
package com.fenreren.generator.image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Draws images and list files in a temporary folder, runs the generator on them as main does and
 * reads back what it wrote and printed.
 */
public abstract class GeneratorTestSupport {

	/**
	 * CLEAR is all zero, a fully transparent pixel.
	 */
	public static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF,
			CLEAR = 0;

	/**
	 * JUnit makes a new folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Replaced by every capture call, so they always hold the latest run's output.
	 */
	protected String out = "", err = "";

	protected String root() {
		return folder.getRoot().getPath();
	}

	/**
	 * Writes a PNG of the given width, its ARGB pixels given row by row.
	 */
	protected File png(String path, int width, int... argb) throws IOException {
		// Height is argb.length / width; pixels past the last full row are ignored.
		BufferedImage image = new BufferedImage(width, argb.length / width, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, width, argb.length / width, argb, 0, width);
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		ImageIO.write(image, "png", file);
		return file;
	}

	protected String list(String... lines) throws IOException {
		// Always the same list.txt, so each generate call overwrites the previous list.
		File file = new File(folder.getRoot(), "list.txt");
		Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/**
	 * Runs the generator with the temporary folder as classpath, then the options (separated by
	 * spaces), on a list file of these lines; keeps what it printed.
	 */
	protected int generate(String options, String... lines) throws Exception {
		// Example: generate("", "a.png") gives {"-classpath", root, listPath}, because trim and "
		// +" absorb the empty options; a path containing a space would be split.
		String[] args = ("-classpath " + root() + " " + options + " " + list(lines)).trim().split(" +");
		return capture(() -> ImageGenerator.run(args));
	}

	/**
	 * Runs the job and keeps what it printed.
	 */
	protected <T> T capture(Callable<T> job) throws Exception {
		PrintStream stdout = System.out, stderr = System.err;
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream(), errBytes = new ByteArrayOutputStream();
		// Autoflushing streams, so everything printed is already in the buffers when they are read
		// in finally.
		System.setOut(new PrintStream(outBytes, true));
		System.setErr(new PrintStream(errBytes, true));
		try {
			return job.call();
		} finally {
			// Restored in finally, so a failing run does not leave the runner's output redirected.
			System.setOut(stdout);
			System.setErr(stderr);
			out = outBytes.toString();
			err = errBytes.toString();
		}
	}

	/**
	 * The bytes of a file under the temporary folder, in hexadecimal.
	 */
	protected String raw(String path) throws IOException {
		StringBuilder hex = new StringBuilder();
		for (byte b : Files.readAllBytes(new File(folder.getRoot(), path).toPath())) {
			// A negative byte still gives two digits, for example (byte) 0xF8 gives "f8".
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
