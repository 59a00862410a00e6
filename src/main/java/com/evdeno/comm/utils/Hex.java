package com.evdeno.comm.utils;

import java.io.UnsupportedEncodingException;

public class Hex {
    /**
     * Used to build output as Hex
     */
    private final static char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Used to build output as Hex
     */
    private final static char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    /**
     * Converts an array of bytes into an array of characters
     * representing the hexadecimal values of each byte in order.
     * The returned array will be double the length of the passed array,
     * as it takes two characters to represent any given byte.
     *
     * @param data a byte[] to convert to Hex characters
     * @return A char[] containing hexadecimal characters in lower case
     */
    public static char[] Bytes2HexCharGLw(final byte[] data) {
        return Bytes2HexCharG(data, true);
    }

    /**
     * Converts an array of bytes into an array of characters
     * representing the hexadecimal values of each byte in order.
     * The returned array will be double the length of the passed array,
     * as it takes two characters to represent any given byte.
     * <p>
     * Return: 返回如 ("94DF") 的内容
     *
     * @param data       a byte[] to convert to Hex characters
     * @param toLowerCase <code>true</code> converts to lower case, <code>false</code> to upper case
     * @return A char[] containing hexadecimal characters
     */
    public static char[] Bytes2HexCharG(final byte[] data,
                                        final boolean toLowerCase) {
        return Bytes2HexCharG(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    /**
     * Converts an array of bytes into an array of characters
     * representing the hexadecimal values of each byte in order.
     * The returned array will be double the length of the passed array,
     * as it takes two characters to represent any given byte.
     * <p>
     * Return: 返回如 ("94DF") 的内容
     *
     * @param data     a byte[] to convert to Hex characters
     * @param toDigits an array of Hex character values used to build string
     * @return A char[] containing hexadecimal characters
     */
    protected static char[] Bytes2HexCharG(final byte[] data,
                                           final char[] toDigits) {
        final int l = data.length;
        // Each input byte becomes two output chars, high nibble first; an empty array gives an
        // empty result and a null array throws before anything is written.
        final char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking with 0xF0 before the unsigned shift keeps the index in 0..15 even for
            // negative bytes, e.g. (byte)0x94 gives index 9, not a sign-extended value.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }


    /**
     * 将数字转换成Hex字符串。
     * 如 return: "94df"
     *
     * @param data a byte[] to convert to Hex characters
     * @return A String containing hexadecimal characters in lower case
     */
    public static String Bytes2HexStrLw(final byte[] data) {
        return Bytes2HexStr(data, true);
    }

    public static String Bytes2HexStr(final byte[] data, final boolean toLowerCase) {
        return Bytes2HexStr(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    protected static String Bytes2HexStr(final byte[] data, final char[] toDigits) {
        return new String(Bytes2HexCharG(data, toDigits));
    }


    /**
     * 将数字转换成Hex字符串数组。
     * 每个元素 均为两个字符加一个空格，即16进制0表示成"00 "
     *
     * @param bytes
     * @return
     */
    public static String[] Bytes2HexStr00G(byte[] bytes) {
        String[] result = new String[bytes.length];

        for (int i = 0; i < bytes.length; i++) {
            // Java formats a byte with %X as its two's-complement value, so -1 prints "FF " rather
            // than "-1"; every element ends with a trailing space.
            result[i] = String.format("%02X ", bytes[i]);
        }
        return result;
    }

    /**
     * byte 数组转Hex
     * 加强版，检测字符是否存在 ASCII为16-255的字符Byte2hex，ASCII为1-15的字符自动在前边加"0"，适用Hex 标准化显示
     *
     * @param bytes
     * @return String
     * 0x03会出现问题，需要在前面补上0， <b 0x03 -> "03" 才行的
     */
    public static final String Bytes2HexStr_f(byte[] bytes) {
        // A null array gives an empty string rather than an exception.
        if (bytes == null) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer(bytes.length);
            String sTemp;
            for (int i = 0; i < bytes.length; i++) {
                // The 0xFF mask turns a negative byte into 0..255 before formatting, so (byte)0x94
                // gives "94" and not "ffffff94".
                sTemp = Integer.toHexString(0xFF & bytes[i]);
                // Values below 0x10 format as a single digit, so a leading zero keeps every byte
                // two chars wide, e.g. 0x03 becomes "03".
                if (sTemp.length() < 2)
                    sb.append(0);
                sb.append(sTemp.toUpperCase());
            }
            return sb.toString();
        }
    }

    public static byte[] HexStr2Bytes(final String data) {
        return HexChars2Bytes(data.toCharArray());
    }

    /**
     * Hex字符串转byte数组，空字符串返回null
     */
    public static byte[] HexStr2Bytes_f(String data) {
        // Null and empty input both return null rather than an empty array.
        if (data != null && !data.equals("")) {
            String upper = data.toUpperCase();
            // An odd trailing char is dropped, since the length is halved with integer division,
            // e.g. "ABC" decodes as one byte 0xAB.
            int length = upper.length() / 2;
            char[] chars = upper.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                // charToByte returns -1 for a non-hex char, and OR-ing -1 into the result sets
                // every bit, so bad input yields 0xFF-like bytes instead of an error.
                bytes[i] = (byte) (charToByte(chars[pos]) << 4 | charToByte(chars[pos + 1]));
            }
            return bytes;
        }
        return null;
    }

    public static byte[] HexStr00G2BytesG(String[] list) {

        byte[] bytes = new byte[list.length];
        for (int i = 0; i < list.length; i++) {
            // Each element may carry the trailing space from Bytes2HexStr00G only if it is trimmed
            // first, since parseInt rejects whitespace; values up to "FF" wrap into negative bytes
            // through the cast.
            bytes[i] = (byte) Integer.parseInt(list[i], 16);
        }

        return bytes;
    }

    public static byte HexStr002Bytes(String data) {
        return (byte) Integer.parseInt(data, 16);
    }


    /**
     * Converts an array of characters representing hexadecimal values into an
     * array of bytes of those same values. The returned array will be half the
     * length of the passed array, as it takes two characters to represent any
     * given byte. An exception is thrown if the passed char array has an odd
     * number of elements.
     *
     * @param data An array of hex characters to convert to bytes
     * @return A byte array containing binary data decoded from
     * the supplied char array.
     * @throws RuntimeException Thrown if an odd number or illegal of characters
     *                          is supplied
     */
    public static byte[] HexChars2Bytes(final char[] data) {
        final int len = data.length;
        // An odd length is rejected up front, so the loop can always read data[j] and data[j + 1]
        // in pairs.
        if ((len & 0x01) != 0) {
            throw new RuntimeException("Odd number of characters.");

        }
        final byte[] out = new byte[len >> 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; j < len; i++) {
            // toDigit accepts both upper and lower case and throws with the offending index,
            // unlike charToByte.
            int f = toDigit(data[j], j) << 4;
            j++;
            f = f | toDigit(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }
        return out;
    }

    public static int HexStr2Int(String data) {   //Hex 转为十进制
        return Integer.parseInt(data, 16); // 2个字符=一个字节，、4个字节=1个int
    }

    /**
     * 大写Hex字符转数值，非法字符返回-1
     */
    public static byte charToByte(char c) {
        // Only upper-case digits match; lower-case 'a' gives -1 just like any other illegal char.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Converts a single character, s, to its equivalent hexadecimal value.
     * An exception is thrown if the passed character is not
     * legal in Hex
     *
     * @param ch    a character to be converted to Hex
     * @param index the index in the array of the character
     *              causing the error
     * @return The hexadecimal value of character
     * @throws RuntimeException Thrown if ch is an illegal hex character
     */
    protected static int toDigit(final char ch, final int index) {
        // Character.digit also accepts non-ASCII Unicode digits, so the accepted set is wider than
        // 0-9, a-f and A-F.
        final int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new RuntimeException("Illegal hexadecimal character " + ch
                    + " at index " + index);
        }
        return digit;
    }


    public static String SUcs2toUtf8(String strData) {
        String smsc = null;
        try {

            // Encoding and decoding with the same charset round-trips the text; a null is returned
            // only if the charset lookup throws.
            smsc = new String(strData.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return smsc;

    }

    /**
     * 字符串每个字符（BMP）转为16进制字符串
     *
     * @return
     */
    public static String SUcs2toHexStr(String strData) {
        String hStr = "";


        for (int i = 0; i < strData.length(); i++) {
            // A char is 16 bits, so each is padded to four hex digits.
            String h = Integer.toHexString(strData.charAt(i));
            while (h.length() < 4) {
                h = "0" + h;
            }
            hStr += h;
        }

        return hStr;
    }

    /**
     * 中文转换utf8的Hex字符串
     *
     * @return
     */
    public static String SUcs2toHexStrUTF8(String strData) {
        String hStr = "";

        try {
            byte[] bData = strData.getBytes("UTF-8");
            // Each UTF-8 byte becomes two upper-case hex digits, so a three-byte Chinese char
            // gives six digits.
            hStr = Bytes2HexStr_f(bData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hStr;
    }

    public static byte[] SUcs2toAsciiArray(String strData) {
        byte[] bytes = null;
        try {
            bytes = strData.getBytes("ascii");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }


    public static String HexStrtoStrUTF8(String data) {
        // An odd trailing char is ignored; a pair that fails to parse is logged and leaves its
        // byte as 0 while the loop continues.
        int j = data.length() / 2;
        byte[] bytes = new byte[j];
        for (int i = 0; i < j; i++) {
            int begin = i * 2;
            int end = begin + 2;
            try {
                bytes[i] = (byte) (Integer.parseInt(data.substring(begin, end), 16) & 0xff);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            // If decoding fails the original hex string is returned unchanged.
            data = new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static String HexStrtoStr(String data) {
        int j = data.length() / 2;
        byte[] bytes = new byte[j];

        for (int i = 0; i < j; i++) {
            int begin = i * 2;
            int end = begin + 2;
            try {
                bytes[i] = (byte) (Integer.parseInt(data.substring(begin, end), 16) & 0xff);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            // Uses the platform default charset, so the result depends on the device setting.
            data = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static String NewStrFromBytes(byte[] data) {
        return new String(data).trim();
    }

    public static String NewStrFromHexStr(String data) {
        return new String(HexStr2Bytes(data)).trim();
    }

    public static String unionHexStr00G(String[] strGroup) {
        String allstr = "";
        for (int i = 0; i < strGroup.length; i++) {

            allstr += strGroup[i];

            // The parse result is discarded; a non-hex element throws NumberFormatException after
            // it has already been appended.
            Integer.parseInt(strGroup[i], 16);//非Hex字符串会抛异常，用来校验
        }
        return allstr;
    }

    /**
     * 末尾CRC的String堆
     */
    public static String unionHexStr00G_EndCRC(String[] strGroup) {
        String allstr = "";
        int CRC = 0;
        for (int i = 0; i < strGroup.length; i++) {

            allstr += strGroup[i];
            // The checksum is the plain sum of all element values, and only its low byte is
            // appended, e.g. "F0" and "20" sum to 0x110 and append "10".
            CRC += Integer.parseInt(strGroup[i], 16);
        }
        String crc_alps = Integer.toHexString(CRC & 255);
        // Pads a one-digit checksum to two, so the appended suffix is always exactly two
        // lower-case chars.
        crc_alps = crc_alps.length() == 1 ? ("0" + crc_alps) : crc_alps;

        return allstr + crc_alps;
    }

    /**
     * CRC8校验计算
     *
     * @param data
     * @param dataLength
     * @return
     */
    public static byte CRC8_Check(byte[] data, int dataLength) {
        int crc8 = 0x00;    //计算的CRC寄存器初始值0x00
        final int polynomial = 0x18;//CRC8除数0x18

        // Only the first dataLength bytes are read; a dataLength larger than data throws.
        int[] idata = new int[dataLength];
        for (int i = 0; i < dataLength; i++)  //byte转换unsigned值
        {
            idata[i] = data[i] & 0xFF;
        }

        for (int i = 0; i < dataLength; i++) {
            for (byte j = 0; j < 8; j++) {
                // Bits are consumed least-significant first, the current data bit being XOR-ed
                // with the register's low bit.
                if (((crc8 ^ idata[i]) & 0x01) == 0x01) {
                    // When the feedback bit is 1, 0x80 re-inserts that bit at the top after the
                    // shift, making this a reflected CRC-8 with a 0x00 start value.
                    crc8 = ((crc8 ^ polynomial) >> 1) | 0x80;
                } else {
                    crc8 >>= 1;
                }
                // 处理下一位
                idata[i] >>= 1;
            }
        }
        return (byte) crc8;
    }

    /**
     * 某个值对应的16进制
     *
     * @param p1
     * @return
     */
    public static String GetOneValueHexStr(byte p1) {
        String srcstr = String.format("%02X", p1); //大写字母
        return srcstr;
    }

    /**
     * 16进制皆表示
     *
     * @param p2
     * @return
     */
    public static String GetOneValueHexStr(short p2) {
        String srcstr = String.format("%04X", p2); //大写字母
        return srcstr;
    }

    /**
     * 16进制皆表示
     *
     * @param p4
     * @return
     */
    public static String GetOneValueHexStr(int p4) {
        String srcstr = String.format("%08X", p4); //大写字母
        return srcstr;
    }

    /**
     * 16进制皆表示
     *
     * @param p8
     * @return
     */
    public static String GetOneValueHexStr(long p8) {
        String srcstr = String.format("%016X", p8); //大写字母
        return srcstr;
    }


    public static String GetByte8BitStr(byte data) {
        String srcstr = "";

        // Builds an eight-char '0'/'1' string, most significant bit first, e.g. 0x05 gives
        // "00000101".
        srcstr += (byte) ((data >> 7) & 1);
        srcstr += (byte) ((data >> 6) & 1);
        srcstr += (byte) ((data >> 5) & 1);
        srcstr += (byte) ((data >> 4) & 1);
        srcstr += (byte) ((data >> 3) & 1);
        srcstr += (byte) ((data >> 2) & 1);
        srcstr += (byte) ((data >> 1) & 1);
        srcstr += (byte) ((data >> 0) & 1);

        return srcstr;
    }

    public static byte[] GetByte8BitG(byte data) {
        byte[] bytes = new byte[8];

        // Index 0 receives the least significant bit, the reverse of GetByte8BitStr; the
        // arithmetic shift on a negative byte does not affect the eight bits read.
        bytes[0] = (byte) (data & 1);
        data >>= 1;

        bytes[1] = (byte) (data & 1);
        data >>= 1;

        bytes[2] = (byte) (data & 1);
        data >>= 1;

        bytes[3] = (byte) (data & 1);
        data >>= 1;

        bytes[4] = (byte) (data & 1);
        data >>= 1;

        bytes[5] = (byte) (data & 1);
        data >>= 1;

        bytes[6] = (byte) (data & 1);
        data >>= 1;

        bytes[7] = (byte) (data & 1);
        data >>= 1;

        return bytes;
    }

    public static byte SetByte8G(byte[] data) {
        byte b = (byte) 0;

        // Walks from index 7 down so index 7 ends up as the top bit, undoing GetByte8BitG; any
        // value other than 1 counts as 0.
        for (int i = 7; i >= 0; i--) {
            if (data[i] == (byte) 1)
                b = (byte) ((b << 1) | (byte) 1);
            else
                b = (byte) ((b << 1) | (byte) 0); //因为左移了，需要再设置0
        }

        return b;
    }

    /**
     * 标志位1,0
     *
     * @param data
     * @param bit
     * @return
     */
    //int型的mask 會主動轉成 Int
    public static boolean BitMask1(byte data, int bit) {    //把 byte unsign
        // Returns true only when every bit in the mask is set, not any one of them.
        return ((SignToUnSig(data) & bit) == bit);
    }

    public static boolean BitMask1(int data, int bit) {
        return ((SignToUnSig(data) & bit) == bit);
    }

    public static boolean BitMask1(short data, int bit) {
        return ((SignToUnSig(data) & bit) == bit);
    }


    public static int SignToUnSig(byte data) { //把 byte unsign
        return data & 0XFF;
    }

    public static int SignToUnSig(int data) {
        // The mask on an int keeps all 32 bits, so the value is returned unchanged and may stay
        // negative.
        return data & 0XFFFFFFFF;
    }

    public static int SignToUnSig(short data) {
        return data & 0XFFFF;
    }

    /**
     * bit 0~7
     *
     * @param data
     * @param bit
     * @return
     */
    public static byte GetBit(byte data, int bit) {
        // For byte and short the arithmetic shift copies the sign bit, so bits past the type width
        // read as 1 on negative values.
        return (byte) ((data >> bit) & 1);
    }

    public static short GetBit(short data, int bit) {
        return (short) ((data >> bit) & 1);
    }

    public static int GetBit(int data, int bit) {
        return ((data >> bit) & 1);
    }

    /**
     * bit 0~7
     *
     * @param data
     * @param bit
     * @return
     */
    public static boolean BitIs1(byte data, int bit) {
        return (GetBit(data, bit) == 1);
    }

    public static boolean BitIs1(short data, int bit) {
        return (GetBit(data, bit) == 1);
    }

    public static boolean BitIs1(int data, int bit) {
        return (GetBit(data, bit) == 1);
    }


    public static byte SetBit(byte data, int bit) {

        // bit should be 0..7 here; a higher bit is set in the int and then lost by the narrowing
        // cast.
        return (byte) (data | (1 << bit));
    }

    public static int SetBit(int data, int bit) {

        return (data | (1 << bit));
    }

    public static short SetBit(short data, int bit) {
        return (short) (data | (1 << bit));

    }

    public static byte ClrBit(byte data, int bit) {
        return (byte) (data & (~(1 << bit)));
    }


    public static short ClrBit(short data, int bit) {
        return (short) (data & (~(1 << bit)));
    }

    public static int ClrBit(int data, int bit) {
        return (data & (~(1 << bit)));
    }

    /**
     * 2byte 合成 int，byte「0」为低位、byte「1」为高位
     *
     * @param b
     * @return
     */
    public static int bytes2ToInt(byte[] b) {
        // Little-endian: b[0] is the low byte; the masks stop sign extension, so the result is
        // always 0..65535.
        return (b[1] << 8) & 0xff00 | (b[0]) & 0x00ff;
    }

    /**
     * 高位byte data1、低位byte data0 合成 int
     */
    public static int byte2sToInt(byte data1, byte data0) {
        return (data1 << 8) & 0xff00 | (data0) & 0x00ff;
    }

    /**
     * byte3 byte2 byte1 byte0 合成 int，data3为最高位
     */

    public static int byte4sToInt(byte data3, byte data2, byte data1, byte data0) {
        // Each shifted byte is masked so that a negative lower byte cannot set the higher bits
        // through sign extension.
        return (data3 << 24) & 0xff000000
                | (data2 << 16) & 0x00ff0000
                | (data1 << 8) & 0x0000ff00
                | (data0 << 0) & 0x000000ff;
    }

    /**
     * 低字节存byte「0」、高字节存byte「1」
     * 如 0x123C 放到byte 递增 「3C，12」
     */

    public static byte[] shortToByte(short number) {
        byte[] b = new byte[2];

        int temp = number;
        for (int i = 0; i < b.length; i++) {
            // Little-endian: the low byte goes first, e.g. 0x123C gives {0x3C, 0x12}.
            b[i] = Integer.valueOf(temp & 0xff).byteValue();// 将最低位保存在最低位
            temp = temp >> 8; // 向右移8位

        }

        return b;
    }

    /**
     * 2byte 合成 short，byte「0」为低位、byte「1」为高位。
     * 如 「3C，12」放到 short 0x123C
     *
     * @param b
     * @return
     */
    public static short byteToShort(byte[] b) {
        short l = 0;
        for (int i = 0; i < 2; i++) {
            short c, c1;
            c = b[i];
            // Masking to 0..255 before the shift keeps a negative low byte from setting the high
            // byte.
            c = (short) (c & 0xff);
            c1 = c;
            c1 = (short) (c1 << (8 * i));
            l = (short) (l | c1);
        }
        return l;
    }

    public static byte[] intToByte(int number) {
        int temp = number;
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            b[i] = Integer.valueOf(temp & 0xff).byteValue();// 将最低位保存在最低位
            temp = temp >> 8; // 向右移8位
        }

        return b;
    }

    public static int bytes4ToInt(byte[] b) {

        int l = 0;
        for (int i = 0; i < 4; i++) {
            int c, c1;
            c = b[i];
            // Without this mask a negative byte would sign-extend and overwrite all higher bytes
            // in the OR.
            c = c & 0xff;
            c1 = c << (8 * i);
            l = l | c1;
        }
        return l;
    }


    /**
     * long 转byte数组，data[0]为最低字节
     *
     * @param value
     * @return
     */
    public static byte[] longToByte(long value) {
        byte[] data = new byte[8];
        for (int i = 0; i < data.length; i++) {
            data[i] = Long.valueOf(value & 0xff).byteValue();// 将最低位保存在最低位
            value >>= 8; // 向右移8位
        }

        return data;
    }

    /**
     * 8byte 合成 long，byte「0」为最低位
     *
     * @return
     */
    public static long byteToLong(byte[] b) {
        long l = 0;
        for (int i = 0; i < 8; i++) {
            // The cast to long comes before the shift; an int shift by 32 or more would wrap and
            // lose the upper bytes.
            l |= (long) (b[i] & 0xff) << (8 * i);
        }
        return l;
    }

    /**
     * 在src中查找sub，返回匹配末尾字节的下标，未找到返回-1
     */
    public static int BytesContainBytes_R(byte[] src, byte[] sub) {
        if (src != null && sub != null) {
            int i = 0;
            int matched = 0;
            while (i < src.length) {
                // An empty sub throws here, since sub[0] is read before any length check.
                if (src[i] == sub[matched]) {
                    matched++;
                    if (matched == sub.length) {
                        // Returns the index of the last matched byte, not the first.
                        return i;
                    }
                } else if (matched > 0) {
                    // 从上次起点的下一字节重新开始匹配
                    i = i - matched + 1;
                    matched = 0;
                    // Every later start position, including overlapping ones, is retried, so "AAB"
                    // in "AAAB" is found.
                    continue;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * 在src中查找sub，返回匹配起始字节的下标，未找到返回-1
     */
    public static int BytesContainBytes_L(byte[] src, byte[] sub) {
        if (src != null && sub != null) {
            int i = 0;
            int matched = 0;
            while (i < src.length) {
                if (src[i] == sub[matched]) {
                    matched++;
                    if (matched == sub.length) {
                        i++;
                        // After the increment, i minus the match length is the index of the first
                        // matched byte.
                        return i - matched;
                    }
                } else if (matched > 0) {
                    // 从上次起点的下一字节重新开始匹配
                    i = i - matched + 1;
                    matched = 0;
                    continue;
                }
                i++;
            }
        }
        return -1;
    }


    public static void MyTest() {

        StringBuffer   sBuffer   =  new StringBuffer();
        byte[] b = {0x31, 0x32, 0x33};
        char[] key = new char[3];
        for(int i = 0;  i < key.length;  i++)
        {
            key[i] = (char)b[i];
        }
        sBuffer.append(key).toString();

        try {
            "123456".getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String s = Hex.Bytes2HexStr_f("123456".getBytes());
        char[] cs = s.toCharArray();
        String restored = new String(Hex.HexChars2Bytes(cs));
        LLog.SystemOut("", ("转换前：" + "123456"));
        LLog.SystemOut("", ("转换后：" + s));
        LLog.SystemOut("", ("还原后：" + restored));

        GetByte8BitStr((byte) SignToUnSig(SetByte8G(GetByte8BitG((byte) -128))));
        SignToUnSig((byte) -128);
        SignToUnSig((byte) -127);
        LLog.SystemOut("", "GetBit(test1,8)=" + GetOneValueHexStr(GetBit(256, 8)));
        LLog.SystemOut("", "GetBit(test2,15)=" + GetOneValueHexStr(GetBit(32768, 15)));
        LLog.SystemOut("", "SetBit(test1,7)=" + GetOneValueHexStr(SetBit(256, 7)));
        LLog.SystemOut("", "SetBit(test2,7)=" + GetOneValueHexStr(SetBit(32768, 7)));
        LLog.SystemOut("", "ClrBit(test1,7)=" + GetOneValueHexStr(ClrBit(256, 7)));
        LLog.SystemOut("", "ClrBit(test2,7)=" + GetOneValueHexStr(ClrBit(32768, 7)));
        LLog.SystemOut("", "BitIs1(test1,7)=" + BitIs1(256, 7));
        LLog.SystemOut("", "BitIs1(test2,7)=" + BitIs1(32768, 7));
        LLog.SystemOut("", "BitMask1(test1,0x0100)=" + BitMask1(256, 256));
        LLog.SystemOut("", "BitMask1(test2,0x8000)=" + BitMask1(32768, 32768));
        LLog.SystemOut("", "BitIs1(test1,8)=" + BitIs1(256, 8));
        LLog.SystemOut("", "BitIs1(test2,15)=" + BitIs1(32768, 15));
    }
}
