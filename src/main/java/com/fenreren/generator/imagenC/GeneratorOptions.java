/*
 * Parses the command line into classpath, verbose level and list files and reports problems to the
 * output; parse must run before existingPaths and verbose are used.
 */
package com.fenreren.generator.imagenC;

import com.fenreren.generator.imagenA.EncoderOutput;

import java.io.File;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The generic options. Every option takes one value; the other arguments are the list files.
 */
public class GeneratorOptions {

	/**
	 * Used when -classpath is absent: the current folder.
	 */
	public String[] classpath = { "." };
	/**
	 * The classpath entries that exist, set by parse.
	 */
	public String[] existingPaths;
	public String verboseLevel = "0";
	/**
	 * Stays 0 when the level is not a number.
	 */
	public int verbose;
	public final Vector<String> listFiles = new Vector<String>();

	/**
	 * Returns whether the option was taken.
	 */
	public boolean setOneArgumentOption(String name, String value) {
		if (name.equals("-classpath")) {
			// Splits on the platform separator, ':' or ';', which is quoted because split takes a
			// regular expression.
			this.classpath = value.split(Pattern.quote(File.pathSeparator));
			return true;
		}
		if (name.equals("-verbose")) {
			this.verboseLevel = value;
			return true;
		}
		return false;
	}

	public void parse(String[] args, EncoderOutput output) {
		for (int i = 0; i < args.length; i++) {
			// Anything that does not start with '-' is a list file, wherever it appears.
			if (!args[i].startsWith("-")) {
				this.listFiles.add(args[i]);
			} else if (i + 1 == args.length) {
				output.add(output.newError(-1, 0, false).missingOptionValue(args[i]));
			} else {
				// The next argument is taken as the value even if it starts with '-'; an unknown
				// option still consumes its value, so "-foo 1" gives one error and no list file
				// "1".
				String name = args[i++];
				if (!setOneArgumentOption(name, args[i])) {
					output.add(output.newError(-1, 0, false).unknownOption(name));
				}
			}
		}
		try {
			// Parsed after the loop, so the last -verbose wins.
			this.verbose = Integer.parseInt(this.verboseLevel);
		} catch (NumberFormatException e) {
			output.add(output.newError(-1, 0, false).invalidVerboseLevel(this.verboseLevel));
		}
		Vector<String> paths = new Vector<String>();
		for (String path : this.classpath) {
			// A missing entry is only a warning and is dropped, so images are searched for only in
			// existingPaths.
			if (new File(path).exists()) {
				paths.add(path);
			} else {
				output.add(output.newError(-1, 0, true).missingClasspathEntry(path));
			}
		}
		this.existingPaths = paths.toArray(new String[paths.size()]);
	}
}
