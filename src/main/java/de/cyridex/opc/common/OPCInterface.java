/*
 * Empty interface; the loader test expects instantiated handlers to implement it.
 */
package de.cyridex.opc.common;

public interface OPCInterface {
}
