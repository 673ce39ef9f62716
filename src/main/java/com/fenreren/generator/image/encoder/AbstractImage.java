/*
 * Finds a source image in a list of directories or jar archives, decodes it with ImageIO, and
 * keeps it with its size for a format-specific subclass. Every encoded image starts with a base
 * header holding width, height, format id and alpha level, and subclasses may extend that header.
 * Subclasses supply the format id, a convert step that turns the stored BufferedImage into output
 * arrays, and writeArrays to emit those arrays. The subclasses need setImage to run before
 * convert. BitmapEncoder also needs convert to run before fillHeader or writeArrays, because both
 * read the arrays that convert builds.
 */
package com.fenreren.generator.image.encoder;

import com.fenreren.generator.ByteArrayUtil;
import com.fenreren.generator.image.imagenF.BaseImageFactory;
import com.fenreren.generator.imagenA.EncoderOutput;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

public abstract class AbstractImage {

	public static final String JAR_EXTENSION = ".jar";
	
	/**
	 * Factory of the target screen; subclasses cast it to the factory type they need or read its
	 * extension.
	 */
	public final BaseImageFactory screen;
	public String relativePath;
	public String fullPath;
	public int width, height;
	public int alphaLevel;
	protected BufferedImage bufferedImage;

	public AbstractImage(BaseImageFactory imageFactory) {
		this.screen = imageFactory;
		this.alphaLevel = 0;
	}

	public abstract int getFormat();
	
	public int getHeaderSize() {
		return 6;
	}

	/**
	 * Writes the 6 base bytes: width at offset 0 and height at offset 2 as 16-bit chars in the
	 * given byte order, then the format id at 4 and the alpha level at 5. The casts keep only the
	 * low bits, so a width of 70000 is stored as 4464 and CUSTOM_ID 255 as byte 0xFF.
	 */
	public void fillHeader(byte[] header, boolean bigEndian) {
		int offset = 0;
		ByteArrayUtil.setChar(header, (char)this.width, offset, bigEndian);
		offset += 2;
		ByteArrayUtil.setChar(header,
				(char)this.height, offset, bigEndian);
		offset += 2;
		header[offset] = (byte) this.getFormat();
		offset += 1;
		header[offset] = (byte) this.alphaLevel;
	}

	public abstract void writeArrays(FileOutputStream stream) throws IOException;

	public void setAlphaLevel(int alphaLevel) {
		this.alphaLevel = alphaLevel;
	}

	public abstract boolean convert(EncoderOutput output);

	// Sets the image, looking for it into the specified paths.
	// Returns whether the image has been found and read.
	public boolean setImage(String relativePath, String[] resourcesPaths) {
		// Paths are tried from last to first, so a later entry takes precedence. The search ends
		// at the first path that holds the image, even if decoding it then fails.
		for (int i = resourcesPaths.length; --i >= 0;) {
			String path = resourcesPaths[i];
			InputStream inputStream;
			String fullPath;
			if (path.endsWith(JAR_EXTENSION)) {
				File containerFile = new File(path);
				if (!containerFile.canRead()) {
					continue;
				}
				// Try to find current image in that jar
				ZipFile jar = null;
				try {
					jar = new ZipFile(path);
					ZipEntry imageEntry = jar.getEntry(relativePath);
					if (imageEntry != null && !imageEntry.isDirectory()) {
						// Read the entry fully, closing the jar closes its entry streams
						InputStream entryStream = jar.getInputStream(imageEntry);
						// The entry is copied into memory because the jar is closed in the finally
						// block below, before ImageIO reads the stream.
						ByteArrayOutputStream entryBytes = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						int count;
						while ((count = entryStream.read(buffer)) != -1) {
							entryBytes.write(buffer, 0, count);
						}
						inputStream = new ByteArrayInputStream(entryBytes.toByteArray());
						// The full path is given within the last directory of the paths;
						// without any directory, this jar is skipped
						File directory = null;
						for (int j = resourcesPaths.length; --j >= 0;) {
							File f = new File(resourcesPaths[j]);
							if (f.isDirectory()) {
								directory = f;
								break;
							}
						}
						if (directory == null) {
							continue;
						}
						fullPath = new File(directory, relativePath) .getAbsolutePath();
					} else {
						continue;
					}
				} catch (IOException e) {
					continue;
				} finally {
					try {
						// jar is still null when the ZipFile constructor throws, which is why a
						// NullPointerException is caught here.
						jar.close();
					} catch (NullPointerException e) {
					} catch (IOException e) {
					}
				}
			} else {
				File imageFile = new File(path, relativePath);
				if (!imageFile.exists() || !imageFile.isFile()
						|| !imageFile.canRead()) {
					continue;
				}
				try {
					inputStream = new FileInputStream(imageFile);
				} catch (FileNotFoundException e) {
					continue;
				}
				fullPath = imageFile.getAbsolutePath();
			}

			// Now handle stream
			BufferedImage image;
			try {
				// ImageIO.read returns null when no installed reader accepts the data, and
				// bufferedImage is then set to that null as well.
				image = ImageIO.read(inputStream);
				this.bufferedImage = image;
				if (image == null) {
					return false;
				}
				this.width = image.getWidth();
				this.height = image.getHeight();
				this.relativePath = relativePath;
				this.fullPath = fullPath;
				return true;
			} catch (IOException e) {
				return false;
			} finally {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}
}
