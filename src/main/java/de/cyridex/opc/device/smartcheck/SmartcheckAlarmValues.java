/*
 * Holds one immutable alarm reading, with constructor and getters generated by Lombok, built by
 * two factories that differ only in how the pre-alarm level arrives. Both turn the integer status
 * code into an alarm status.
 */
package de.cyridex.opc.device.smartcheck;

import lombok.Value;

@Value
public class SmartcheckAlarmValues {
	private final Double currentValue;
	private final Double currentPreAlarm;
	private final Double currentMainAlarm;
	private final SmartcheckAlarmStatus status;
	private final long timestamp;
	private final String unitUuid;

	/**
	 * The pre-alarm level arrives as a percent of the main level: main 8.0 with 75 percent gives
	 * 8.0 * 75 / 100.0 = 6.0. If either input is null the pre-alarm stays null, and a status code
	 * outside 1 to 3 becomes a null status.
	 */
	public static SmartcheckAlarmValues fromApiHack(Double value, Double currentMainAlarmLevel,
			Integer currentPreAlarmLevelPercent, Integer status, long timestamp, String unitUuid) {
		Double currentPreAlarm = null;
		if (currentMainAlarmLevel != null && currentPreAlarmLevelPercent != null) {
			currentPreAlarm = currentMainAlarmLevel * currentPreAlarmLevelPercent / 100.0;
		}
		return new SmartcheckAlarmValues(value, currentPreAlarm, currentMainAlarmLevel,
				SmartcheckAlarmStatus.forNumericValue(status), timestamp, unitUuid);
	}

	/**
	 * The pre-alarm level arrives as an absolute value and is stored unchanged.
	 */
	public static SmartcheckAlarmValues fromApiHack(Double value, Double currentMainAlarmLevel,
			Double currentPreAlarmLevel, Integer status, long timestamp, String unitUuid) {
		return new SmartcheckAlarmValues(value, currentPreAlarmLevel, currentMainAlarmLevel,
				SmartcheckAlarmStatus.forNumericValue(status), timestamp, unitUuid);
	}
}
