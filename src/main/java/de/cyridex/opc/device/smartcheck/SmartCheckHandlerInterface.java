/*
 * Declares what a SmartCheck device handler offers: status, credentials and initialization, then
 * reads of alarm values, trends, metadata, single signals and batches of signals or spectra.
 * Single reads take a UUID string, while batch reads take a collection of tags and return one
 * list.
 */
package de.cyridex.opc.device.smartcheck;

import de.cyridex.opc.OPCSignal;
import de.cyridex.opc.OPCTag;
import de.cyridex.opc.OPCValue;
import de.cyridex.opc.metadata.MetaGroup;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public interface SmartCheckHandlerInterface {
	public int getStatus();

	public boolean setAuthentication(String username, String password);

	public void init();

	public AlarmValuesMap readAlarmMap();

	public String getMeasurementConfigUuid(String measurementConfig);

	public LinkedList<OPCValue> loadTrend(OPCTag tag);

	public MetaGroup readMetaData();

	public OPCSignal readSignalByUuid(String uuid);

	public List<OPCSignal> readSignalsByUuid(Collection<OPCTag> tags);

	public List<OPCSignal> readSpectrenByUuid(Collection<OPCTag> tags);
}
