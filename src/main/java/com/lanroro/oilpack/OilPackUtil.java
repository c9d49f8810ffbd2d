/*
 * Builds a byte frame around a payload: encode calls doPack for the header and body, runs CRCUtil
 * over every frame byte except the leading 0xFA, appends the CRC with leading zero bytes trimmed,
 * then doubles each later 0xFA byte. The static helpers supply the BCD conversion, left padding,
 * big-endian int split and hex dump that this path uses. Instances hold only the start flag and
 * the reserved bytes, which every frame copies.
 */
package com.lanroro.oilpack;

import com.lanroro.util.CRCUtil;

import java.util.ArrayList;
import java.util.List;

public class OilPackUtil {
    /**
     * First byte of every frame, and the one 0xFA that encode never doubles.
     */
    byte startFlag = (byte) 0xFA;
    /**
     * doPack copies these into bytes 1 and 2; the array is shared by reference, so changing its
     * contents changes every later frame.
     */
    byte[] reservedBytes = new byte[]{0x00, 0x00};

    public byte[] encode(byte functionCode, byte dataCode, byte[] data) {
        // The packed frame is data.length + 10 bytes, and the CRC input drops only the start flag,
        // so it is data.length + 9 bytes, e.g. 12 for a 3-byte payload.
        byte[] packedData = doPack(functionCode, dataCode, data);
        byte[] crcData = new byte[data.length + 9];
        System.arraycopy(packedData, 1, crcData, 0, packedData.length - 1);
        // The CRC comes back as 4, 3 or 2 bytes depending on its leading zeros, so the final frame
        // length varies with it.
        byte[] crc = doCrc(crcData);
        byte[] destData = new byte[packedData.length + crc.length];
        System.arraycopy(packedData, 0, destData, 0, packedData.length);
        System.arraycopy(crc, 0, destData, packedData.length, crc.length);
        List<Byte> byteList = new ArrayList<>();
        // Escaping runs after the CRC is appended, so CRC bytes equal to 0xFA are doubled too;
        // e.g. body bytes 05 FA 07 become 05 FA FA 07.
        for (int i = 0; i < destData.length; i++) {
            byteList.add(destData[i]);
            if (i != 0 && destData[i] == (byte) 0xFA) {//对除第一个字节外的每一个0xFA字节再添加一个0xFA
                byteList.add((byte) 0xFA);
            }
        }
        Byte[] objArr = byteList.toArray(new Byte[byteList.size()]);
        return toPrimitives(objArr);
    }

    /**
     * Unboxes each element, so a null entry would throw NullPointerException.
     */
    byte[] toPrimitives(Byte[] objects) {
        byte[] bytes = new byte[objects.length];
        for (int i = 0; i < objects.length; i++)
            bytes[i] = objects[i];      // Java 1.5+ style (auto unboxing)
        return bytes;
    }

    //打印报文
    public static String bytes2hex(byte[] bytes) {
        // Two lowercase hex digits per byte, high nibble first, with no separators; e.g. {0x0A,
        // 0xFA} gives "0afa".
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        String tab = "0123456789abcdef";
        for (byte aByte : bytes) {
            // Masking with 0xff turns the signed byte into 0..255 so the shift picks the right
            // nibble.
            int i = aByte & 0xff;
            sb.append(tab.charAt(i >> 4 & 15));
            sb.append(tab.charAt(i & 15));
        }
        return sb.toString();
    }

    private byte[] doPack(byte functionCode, byte dataCode, byte[] data) {
        // Layout: [0] start flag, [1..2] reserved, [3] function code, [4..8] length, [9] data
        // code, [10..] payload.
        byte[] res = new byte[data.length + 10];
        res[0] = startFlag;
        //两个预留字节
        byte[] reserved = reservedBytes;
        System.arraycopy(reserved, 0, res, 1, 2);
        //功能码
        res[3] = functionCode;
        //长度->数据长度+1，BCD编码后左补零至5字节
        byte[] lengthByte = str2Bcd(String.valueOf(data.length + 1));
        // For a 3-byte payload the length is 4, str2Bcd("4") gives {0x04}, and padding yields 00
        // 00 00 00 04 for bytes 4 to 8.
        if (lengthByte.length < 5) {
            lengthByte = left_pad(lengthByte, 5);
        }
        System.arraycopy(lengthByte, 0, res, 4, 5);
        //数据码
        res[9] = dataCode;
        //数据包
        System.arraycopy(data, 0, res, 10, data.length);
        return res;
    }

