/*
 * Builds little-endian trend and signal byte images by hand and checks what DataLoader decodes
 * from them. The checks cover header fields, per-value trend records, zlib payloads equal to plain
 * ones, and errors for corrupt, truncated or unsupported-compression input. They also cover signal
 * samples scaled and widened from signed or unsigned integer types. Each image is a fixed header
 * followed by the payload, whose length the header records.
 */
package de.cyridex.opc.device.smartcheck.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.zip.Deflater;

import org.junit.jupiter.api.Test;

class DataLoaderTest {

	/**
	 * Raw 16-byte id written into each header; the tests expect it rendered as UUID.
	 */
	private static final byte[] UUID_BYTES = { 0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xAB, (byte) 0xCD,
			(byte) 0xEF, (byte) 0xFE, (byte) 0xDC, (byte) 0xBA, (byte) 0x98, 0x76, 0x54, 0x32, 0x10 };
	private static final String UUID = "01234567-89AB-CDEF-FEDC-BA9876543210";

	private final DataLoader loader = new DataLoader();

	private static ByteBuffer buffer(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Two 32-byte records fill the 64-byte buffer: a timestamp long, a value double, a main alarm
	 * double, four single bytes (pre-alarm 80, status, learning flag, and one not asserted), and a
	 * speed float.
	 */
	private static byte[] trendValues() {
		ByteBuffer bb = buffer(64);
		bb.putLong(1000L).putDouble(1.5).putDouble(10.0).put((byte) 80).put((byte) 1).put((byte) 1).put((byte) 0)
				.putFloat(1500f);
		bb.putLong(2000L).putDouble(8.5).putDouble(10.0).put((byte) 80).put((byte) 2).put((byte) 0).put((byte) 0)
				.putFloat(1480f);
		return bb.array();
	}

	private static byte[] trend(int compression, byte[] data) {
		ByteBuffer bb = buffer(64 + data.length);
		// The fields sum to 64 bytes, the header length written in the second short; the value
		// count 2 and the payload length follow the timestamps and a zero double.
		bb.putShort((short) 1).putShort((short) 64).putInt(compression).put(UUID_BYTES).putLong(1000L)
				.putLong(2000L).putDouble(0).putInt(2).putInt(data.length).putInt(0).putShort((short) 0)
				.putShort((short) 0).put(data);
		return bb.array();
	}

	private static byte[] signal(int sampleType, double scalingFactor, long sampleCount, byte[] data) {
		ByteBuffer bb = buffer(88 + data.length);
		// The fields sum to 88 bytes, matching the second short; 0.5 is the deltaX read back,
		// followed later by scaling factor, sample type, sample count and payload byte length.
		bb.putShort((short) 1).putShort((short) 88).putInt(7).put(UUID_BYTES).putDouble(0.5).putDouble(scalingFactor)
				.putDouble(0).putLong(3000L).putInt(DataLoader.COMPRESSION_NONE).putInt(sampleType)
				.putLong(sampleCount).putLong(data.length).putInt(0).putShort((short) 0).putShort((short) 0).put(data);
		return bb.array();
	}

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		deflater.finish();
		// The buffer is sized well above the input so one deflate call holds the whole stream;
		// copyOf trims it to the bytes written.
		byte[] out = new byte[data.length + 64];
		return Arrays.copyOf(out, deflater.deflate(out));
	}

	private static void assertValue(TrendData.TrendValue tv, long timestamp, double value, byte alarmStatus,
			boolean learning, float speed) {
		assertEquals(timestamp, tv.getTimestampInMicroSec());
		assertEquals(value, tv.getValue());
		assertEquals(10.0, tv.getMainAlarmLevel());
		assertEquals(80, tv.getPreAlarmLevel());
		assertEquals(alarmStatus, tv.getAlarmStatus());
		assertEquals(learning, tv.isLearning_mode_active());
		assertEquals(speed, tv.getSpeed());
	}

