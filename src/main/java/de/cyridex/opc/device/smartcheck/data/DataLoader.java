/*
 * Parses little-endian binary payloads into trend and signal objects. Each header parser reads
 * fixed fields in sequence, passes the buffer to uncompress for a buffer positioned at the data,
 * then decodes values back to back. A third entry point reads headerless doubles, taking spacing
 * and count from the caller.
 */
package de.cyridex.opc.device.smartcheck.data;

import de.cyridex.commons.utils.bytes.ByteTool;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import lombok.extern.slf4j.Slf4j;

/**
 * loader for special Data-Types used by SmartCheck.
 */
@Slf4j
public class DataLoader {

	public static final int COMPRESSION_UNKNOWN = 0;
	public static final int COMPRESSION_NONE = 0x01; // no compression
	public static final int COMPRESSION_ZLIB = 0x02; // zlib compressed data

	/**
	 * the 24bit int compression reduces the size of integers with
	 * less than 24 bit. P.e. if the actual data consists of 32
	 * bit integers, that are below the 24 bit limit, the size can be
	 * reduced to 75% of the origin.
	 */
	public static final int COMPRESSION_INT24 = 0x03;
	public static final int COMPRESSION_GZIP = 0x04;

	public TrendData loadTrendData(byte[] bytes) {
		return loadTrendData(ByteBuffer.wrap(bytes));
	}

	private TrendData loadTrendData(ByteBuffer bb) {
		// The order must be set before the first read because every header field is little-endian.
		bb.order(ByteOrder.LITTLE_ENDIAN);
		TrendData td = new TrendData();
		// The field widths put the data after 2+2+4+16+8+8+8+4+4+4+2+2 = 64 header bytes.
		td.version = bb.getShort();
		td.headerSize = bb.getShort();
		td.compression = bb.getInt();
		td.trendUuid = readUuid(bb);
		td.firstTimestamp = bb.getLong();
		td.lastTimestamp = bb.getLong();
		td.lowerPreAlarmLevel = bb.getDouble();
		td.valueCount = bb.getInt();
		td.byteCount = bb.getInt();
		// skip unused header field
		bb.getInt();
		td.dataChecksum = bb.getShort();
		td.headerChecksum = bb.getShort();
		// each trend value takes 32 bytes
		bb = uncompress(bb, td.compression, td.byteCount, td.valueCount * TrendData.TrendValue.SIZE_OF);
		for (int idx = 0; idx < td.valueCount; idx++) {
			td.values.add(loadValueFromByteBuffer(bb, td.newValue()));
		}
		return td;
	}

	public SignalData loadSignalData(byte[] bytes) {
		return loadSignalData(ByteBuffer.wrap(bytes));
	}

	private SignalData loadSignalData(ByteBuffer bb) {
		SignalData sd = new SignalData();
		bb.order(ByteOrder.LITTLE_ENDIAN);
		// This header totals 88 bytes, counting the 16-byte UUID and the skipped 4-byte field.
		sd.version = bb.getShort();
		sd.headerSize = bb.getShort();
		sd.signal = bb.getInt();
		sd.measurementId = readUuid(bb);
		sd.deltaX = bb.getDouble();
		sd.scalingFactor = bb.getDouble();
		sd.offset = bb.getDouble();
		sd.timestamp = bb.getLong();
		sd.compression = bb.getInt();
		sd.sampleType = bb.getInt();
		sd.sampleCount = bb.getLong();
		sd.byteCount = bb.getLong();
		// skip unused header field
		bb.getInt();
		sd.dataChecksum = bb.getShort();
		sd.headerChecksum = bb.getShort();
		// A zero or negative count skips decoding and is set to 0 with an empty array.
		if (sd.sampleCount > 0) {
			sd.samples = new double[(int) sd.sampleCount];
			// The expected size is the count times the width for the sample type, e.g. 1000
			// TYPE_SHORT samples need 2000 bytes.
			bb = uncompress(bb, sd.compression, sd.byteCount, sd.sampleCount * sd.getSampleSize());
			for (int idx = 0; idx < sd.sampleCount; idx++) {
				// Only the scaling factor is applied, e.g. raw 150 with factor 0.01 gives 1.5.
				sd.samples[idx] = sd.loadValue(bb) * sd.getScalingFactor();
			}
		}
		else {
			sd.sampleCount = 0;
			sd.samples = new double[0];
		}
		return sd;
	}

