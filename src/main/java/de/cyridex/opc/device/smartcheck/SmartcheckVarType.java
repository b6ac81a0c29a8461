/*
 * Chooses which field of an alarm reading a variable exposes; each constant overrides one
 * extractor and returns null when no reading exists.
 */
package de.cyridex.opc.device.smartcheck;

public enum SmartcheckVarType {
	VALUE {
		@Override
		Double getFromValues(SmartcheckAlarmValues sav) {
			return sav != null ? sav.getCurrentValue() : null;
		}
	},
	STATUS {
		@Override
		Double getFromValues(SmartcheckAlarmValues sav) {
			// The status is exposed as its numeric code widened to Double, e.g. PREALARM gives
			// 2.0, so every type shares one return type.
			return sav != null ? Double.valueOf(sav.getStatus().getNumericValue()) : null;
		}
	},
	PREALARM {
		@Override
		Double getFromValues(SmartcheckAlarmValues sav) {
			return sav != null ? sav.getCurrentPreAlarm() : null;
		}
	},
	MAINALARM {
		@Override
		Double getFromValues(SmartcheckAlarmValues sav) {
			return sav != null ? sav.getCurrentMainAlarm() : null;
		}
	},
	;

	abstract Double getFromValues(SmartcheckAlarmValues sav);
}
