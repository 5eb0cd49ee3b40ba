/*
 * Abstract generic base with one package-private InputStream field and no methods.
 */
package com.jalbedor.sdk;

import java.io.InputStream;

public abstract class StreamHolder<T> {
	InputStream stream;
}