	@Test
	void trendUncompressed() {
		TrendData td = loader.loadTrendData(trend(DataLoader.COMPRESSION_NONE, trendValues()));
		assertEquals(UUID, td.getTrendUuid());
		assertEquals(1000L, td.getFirstTimestamp());
		assertEquals(2000L, td.getLastTimestamp());
		assertEquals(2, td.getValueCount());
		assertEquals(2, td.getValues().size());
		assertValue(td.getValues().get(0), 1000L, 1.5, (byte) 1, true, 1500f);
		assertValue(td.getValues().get(1), 2000L, 8.5, (byte) 2, false, 1480f);
	}

	@Test
	void trendZlibDecodesLikeUncompressed() {
		TrendData plain = loader.loadTrendData(trend(DataLoader.COMPRESSION_NONE, trendValues()));
		TrendData zlib = loader.loadTrendData(trend(DataLoader.COMPRESSION_ZLIB, deflate(trendValues())));
		assertEquals(plain.getValues(), zlib.getValues());

		byte[] corrupt = deflate(trendValues());
		// Zeroing the first byte spoils the zlib header, so decoding must fail with
		// IllegalArgumentException.
		corrupt[0] = 0;
		assertThrows(IllegalArgumentException.class,
				() -> loader.loadTrendData(trend(DataLoader.COMPRESSION_ZLIB, corrupt)));
		// Ten bytes cut the stream short, which must also raise IllegalArgumentException rather
		// than return partial values.
		byte[] truncated = Arrays.copyOf(deflate(trendValues()), 10);
		assertThrows(IllegalArgumentException.class,
				() -> loader.loadTrendData(trend(DataLoader.COMPRESSION_ZLIB, truncated)));
	}

	@Test
	void unsupportedCompression() {
		assertThrows(UnsupportedOperationException.class,
				() -> loader.loadTrendData(trend(DataLoader.COMPRESSION_INT24, trendValues())));
	}

	@Test
	void signalSamplesScaledAndUnsigned() {
		// Signed shorts times scaling 0.5: 100 → 50.0, -20 → -10.0, 0 → 0.0.
		byte[] shorts = buffer(6).putShort((short) 100).putShort((short) -20).putShort((short) 0).array();
		SignalData sd = loader.loadSignalData(signal(SignalData.TYPE_SHORT, 0.5, 3, shorts));
		assertEquals(UUID, sd.getMeasurementId());
		assertEquals(0.5, sd.getDeltaX());
		assertArrayEquals(new double[] { 50.0, -10.0, 0.0 }, sd.getSamples());

		// Unsigned types must not sign-extend: byte 0xFF reads 255, not -1, and short 0xFFFF reads
		// 65535.
		byte[] ubytes = { (byte) 0xFF, 0x01 };
		assertArrayEquals(new double[] { 255.0, 1.0 },
				loader.loadSignalData(signal(SignalData.TYPE_UBYTE, 1.0, 2, ubytes)).getSamples());
		byte[] ushorts = buffer(2).putShort((short) 0xFFFF).array();
		assertArrayEquals(new double[] { 65535.0 },
				loader.loadSignalData(signal(SignalData.TYPE_USHORT, 1.0, 1, ushorts)).getSamples());
	}

	@Test
	void signalWithoutSamples() {
		// Zero samples with an empty payload yield an empty array, not null.
		SignalData sd = loader.loadSignalData(signal(SignalData.TYPE_SHORT, 1.0, 0, new byte[0]));
		assertEquals(0, sd.getSampleCount());
		assertEquals(0, sd.getSamples().length);
	}

	@Test
	void rawDoubleSamples() {
		byte[] doubles = buffer(16).putDouble(1.25).putDouble(-3.5).array();
		// This overload takes headerless little-endian doubles plus deltaX and a count; the values
		// come back unscaled.
		SignalData sd = loader.loadSignalData(doubles, 0.25, 2);
		assertEquals(0.25, sd.getDeltaX());
		assertArrayEquals(new double[] { 1.25, -3.5 }, sd.getSamples());
	}
}
