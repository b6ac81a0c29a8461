package de.cyridex.opc.device.smartcheck.data;

import de.cyridex.commons.utils.bytes.ByteTool;

import java.nio.ByteBuffer;

import lombok.Data;

@Data
public class SignalData {
	public static final int TYPE_NOT_DEF = 0;
	public static final int TYPE_BYTE = 1;
	public static final int TYPE_SHORT = 2;
	public static final int TYPE_INT = 3;
	public static final int TYPE_LONG = 4;
	public static final int TYPE_FLOAT = 5;
	public static final int TYPE_DOUBLE = 6;
	public static final int TYPE_UBYTE = 7;
	public static final int TYPE_USHORT = 8;
	public static final int TYPE_UINT = 9;
	public static final int TYPE_ULONG = 10;

	public short version;
	// Header size in bytes.
	public short headerSize;
	// Signal Id.
	public int signal;
	// MeasurementInfo Id:
	// * Identifies the corresponding measurement information
	// * Id is a 16 byte UUID
	public String measurementId;
	// Signal deltaX. Signal values: sample index:(0, 1, 2, ...) * deltaX
	public double deltaX;
	// Scalingfactor. The measured sample values must be multiplied with this
	// value in order to get the right measurement unit. E.g. value[mm]=value*scalingfactor
	public double scalingFactor;
	public double offset;
	// Time when the signal has been recorded.
	public long timestamp;
	// Compression method for data[] stream. See DataLoader.COMPRESSION_* values.
	public int compression;
	// Type of single data samples. See TYPE_* values above.
	public int sampleType;
	// Number of samples.
	public long sampleCount;
	// Size of data[] stream in bytes. If signal is not compressed, it equals
	// sampleCount * getSampleSize().
	public long byteCount;
	// Checksum for contigous data[] stream
	public short dataChecksum;
	// Checksum for the header fields.
	public short headerChecksum;
	// Sample values
	public double[] samples;

	/**
	 * Bytes per sample for sampleType. Undefined or unknown types give 0, which makes the expected
	 * uncompressed size 0.
	 */
	public long getSampleSize() {
		switch (this.sampleType) {
			case TYPE_NOT_DEF:
				return 0;
			case TYPE_BYTE:
				return 1;
			case TYPE_SHORT:
				return 2;
			case TYPE_INT:
				return 4;
			case TYPE_LONG:
				return 8;
			case TYPE_FLOAT:
				return 4;
			case TYPE_DOUBLE:
				return 8;
			case TYPE_UBYTE:
				return 1;
			case TYPE_USHORT:
				return 2;
			case TYPE_UINT:
				return 4;
			case TYPE_ULONG:
				return 8;
			default:
				return 0;
		}
	}

	/**
	 * Reads one sample and moves the buffer forward by getSampleSize() bytes. Unsigned bytes and
	 * shorts are widened to non-negative values. Undefined or unknown types return 0 and consume
	 * nothing.
	 */
	public double loadValue(ByteBuffer bb) {
		switch (this.sampleType) {
			case TYPE_NOT_DEF:
				return 0;
			case TYPE_BYTE:
				return bb.get();
			case TYPE_SHORT:
				return bb.getShort();
			case TYPE_INT:
				return bb.getInt();
			case TYPE_LONG:
				return bb.getLong();
			case TYPE_FLOAT:
				return bb.getFloat();
			case TYPE_DOUBLE:
				return bb.getDouble();
			case TYPE_UBYTE:
				return ByteTool.unsignByte(bb.get());
			case TYPE_USHORT:
				return ByteTool.unsignShort(bb.getShort());
			case TYPE_UINT:
				return bb.getInt(); // TODO: what if value is too big?
			case TYPE_ULONG:
				return bb.getLong(); // TODO: what if value is too big?
			default:
				return 0;
		}
	}
}