    private byte[] doCrc(byte[] crcBytes) {
        // CRCUtil.doCrc yields an int, which intToBytes2 splits big-endian into 4 bytes.
        int crc = CRCUtil.doCrc(crcBytes);
        //返回长度为4的byte数组
        byte[] result = intToBytes2(crc);
        // Both the full and the trimmed CRC are printed to standard output on every call.
        System.out.println("result:" + bytes2hex(result));
        byte[] dst = result;
        // At most two leading zero bytes are dropped: 0x0001ABCD gives 01 AB CD and 0x000000CD
        // gives 00 CD, so the CRC never gets shorter than 2 bytes.
        if (result[0] == 0) {
            dst = new byte[]{result[1], result[2], result[3]};
        }
        if (result[0] == 0 && result[1] == 0) {
            dst = new byte[]{result[2], result[3]};
        }
        System.out.println("result:" + bytes2hex(dst));
        return dst;
    }

    /**
     * left pad
     *
     * @param orig
     * @param length
     * @return
     */
    public static byte[] left_pad(byte[] orig, int length) {
        // Returns null when the target length is shorter than the input, and an equal-length copy
        // when they match; e.g. {0x04} padded to 5 gives 00 00 00 00 04.
        if (length < orig.length) {
            return null;
        }
        byte[] cat = new byte[length];
        for (int i = 0; i < length - orig.length; i++) {
            cat[i] = 0x0;
        }
        System.arraycopy(orig, 0, cat, length - orig.length, orig.length);
        return cat;
    }

    public static String bcd2Str(byte[] bytes) {
        // Each nibble is appended as its decimal value, so 0x23 adds "23". Then one leading '0' is
        // dropped, e.g. {0x01, 0x23} gives "123".
        StringBuffer temp = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
            temp.append((byte) (bytes[i] & 0x0f));
        }
        return temp.toString().substring(0, 1).equalsIgnoreCase("0") ? temp
                .toString().substring(1) : temp.toString();
    }

    public static byte[] str2Bcd(String asc) {
        int len = asc.length();
        // Odd-length input gets a leading "0" so the digits pair up; e.g. "123" becomes "0123" and
        // encodes to {0x01, 0x23}, while "" gives an empty array.
        int mod = len % 2;

        if (mod != 0) {
            asc = "0" + asc;
            len = asc.length();
        }

        byte abt[] = new byte[len];
        if (len >= 2) {
            len = len / 2;
        }

        byte bbt[] = new byte[len];
        abt = asc.getBytes();
        int j, k;

        // Each character pair forms one byte, with the first character in the high nibble. Digits
        // map to 0-9; lowercase letters map to 10 and up from 'a', and any other character is
        // taken relative to 'A'.
        for (int p = 0; p < asc.length() / 2; p++) {
            if ((abt[2 * p] >= '0') && (abt[2 * p] <= '9')) {
                j = abt[2 * p] - '0';
            } else if ((abt[2 * p] >= 'a') && (abt[2 * p] <= 'z')) {
                j = abt[2 * p] - 'a' + 0x0a;
            } else {
                j = abt[2 * p] - 'A' + 0x0a;
            }

            if ((abt[2 * p + 1] >= '0') && (abt[2 * p + 1] <= '9')) {
                k = abt[2 * p + 1] - '0';
            } else if ((abt[2 * p + 1] >= 'a') && (abt[2 * p + 1] <= 'z')) {
                k = abt[2 * p + 1] - 'a' + 0x0a;
            } else {
                k = abt[2 * p + 1] - 'A' + 0x0a;
            }

            int a = (j << 4) + k;
            byte b = (byte) a;
            bbt[p] = b;
        }
        return bbt;
    }

    //int到byte[] 由高位到低位
    public static byte[] intToBytes2(int i) {
        // Big-endian order: 0x12345678 yields {0x12, 0x34, 0x56, 0x78}.
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }
}
