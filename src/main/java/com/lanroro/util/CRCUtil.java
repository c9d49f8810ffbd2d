package com.lanroro.util;

import java.util.zip.CRC32;

public class CRCUtil {

    /**
     * CRC-32 of the frame bytes, as the int OilPackUtil appends big-endian (leading zero bytes dropped).
     */
    public static int doCrc(byte[] bytes) {
        CRC32 crc32 = new CRC32();
        crc32.update(bytes, 0, bytes.length);
        return (int) crc32.getValue();
    }
}
