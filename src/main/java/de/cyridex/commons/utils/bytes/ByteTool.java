/*
 * Widens a signed byte or short to its unsigned int value, e.g. byte -1 becomes 255.
 */
package de.cyridex.commons.utils.bytes;

public class ByteTool {

	public static int unsignByte(byte b) {
		return b & 0xFF;
	}

	public static int unsignShort(short s) {
		return s & 0xFFFF;
	}
}
