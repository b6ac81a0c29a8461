/*
 * Maps the three alarm states to the numeric codes 1, 2 and 3 and back.
 */
package de.cyridex.opc.device.smartcheck;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public enum SmartcheckAlarmStatus {
	NONE(1), PREALARM(2), MAINALARM(3);

	private int numericValue;

	SmartcheckAlarmStatus(int numericValue) {
		this.numericValue = numericValue;
	}

	public int getNumericValue() {
		return this.numericValue;
	}

	/**
	 * Searches all constants in order; a code that matches none, such as 0, is logged as an error
	 * and yields null rather than throwing.
	 */
	public static SmartcheckAlarmStatus forNumericValue(int value) {
		for (SmartcheckAlarmStatus status : values()) {
			if (status.getNumericValue() == value) {
				return status;
			}
		}
		log.error("unknown status: " + value);
		return null;
	}

}
