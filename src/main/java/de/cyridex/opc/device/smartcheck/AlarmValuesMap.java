/*
 * Stores alarm readings under string keys and resolves a variable's number by looking up its UUID
 * and letting the variable's type pick the matching field.
 */
package de.cyridex.opc.device.smartcheck;

import java.util.HashMap;
import java.util.Map;

public class AlarmValuesMap {

	private final Map<String, SmartcheckAlarmValues> values;

	public AlarmValuesMap() {
		this.values = new HashMap<>();
	}

	public Double getValue(SmartcheckVar var) {
		// A UUID with no stored reading hands null to the type, which then returns null.
		return var.getType().getFromValues(this.values.get(var.getUuid()));
	}

	public SmartcheckAlarmValues get(String key) {
		return this.values.get(key);
	}

	public void put(String key, SmartcheckAlarmValues val) {
		this.values.put(key, val);
	}
}
