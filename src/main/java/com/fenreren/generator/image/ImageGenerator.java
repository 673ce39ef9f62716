/*
 * run parses and checks the options and reports every invalid one before stopping. It then loads
 * the display extension named in the service files and builds a screen factory matched to the bpp.
 * For each list file, ImageListReader turns the entries into images, which are converted and
 * written as .raw files. All reports go through one EncoderOutput, and only non-warnings make run
 * return 1. run stores its instance in Singleton, whose canVerbose and verbose read the parsed
 * verbose level.
 */
package com.fenreren.generator.image;

import com.fenreren.generator.image.encoder.AbstractImage;
import com.fenreren.generator.image.imagenA.ImageEncoderOutput;
import com.fenreren.generator.image.imagenA.ImageError;
import com.fenreren.generator.image.imagenB.ExtensionException;
import com.fenreren.generator.image.imagenC.ImageListReader;
import com.fenreren.generator.image.imagenD.ImageGeneratorOptions;
import com.fenreren.generator.image.imagenF.AbstractPixelImageFactory;
import com.fenreren.generator.image.imagenF.BaseImageFactory;
import com.fenreren.generator.image.imagenF.Bpp16ImageFactory;
import com.fenreren.generator.image.imagenF.Bpp32ImageFactory;
import com.fenreren.generator.image.imagenF.Bpp8ImageFactory;
import com.fenreren.generator.image.imagenF.CustomDisplayImageFactory;
import com.fenreren.generator.image.imagenF.PackedBppImageFactory;
import com.fenreren.generator.imagenA.EncoderOutput;
import com.fenreren.microej.microui.image.CustomDisplayExtension;
import com.fenreren.microej.microui.image.DisplayExtension;
import com.fenreren.microej.microui.image.GenericDisplayExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

/**
 * Starts the generator: checks the options, finds the display extension, creates the screen and
 * writes one .raw file for each image of each list file.
 */
public class ImageGenerator {

	/**
	 * Resource path of the service files whose lines name extension classes; every copy visible to
	 * the class loader is read.
	 */
	public static final String EXTENSIONS_LIST = "META-INF/services/" + DisplayExtension.class.getName();
	public static final String OUTPUT_EXTENSION = ".raw";
	/**
	 * Checked as strings before parsing, so the later Integer.parseInt calls cannot throw; 0 picks
	 * a custom display, and 1, 2 and 4 the packed factory.
	 */
	private static final List<String> BPP_VALUES = Arrays.asList("0", "1", "2", "4", "8", "16", "32");
	private static final List<String> ALPHA_VALUES = Arrays.asList("0", "1", "3", "4");

	/**
	 * Replaced on each run before the options are parsed, so it always refers to the latest run's
	 * options.
	 */
	public static ImageGenerator Singleton;

	public final ImageGeneratorOptions options;

	public ImageGenerator(ImageGeneratorOptions options) {
		this.options = options;
	}

	public static void main(String[] args) throws IOException {
		System.exit(run(args));
	}

	/**
	 * Returns the exit status: 1 when an error was reported, else 0.
	 */
	public static int run(String[] args) throws IOException {
		EncoderOutput output = new ImageEncoderOutput();
		ImageGeneratorOptions options = new ImageGeneratorOptions();
		Singleton = new ImageGenerator(options);
		// Parsing only reports problems; checking goes on so that every bad option is printed in
		// one run.
		options.parse(args, output);
		if (options.listFiles.isEmpty()) {
			output.add(new ImageError().missingListFile());
		}

		// Defaults when an option is absent: little-endian, 16 bpp, no alpha, xy layout.
		String endianness = options.endianness == null ? "little" : options.endianness;
		String bpp = options.bpp == null ? "16" : options.bpp;
		String alpha = options.alpha == null ? "0" : options.alpha;
		String layout = options.layout == null ? "xy" : options.layout;
		if (!endianness.equals("big") && !endianness.equals("little")) {
			output.add(new ImageError().invalidEndianness(endianness));
		}
		if (!BPP_VALUES.contains(bpp)) {
			output.add(new ImageError().invalidBPP(bpp));
		}
		if (!layout.equals("xy") && !layout.equals("yx")) {
			output.add(new ImageError().invalidLayout(layout));
		}
		// Because of the else-if, the alpha 4 rule is only checked for a known alpha; "-alpha 4
		// -bpp 16" is reported as incompatible.
		if (!ALPHA_VALUES.contains(alpha)) {
			output.add(new ImageError().invalidAlpha(alpha));
		} else if (alpha.equals("4") && !bpp.equals("32")) {
			output.add(new ImageError().incompatibleImageAlpha());
		}
		// Stops before the extension search, so no image is touched while an option is wrong;
		// warnings alone never stop it.
		if (output.hasErrors()) {
			return 1;
		}

		int bppValue = Integer.parseInt(bpp);
		// bpp 0 needs a display that encodes images itself; any other bpp needs a generic one.
		DisplayExtension extension = findExtension(bppValue == 0 ? CustomDisplayExtension.class
				: GenericDisplayExtension.class, output);
		BaseImageFactory screen = null;
		if (extension == null) {
			output.add(new ImageError().noExtensionClass());
		} else {
			screen = createScreen(extension, endianness.equals("big"), bppValue, Integer.parseInt(alpha),
					layout.equals("xy"));
		}

		// Without a screen, each list file is still named in an error instead of being read.
		for (String listFile : options.listFiles) {
			if (screen == null) {
				output.add(new ImageError().missingScreenForList(listFile));
				continue;
			}
			// A null entry is an image whose line failed, and convert returning false means its
			// error was reported; both are skipped so the other images are still written.
			AbstractImage[] images = new ImageListReader(listFile.toCharArray(), output).getImages(output,
					screen, options.existingPaths);
			for (AbstractImage image : images) {
				if (image != null && image.convert(output)) {
					write(image, options.outputFolder, output);
				}
			}
		}
		return output.hasErrors() ? 1 : 0;
	}

