/*
 * Turns a list file path into a ListLoader and registers the file with the output before reading
 * it.
 */
package com.fenreren.generator.imagenB;

import com.fenreren.generator.imagenA.EncoderOutput;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

public class ListLoaderFactory {

	/**
	 * Registers the list file with the output and reads its lines. An unreadable list file is
	 * reported and gives no lines.
	 */
	public static ListLoader getListLoader(EncoderOutput output, char[] listFile) {
		String fileName = new String(listFile);
		// Registered before reading, so even the read error can name the file.
		int fileIdentifier = output.addFile(fileName);
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(fileName), StandardCharsets.UTF_8);
		} catch (IOException e) {
			output.add(output.newError(fileIdentifier, 0, false).unreadableListFile());
			// With no lines, ListReader returns no resources, and the run goes on with the other
			// list files.
			lines = Collections.emptyList();
		}
		return new ListLoader(fileIdentifier, lines);
	}
}
