/*
 * Empty class with no fields or methods.
 */
package de.cyridex.opc;

public class OPCTag {
}
