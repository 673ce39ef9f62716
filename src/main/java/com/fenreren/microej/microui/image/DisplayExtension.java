package com.fenreren.microej.microui.image;

/**
 * A display's extension to the image generator. The display's platform lists its implementation
 * in META-INF/services/com.fenreren.microej.microui.image.DisplayExtension.
 */
public interface DisplayExtension {
}
