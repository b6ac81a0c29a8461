/*
 * Decodes a trend file and a signal file with DataLoader, prints every trend value, then turns the
 * newest trend value into alarm values in an AlarmValuesMap and reads each SmartcheckVarType back
 * through that map. Last it builds a SmartCheckLoader over the handler library and instantiates a
 * handler, printing its class name and the class loader that defined it.
 */
import de.cyridex.opc.common.OPCInterface;
import de.cyridex.opc.device.smartcheck.AlarmValuesMap;
import de.cyridex.opc.device.smartcheck.SmartCheckLoader;
import de.cyridex.opc.device.smartcheck.SmartcheckAlarmValues;
import de.cyridex.opc.device.smartcheck.SmartcheckVar;
import de.cyridex.opc.device.smartcheck.SmartcheckVarType;
import de.cyridex.opc.device.smartcheck.data.DataLoader;
import de.cyridex.opc.device.smartcheck.data.SignalData;
import de.cyridex.opc.device.smartcheck.data.TrendData;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * decodes a trend and a signal, fills an alarm map and loads a handler.
 * Arguments: trend file, signal file, handler library (jar or directory).
 */
public class SmartCheckExample {

	/**
	 * Expects three arguments; with fewer, the args[n] access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) throws Exception {
		DataLoader loader = new DataLoader();

		TrendData td = loader.loadTrendData(Files.readAllBytes(Paths.get(args[0])));
		System.out.println("trend " + td.getTrendUuid());
		for (TrendData.TrendValue tv : td.getValues()) {
			System.out.println("  timestamp=" + tv.getTimestampInMicroSec() + " value=" + tv.getValue() + " mainAlarm="
					+ tv.getMainAlarmLevel() + " preAlarm=" + tv.getPreAlarmLevel() + " status=" + tv.getAlarmStatus()
					+ " speed=" + tv.getSpeed());
		}

		// Takes the last list entry; a trend with no values makes get(-1) throw
		// IndexOutOfBoundsException.
		TrendData.TrendValue newest = td.getValues().get(td.getValues().size() - 1);
		AlarmValuesMap map = new AlarmValuesMap();
		// Pre-alarm and status are cast to int; SmartcheckAlarmTest expects an int pre-alarm of 80
		// with main alarm 10.0 to give 8.0.
		map.put(td.getTrendUuid(), SmartcheckAlarmValues.fromApiHack(newest.getValue(), newest.getMainAlarmLevel(),
				(int) newest.getPreAlarmLevel(), (int) newest.getAlarmStatus(), newest.getTimestampInMicroSec(), null));
		for (SmartcheckVarType type : SmartcheckVarType.values()) {
			System.out.println("  " + type + " = " + map.getValue(new SmartcheckVar(td.getTrendUuid(), type)));
		}

		SignalData sd = loader.loadSignalData(Files.readAllBytes(Paths.get(args[1])));
		System.out.println("signal: " + sd.getSampleCount() + " samples, deltaX=" + sd.getDeltaX());
		System.out.println("  " + Arrays.toString(sd.getSamples()));

		// The library path becomes a URL for the loader, with this class's loader as parent.
		SmartCheckLoader handlerLoader = new SmartCheckLoader("example", Paths.get(args[2]).toUri().toURL(),
				SmartCheckExample.class.getClassLoader());
		OPCInterface handler = handlerLoader.instantiateHandler();
		System.out.println("handler " + handler.getClass().getName() + " defined by "
				+ handler.getClass().getClassLoader());
	}
}
