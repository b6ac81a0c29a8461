/*
 * Empty class with no fields or methods.
 */
package de.cyridex.opc.metadata;

public class MetaGroup {
}
