/*
 * Integer constants naming text-field input types; password sits in a separate high bit.
 */
package ui;

public class TextField {
	public static final int TF_ANY = 0;
	public static final int TF_NUMERIC = 2;
	public static final int TF_PHONENUMBER = 3;
	public static final int TF_PASSWORD = 0x10000;
}
