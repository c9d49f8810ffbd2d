/*
 * Checks OilPackUtil.encode on a gzip payload and on bytes equal to the start flag. After
 * unescaping, the first test reads the frame at fixed offsets. Those are the flag, two zero bytes,
 * the first code at 3, five BCD bytes holding the payload length plus one, the second code at 9,
 * the payload, then CRC bytes over everything between the flag and the CRC.
 */
package com.lanroro.oilpack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanroro.util.CRCUtil;
import com.lanroro.util.ZipUtil;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

/** The crash report frame MainActivity sends: gzip payload, header, codes, BCD length, CRC. */
public class OilPackUtilTest {

    @Test
    public void encodeFramesAGzipPayloadWithLengthAndCrc() throws Exception {
        byte[] report = "crash report body".getBytes(StandardCharsets.UTF_8);
        byte[] data = ZipUtil.gZip(report);
        // Gzip output can contain 0xFA, so the frame is unescaped before the fixed offsets are
        // read.
        byte[] frame = unescape(new OilPackUtil().encode((byte) 1, (byte) 7, data));

        assertEquals((byte) 0xFA, frame[0]);
        assertArrayEquals(new byte[]{0, 0}, Arrays.copyOfRange(frame, 1, 3));
        assertEquals(1, frame[3]);
        // Five BCD bytes hold ten digits: a 30-byte payload reads 0000000031, and stripping the
        // zeros leaves 31.
        assertEquals(String.valueOf(data.length + 1), OilPackUtil.bcd2Str(Arrays.copyOfRange(frame, 4, 9)).replaceFirst("^0+", ""));
        assertEquals(7, frame[9]);
        byte[] payload = Arrays.copyOfRange(frame, 10, 10 + data.length);
        assertArrayEquals(report, gunzip(payload));

        byte[] crc = Arrays.copyOfRange(frame, 10 + data.length, frame.length);
        byte[] full = OilPackUtil.intToBytes2(CRCUtil.doCrc(Arrays.copyOfRange(frame, 1, 10 + data.length)));
        // The CRC bytes are compared with the last ones of the four that intToBytes2 returns.
        assertArrayEquals(Arrays.copyOfRange(full, 4 - crc.length, 4), crc);
    }

    @Test
    public void everyStartFlagAfterTheFirstByteIsDoubled() {
        // The first code and the payload's first byte are both 0xFA and each is doubled. The extra
        // code byte shifts everything after it one place right, putting the payload at 11.
        byte[] frame = new OilPackUtil().encode((byte) 0xFA, (byte) 2, new byte[]{(byte) 0xFA, 5});
        assertEquals((byte) 0xFA, frame[0]);
        assertEquals((byte) 0xFA, frame[3]);
        assertEquals((byte) 0xFA, frame[4]);
        assertArrayEquals(new byte[]{(byte) 0xFA, (byte) 0xFA, 5}, Arrays.copyOfRange(frame, 11, 14));
    }

    private static byte[] unescape(byte[] frame) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(frame[0]);
        // Keeps the first byte as is and, after each later 0xFA, skips the next byte, undoing the
        // doubling.
        for (int i = 1; i < frame.length; i++) {
            out.write(frame[i]);
            if (frame[i] == (byte) 0xFA) {
                i++;
            }
        }
        return out.toByteArray();
    }

    private static byte[] gunzip(byte[] data) throws Exception {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        }
    }
}