	/**
	 * Reads the class names listed in every EXTENSIONS_LIST resource and creates the first class
	 * that implements the needed interface. The others that cannot be used are reported as
	 * warnings.
	 */
	private static DisplayExtension findExtension(Class<?> needed, EncoderOutput output) throws IOException {
		// The same loader finds the service files and loads the classes they name.
		ClassLoader loader = ImageGenerator.class.getClassLoader();
		DisplayExtension extension = null;
		Enumeration<URL> lists = loader.getResources(EXTENSIONS_LIST);
		while (lists.hasMoreElements()) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(lists.nextElement().openStream(), "UTF-8"));
			try {
				String name;
				while ((name = reader.readLine()) != null) {
					name = name.trim();
					if (name.length() == 0) {
						continue;
					}
					try {
						// Every listed class is loaded and checked, even after one was chosen, so
						// bad entries always get a warning; a valid class of the other interface
						// is ignored silently.
						Class<?> extensionClass = checkExtension(Class.forName(name, true, loader));
						if (extension == null && needed.isAssignableFrom(extensionClass)) {
							// Needs a public no-argument constructor; a failure lands in the
							// generic catch below.
							extension = (DisplayExtension) extensionClass.getConstructor().newInstance();
						}
					} catch (ExtensionException e) {
						output.add(new ImageError(true).invalidExtensionClass(name, e.get()));
					} catch (Exception | LinkageError e) {
						output.add(new ImageError(true).invalidExtensionClass(name));
					}
				}
			} finally {
				reader.close();
			}
		}
		return extension;
	}

	/**
	 * Returns the class unchanged so it can wrap Class.forName; the exception carries both
	 * accepted interfaces for the warning text.
	 */
	private static Class<?> checkExtension(Class<?> extensionClass) throws ExtensionException {
		if (!GenericDisplayExtension.class.isAssignableFrom(extensionClass)
				&& !CustomDisplayExtension.class.isAssignableFrom(extensionClass)) {
			ExtensionException exception = new ExtensionException();
			exception.addExtension(GenericDisplayExtension.class);
			exception.addExtension(CustomDisplayExtension.class);
			throw exception;
		}
		return extensionClass;
	}

	private static BaseImageFactory createScreen(DisplayExtension extension, boolean isBigEndian, int bpp,
			int alpha, boolean isXY) {
		// The casts cannot fail: findExtension only returns an instance of the interface that this
		// bpp asked for.
		if (bpp == 0) {
			return new CustomDisplayImageFactory((CustomDisplayExtension) extension, isBigEndian);
		}
		GenericDisplayExtension convertor = (GenericDisplayExtension) extension;
		AbstractPixelImageFactory screen;
		switch (bpp) {
		case 8:
			screen = new Bpp8ImageFactory(convertor, isBigEndian, alpha, isXY);
			break;
		case 16:
			screen = new Bpp16ImageFactory(convertor, isBigEndian, alpha, isXY);
			break;
		case 32:
			screen = new Bpp32ImageFactory(convertor, isBigEndian, alpha, isXY);
			break;
		default:
			// Reached for 1, 2 and 4, the only other values that pass BPP_VALUES.
			screen = new PackedBppImageFactory(convertor, isBigEndian, bpp, alpha, isXY);
			break;
		}
		// Nothing is forbidden.
		screen.setInvalidFormats(null);
		return screen;
	}

	/**
	 * Writes the header and the arrays under -outputFolder at the image's relative path, or else
	 * beside the image, with the extension replaced by OUTPUT_EXTENSION.
	 */
	private static void write(AbstractImage image, String outputFolder, EncoderOutput output) {
		// Example: folder "out" and relative path "img/j.png" give "out/img/j.raw"; "a.b.png"
		// becomes "a.b.raw" since only the last dot counts, and a name without a dot just gets
		// ".raw" added.
		File file = outputFolder == null ? new File(image.fullPath) : new File(outputFolder, image.relativePath);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		file = new File(file.getParentFile(), (dot < 0 ? name : name.substring(0, dot)) + OUTPUT_EXTENSION);
		byte[] header = new byte[image.getHeaderSize()];
		image.fillHeader(header, image.screen.isBigEndian);
		// The result of mkdirs is ignored; if the folder cannot be made, opening the stream fails
		// and is reported below, as when -outputFolder names an existing file.
		file.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(file)) {
			stream.write(header);
			image.writeArrays(stream);
		} catch (IOException e) {
			// An error, not a warning, so run returns 1; the other images are still written.
			output.add(new ImageError().unwritableOutputFile(file.getPath()));
		}
	}

	/**
	 * strict: only at that verbose level; else at that level or higher.
	 */
	public boolean canVerbose(int level, boolean strict) {
		// Example with verbose 2: canVerbose(2, true) and canVerbose(1, false) are true, and
		// canVerbose(1, true) is false.
		return strict ? this.options.verbose == level : this.options.verbose >= level;
	}

	public void verbose(int level, String message) {
		if (canVerbose(level, false)) {
			// Standard output, kept apart from the errors, which go to standard error.
			System.out.println(message);
		}
	}
}
