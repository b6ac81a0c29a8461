/*
 * Immutable Lombok value pairing a uuid with a variable type; equality covers both.
 */
package de.cyridex.opc.device.smartcheck;

import lombok.Value;

@Value
public class SmartcheckVar {
	private final String uuid;
	private final SmartcheckVarType type;
}
