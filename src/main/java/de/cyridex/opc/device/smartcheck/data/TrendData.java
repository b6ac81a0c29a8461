/*
 * Holds one decoded trend record: header fields describing a series, plus a list of TrendValue
 * samples. Samples are made through newValue(), and their timestamps are read in microseconds or
 * milliseconds.
 */
package de.cyridex.opc.device.smartcheck.data;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Data
public class TrendData {

    public int version;
    public short headerSize;
    public int compression;
    public String trendUuid;
    public long lastTimestamp;
    public long firstTimestamp;
    public int valueCount;
    public double lowerPreAlarmLevel;
    public int byteCount;
    public short dataChecksum;
    public short headerChecksum;
    public List<TrendValue> values = new ArrayList<>();

    /**
     * TrendValue is a non-static inner class with a private constructor, so it is created only
     * here. The new value is not added to values.
     */
    public TrendValue newValue() {
        return new TrendValue();
    }

    @Getter @Setter
    @EqualsAndHashCode
    @ToString
    public class TrendValue {
        public static final int SIZE_OF = 32;

        public long timestamp;
        public double value;
        public double mainAlarmLevel;
        public byte preAlarmLevel;
        public byte alarmStatus;
        public boolean learning_mode_active;
        public float speed;

        private TrendValue() {}

        /**
         * Returns the same raw count as getTimestampInMicroSec.
         */
        @Deprecated
        public long getTimestamp() {
            return timestamp;
        }

        public long getTimestampInMilliSec() {
            // Integer division truncates, so 1234567 becomes 1234.
            return timestamp / 1000;
        }

        public long getTimestampInMicroSec() {
            return timestamp;
        }
    }
}
