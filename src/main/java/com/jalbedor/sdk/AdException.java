/*
 * Checked exception type whose four constructors forward message and cause unchanged to the
 * matching Exception constructors.
 */
package com.jalbedor.sdk;

public class AdException extends Exception {
	public AdException() {super();}
	public AdException(String detailMessage) {super(detailMessage);}
	public AdException(String detailMessage, Throwable throwable) {super(detailMessage, throwable);}
	public AdException(Throwable throwable) {super(throwable);}
}
