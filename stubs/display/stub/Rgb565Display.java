// Stand-in for the device platform's display extension, which this program does not ship: a
// display of 16-bit RGB565 pixels. Built onto the test class path only.
package display.stub;

import com.fenreren.microej.microui.image.GenericDisplayExtension;

public class Rgb565Display implements GenericDisplayExtension {

	public int convertRGBColorToDisplayColor(int argb) {
		return ((argb >> 8) & 0xF800) | ((argb >> 5) & 0x07E0) | ((argb >> 3) & 0x001F);
	}
}