	/**
	 * Consumes exactly 32 bytes. The pre-alarm level and status come from bb.get(), a signed byte,
	 * so a stored 200 reads as -56.
	 */
	private static TrendData.TrendValue loadValueFromByteBuffer(ByteBuffer bb, TrendData.TrendValue tv) {
		tv.timestamp = bb.getLong();
		tv.value = bb.getDouble();
		tv.mainAlarmLevel = bb.getDouble();
		tv.preAlarmLevel = bb.get();
		tv.alarmStatus = bb.get();
		tv.learning_mode_active = (bb.get() != 0);
		// reserved byte
		bb.get();
		tv.speed = bb.getFloat();
		return tv;
	}

	/**
	 * Builds 32 uppercase hex digits, padding single digits, e.g. 0x0A as 0A. Dashes after bytes
	 * 4, 6, 8 and 10 give the 8-4-4-4-12 grouping in stream byte order.
	 */
	private static String readUuid(ByteBuffer bb) {
		byte[] bytes = new byte[16];
		bb.get(bytes);
		StringBuffer uuid = new StringBuffer(16);
		int pos = 0;
		for (byte b : bytes) {
			String hex = Integer.toHexString(ByteTool.unsignByte(b));
			if (hex.length() == 1) {
				uuid.append('0');
			}
			uuid.append(hex);
			pos++;
			for (int bpos : uuidBreaks) {
				if (pos == bpos) {
					uuid.append("-");
				}
			}
		}
		return uuid.toString().toUpperCase();
	}

	static final int[] uuidBreaks = { 4, 6, 8, 10 };

	/**
	 * Uncompressed data is read in place right after the header; INT24, GZIP and unknown codes
	 * throw UnsupportedOperationException.
	 */
	private static ByteBuffer uncompress(ByteBuffer bb, int compression, long bytecount, long expect) {
		switch (compression) {
			case COMPRESSION_NONE:
				return bb;
			case COMPRESSION_ZLIB:
				return uncompressZlib(bb, bytecount, expect);
			default:
				throw new UnsupportedOperationException("compression not supported: " + compression);
		}
	}

	/**
	 * Takes exactly sourceBytes from the buffer, and a single inflate call must fill targetBytes.
	 * A short or corrupt stream is logged and rethrown as IllegalArgumentException.
	 */
	private static ByteBuffer uncompressZlib(ByteBuffer bb, long sourceBytes, long targetBytes) {
		byte[] deflated = new byte[(int) sourceBytes];
		bb.get(deflated);
		Inflater inf = new Inflater();
		inf.setInput(deflated);
		byte[] b = new byte[(int) targetBytes];
		try {
			if (inf.inflate(b) < targetBytes) {
				throw new DataFormatException("zlib data ends before " + targetBytes + " bytes");
			}
		}
		catch (DataFormatException e) {
			log.error(e.getLocalizedMessage(), e);
			throw new IllegalArgumentException(e.getLocalizedMessage(), e);
		}
		ByteBuffer bbret = ByteBuffer.wrap(b);
		// A wrapped array starts big-endian, so the source order is copied or every value would
		// come out byte-swapped.
		bbret.order(bb.order());
		return bbret;
	}

	public SignalData loadSignalData(byte[] data, double deltaX, long sampleCount) {
		return loadSignalData(ByteBuffer.wrap(data), deltaX, sampleCount);
	}

	private SignalData loadSignalData(ByteBuffer bb, double deltaX, long sampleCount) {
		SignalData sd = new SignalData();
		bb.order(ByteOrder.LITTLE_ENDIAN);
		sd.deltaX = deltaX;
		sd.sampleCount = sampleCount;
		// Unlike the header parser, a count of 0 or less keeps its passed value and only the array
		// is empty.
		if (sd.sampleCount > 0) {
			sd.samples = new double[(int) sd.sampleCount];
			for (int idx = 0; idx < sd.sampleCount; idx++) {
				sd.samples[idx] = bb.getDouble();
			}
		}
		else {
			sd.samples = new double[0];
		}
		return sd;
	}
}
