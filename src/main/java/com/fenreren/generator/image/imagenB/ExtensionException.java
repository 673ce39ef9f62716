/*
 * Exception that gathers extension classes; get returns the stored vector itself, so callers see
 * any later additions.
 */
package com.fenreren.generator.image.imagenB;

import java.util.Vector;

public class ExtensionException extends Exception {
	
	private final Vector/*<Class>*/ extensionClasses = new Vector();
	
	public void addExtension(Class extensionClass) {
		extensionClasses.add(extensionClass);
	}
	
	public Vector/*<Class>*/ get() {
		return this.extensionClasses;
	}
}
