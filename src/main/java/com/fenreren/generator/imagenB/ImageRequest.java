/*
 * A read-only view of one list entry; getErrors lines up with getParameters, so error i belongs to
 * parameter i.
 */
package com.fenreren.generator.imagenB;

import com.fenreren.generator.imagenA.EncoderError;
import com.fenreren.generator.imagenA.EncoderOutput;

/**
 * One image to create: its parameters (the path first), one error for each parameter, the paths
 * to look for it in and the output that reports its problems.
 */
public interface ImageRequest {

	String[] getParameters();

	EncoderError[] getErrors();

	String[] getClasspath();

	EncoderOutput getHandler();
}
