/*
 * Checks how fromApiHack reads the pre-alarm argument, how numeric codes map to
 * SmartcheckAlarmStatus, and how AlarmValuesMap answers lookups for each variable type.
 */
package de.cyridex.opc.device.smartcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class SmartcheckAlarmTest {

	@Test
	void preAlarmAsPercentOrLevel() {
		// An int 80 with main alarm 10.0 is read as a percent: 10.0 × 80 / 100 = 8.0.
		SmartcheckAlarmValues percent = SmartcheckAlarmValues.fromApiHack(5.0, 10.0, 80, 2, 1000L, null);
		assertEquals(8.0, percent.getCurrentPreAlarm());
		assertEquals(10.0, percent.getCurrentMainAlarm());
		// A double 7.5 is expected back unchanged as the pre-alarm level.
		SmartcheckAlarmValues level = SmartcheckAlarmValues.fromApiHack(5.0, 10.0, 7.5, 3, 1000L, null);
		assertEquals(7.5, level.getCurrentPreAlarm());
		assertEquals(10.0, level.getCurrentMainAlarm());
	}

	@Test
	void statusForNumericValue() {
		assertEquals(SmartcheckAlarmStatus.NONE, SmartcheckAlarmStatus.forNumericValue(1));
		assertEquals(SmartcheckAlarmStatus.PREALARM, SmartcheckAlarmStatus.forNumericValue(2));
		assertEquals(SmartcheckAlarmStatus.MAINALARM, SmartcheckAlarmStatus.forNumericValue(3));
		// Code 4 has no status and yields null rather than throwing.
		assertNull(SmartcheckAlarmStatus.forNumericValue(4));
	}

	@Test
	void alarmValuesMapByVarType() {
		AlarmValuesMap map = new AlarmValuesMap();
		map.put("U1", SmartcheckAlarmValues.fromApiHack(5.0, 10.0, 80, 2, 1000L, null));
		assertEquals(5.0, map.getValue(new SmartcheckVar("U1", SmartcheckVarType.VALUE)));
		// The status code 2 comes back as the double 2.0.
		assertEquals(2.0, map.getValue(new SmartcheckVar("U1", SmartcheckVarType.STATUS)));
		assertEquals(8.0, map.getValue(new SmartcheckVar("U1", SmartcheckVarType.PREALARM)));
		assertEquals(10.0, map.getValue(new SmartcheckVar("U1", SmartcheckVarType.MAINALARM)));
		// An unknown uuid gives null.
		assertNull(map.getValue(new SmartcheckVar("U2", SmartcheckVarType.VALUE)));
	}
}
