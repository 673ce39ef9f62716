/*
 * Lets the generator map each ARGB pixel to the display's own pixel value.
 */
package com.fenreren.microej.microui.image;

/**
 * A display whose pixels the generator encodes itself.
 */
public interface GenericDisplayExtension extends DisplayExtension {

	int convertRGBColorToDisplayColor(int argb);
}
