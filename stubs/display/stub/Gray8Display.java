// Stand-in for the device platform's display extension, which this program does not ship: a
// custom display that stores one luminance byte a pixel, row by row, and takes only the GRAY8
// format (or no format). Built onto the test class path only.
package display.stub;

import com.fenreren.microej.microui.image.CustomDisplayExtension;

import java.awt.image.BufferedImage;

public class Gray8Display implements CustomDisplayExtension {

	public boolean canEncodeImage(String path, String[] parameters) {
		return parameters.length < 2 || parameters[1].isEmpty() || parameters[1].equals("GRAY8");
	}

	public byte[] encodeImage(BufferedImage image, String[] parameters) {
		if (!canEncodeImage(null, parameters)) {
			return null;
		}
		int width = image.getWidth(), height = image.getHeight();
		byte[] pixels = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb = image.getRGB(x, y);
				int luminance = (299 * ((rgb >> 16) & 0xFF) + 587 * ((rgb >> 8) & 0xFF) + 114 * (rgb & 0xFF)) / 1000;
				pixels[y * width + x] = (byte) luminance;
			}
		}
		return pixels;
	}
}
