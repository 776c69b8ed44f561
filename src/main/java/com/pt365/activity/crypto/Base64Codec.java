/*
 * Converts between byte arrays and standard Base64 text: the A–Z, a–z, 0–9, '+', '/' alphabet with
 * '=' padding, through two lookup tables filled once in the static initializer. encode turns each
 * 3 input bytes into 4 characters and pads a 1- or 2-byte tail. decode first compacts out spaces,
 * tabs, CR and LF, requires a multiple of 4 characters and reverses the mapping. Both return null
 * for null input; decode also returns null for a bad length, an illegal character, or padding
 * whose unused bits are non-zero.
 */
package com.pt365.activity.crypto;

/**
 * <p>Base64 编解码实现.</p>
 */
public final class Base64Codec {

    private static final int ENCODE_GROUP_SIZE = 64;

    private static final int BITS_PER_GROUP = 24;

    private static final int BITS_PER_BYTE = 8;

    private static final int NIBBLE_SHIFT = 4 ;

    private static final int QUARTET_SIZE = 4;

    /**
     * As an int this is 0xFFFFFF80, so ANDing it with a byte is non-zero exactly when the byte is
     * negative.
     */
    private static final int SIGN_BIT_MASK = -128;

    /**
     * The decode table covers only 7-bit characters; isValidBase64Char rejects anything at or
     * above this size before indexing.
     */
    private static final int TABLE_SIZE = 128;

    private static char PAD_CHAR = '=';

    private static byte[] DECODE_TABLE = new byte[TABLE_SIZE];

    private static char[] ENCODE_TABLE = new char[ENCODE_GROUP_SIZE];

    static {
        int index;

        // 加载解码表.
        for (index = 0; index < TABLE_SIZE; ++index) {
            // Every entry starts at -1, so any character not assigned below counts as invalid.
            DECODE_TABLE[index] = -1; // invalid
        }
        for (index = 'Z'; index >= 'A'; index--) {
            DECODE_TABLE[index] = (byte) (index - 'A');
        }
        for (index = 'z'; index >= 'a'; index--) {
            // Lowercase follows the 26 uppercase letters ('a' is 26, 'z' is 51); digits then take
            // 52 to 61 ('0' is 52).
            DECODE_TABLE[index] = (byte) (index - 'a' + 'Z' - 'A' + 1);
        }
        for (index = '9'; index >= '0'; index--) {
            DECODE_TABLE[index] = (byte) (index - '0' + 'Z' - 'A' + 1 + 'z' - 'a' + 1);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // 加载编码表.
        for (index = 0; index <= 0x19; ++index) {
            ENCODE_TABLE[index] = (char) ('A' + index);
        }
        for (index = 0x1A; index <= 0x33; ++index) {
            ENCODE_TABLE[index] = (char) ('a' + index - 0x1A);
        }
        for (index = 0x34; index <= 0x3D; ++index) {
            ENCODE_TABLE[index] = (char) ('0' + index - 0x34);
        }
        ENCODE_TABLE[0x3E] = '+';
        ENCODE_TABLE[0x3F] = '/';
    }

    /**
     * 将指定的 Base64 编码符号串转换为字节数组.
     *
     * @param encoded Base64 编码符号串.
     *
     * @return 转换后的字节数组.
     */
    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }

        char[] base64Data = encoded.toCharArray();
        // 移除空白字符
        int len = stripWhitespace(base64Data);
        // For example, "QUJD\nRA==" compacts to 8 characters, giving 2 quartets; 7 characters left
        // after compaction return null.
        if (len % QUARTET_SIZE != 0) {
            return null; //长度错误.
        }

        int numberQuartet = len / QUARTET_SIZE;
        if (numberQuartet == 0) {
            return new byte[0]; //空字符串.
        }

        byte byteData[] = new byte[numberQuartet * 3];
        char charData0;
        char charData1;
        char charData2;
        char charData3;

        byte byteData0;
        byte byteData1;
        byte byteData2;
        byte byteData3;
        int group = 0;
        int byteIndex = 0;
        int dataIndex = 0;
        // Every quartet except the last is decoded here, with no padding allowed. The last one is
        // handled separately because it may end in one or two '='.
        for (; group < numberQuartet - 1; group++) {
            if (!isValidBase64Char(charData0 = base64Data[dataIndex++])
                || !isValidBase64Char(charData1 = base64Data[dataIndex++])
                || !isValidBase64Char(charData2 = base64Data[dataIndex++])
                || !isValidBase64Char(charData3 = base64Data[dataIndex++])) {
                return null; // 非法字符.
            }

            byteData0 = DECODE_TABLE[charData0];
            byteData1 = DECODE_TABLE[charData1];
            byteData2 = DECODE_TABLE[charData2];
            byteData3 = DECODE_TABLE[charData3];

            // Each quartet a,b,c,d of 6-bit values yields a<<2|b>>4, (b&0xf)<<4|c>>2 and c<<6|d.
            // For example, "QUJD" gives 16,20,9,3, which become 0x41,0x42,0x43.
            byteData[byteIndex++] = (byte) ((byteData0 << 2) | (byteData1 >> 4));
            byteData[byteIndex++] = (byte) (((byteData1 & 0xf) << 4) | ((byteData2 >> 2) & 0xf));
            byteData[byteIndex++] = (byte) (byteData2 << 6 | byteData3);
        }

        charData0 = base64Data[dataIndex++];
        charData1 = base64Data[dataIndex++];
        if (!isValidBase64Char(charData0) || !isValidBase64Char(charData1)) {
            return null; //非法字符.
        }

        byteData0 = DECODE_TABLE[charData0];
        byteData1 = DECODE_TABLE[charData1];
        charData2 = base64Data[dataIndex++];
        charData3 = base64Data[dataIndex++];
        if (!isValidBase64Char(charData2) || !isValidBase64Char(charData3)) {
            // "xx==" encodes one trailing byte; the low 4 bits of the second character must be
            // zero, so "QQ==" decodes to 0x41 but "QR==" is rejected.
            if (isPadChar(charData2) && isPadChar(charData3)) {
                if ((byteData1 & 0xf) != 0) {
                    return null; //非法字符.
                }

                // The result holds 3 bytes per full quartet plus 1; byteIndex equals 3*group here,
                // so the extra byte lands right after the copied ones.
                byte retval[] = new byte[3 * group + 1];
                System.arraycopy(byteData, 0, retval, 0, 3 * group);
                retval[byteIndex] = (byte) (byteData0 << 2 | byteData1 >> 4);
                return retval;
            } else if (!isPadChar(charData2) && isPadChar(charData3)) {
                byteData2 = DECODE_TABLE[charData2];
                if ((byteData2 & 3) != 0) {
                    return null; //非法字符.
                }

                byte retval[] = new byte[1 + 3 * group + 1];
                System.arraycopy(byteData, 0, retval, 0, 3 * group);
                retval[byteIndex] = (byte) (byteData0 << 2 | byteData1 >> 4);
                retval[byteIndex + 1] = (byte) ((byteData2 >> 2 & 0xf) | (byteData1 & 0xf) << 4);
                return retval;
            } else {
                return null; //非法字符.
            }
        } else {
            // With no padding, the full preallocated array is returned at its original size.
            byteData2 = DECODE_TABLE[charData2];
            byteData3 = DECODE_TABLE[charData3];

            byteData[byteIndex++] = (byte) (byteData0 << 2 | byteData1 >> 4);
            byteData[byteIndex++] = (byte) (((byteData1 & 0xf) << 4) | ((byteData2 >> 2) & 0xf));
            byteData[byteIndex++] = (byte) (byteData3 | byteData2 << 6);
            return byteData;
        }
    }

    /**
     * 将指定的字节数组内容编码为一个字符串.
     *
     * @param binaryData 待编码的二进制数据.
     *
     * @return 编码后的字符串.
     */
    public static String encode(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }

        // With 8 bits per byte, the remainder mod 24 is 0, 8 or 16, meaning 0, 2 or 1 pad
        // characters. For example, 5 bytes are 40 bits: one full triplet and a remainder of 16, so
        // 8 characters ending in one '='.
        int lengthDataBits = binaryData.length * BITS_PER_BYTE;
        if (lengthDataBits == 0) {
            return "";
        }

        int fewerThan24bits = lengthDataBits % BITS_PER_GROUP;
        int numberTriplets = lengthDataBits / BITS_PER_GROUP;
        int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1 : numberTriplets;
        char encodedData[] = new char[numberQuartet * QUARTET_SIZE];
        byte keep6bit = 0;
        byte byteData0 = 0;
        byte byteData1 = 0;
        byte byteData2 = 0;

        byte byteData;
        int encodedIndex = 0;
        int dataIndex = 0;

        for (int i = 0; i < numberTriplets; i++) {
            byteData0 = binaryData[dataIndex++];
            byteData1 = binaryData[dataIndex++];
            byteData2 = binaryData[dataIndex++];

            keep6bit = (byte) (byteData1 & 0xf);
            byteData = (byte) (byteData0 & 3);
            // Java's >> copies the sign bit into a negative byte, so XOR clears those bits. For
            // byte 0xFF, >> 2 gives -1, and XOR 0xC0 leaves 0x3F = 63, the correct top 6 bits. The
            // next two lines do the same with 0xF0 for 4 bits and 0xFC for 2 bits.
            byte miniByte0 = (byteData0 & SIGN_BIT_MASK) == 0 ? (byte) (byteData0 >> 2) : (byte) (byteData0 >> 2 ^ 0xc0);
            byte miniByte1 = (byteData1 & SIGN_BIT_MASK) == 0 ? (byte) (byteData1 >> 4) : (byte) (byteData1 >> 4 ^ 0xf0);
            byte miniByte2 = (byteData2 & SIGN_BIT_MASK) == 0 ? (byte) (byteData2 >> 6) : (byte) (byteData2 >> 6 ^ 0xfc);
            encodedData[encodedIndex++] = ENCODE_TABLE[miniByte0];
            // The second character joins byte 0's low 2 bits with byte 1's high 4. The third joins
            // byte 1's low 4 with byte 2's high 2, and the fourth is byte 2's low 6. For example,
            // 0x41,0x42,0x43 give 16,20,9,3, which is "QUJD".
            encodedData[encodedIndex++] = ENCODE_TABLE[byteData << 4 | miniByte1];
            encodedData[encodedIndex++] = ENCODE_TABLE[keep6bit << 2 | miniByte2];
            encodedData[encodedIndex++] = ENCODE_TABLE[byteData2 & 0x3f];
        }

        //如果 fewerThan24bits == 8，说明不足 3 字节，需要 2 个填充.
        if (fewerThan24bits == BITS_PER_BYTE) {
            byteData0 = binaryData[dataIndex];
            byteData = (byte) (byteData0 & 3);

            byte miniByte0 = (byteData0 & SIGN_BIT_MASK) == 0 ? (byte) (byteData0 >> 2) : (byte) (byteData0 >> 2 ^ 0xc0);

            encodedData[encodedIndex++] = ENCODE_TABLE[miniByte0];
            // With one byte left, its low 2 bits shifted up by 4 form the second character; 0x41
            // gives 16 and 16, so "QQ==".
            encodedData[encodedIndex++] = ENCODE_TABLE[byteData << NIBBLE_SHIFT];
            // The chained assignment evaluates both index increments, so the last two slots each
            // receive '='.
            encodedData[encodedIndex++] = encodedData[encodedIndex++] = PAD_CHAR;
        // 如果 fewerThan24bits == 16，说明不足 3 字节，需要 1 个填充.
        } else if (fewerThan24bits == BITS_PER_GROUP - BITS_PER_BYTE) {
            byteData0 = binaryData[dataIndex++];
            byteData1 = binaryData[dataIndex];
            keep6bit = (byte) (byteData1 & 0xf);
            byteData = (byte) (byteData0 & 3);

            byte miniByte0 = (byteData0 & SIGN_BIT_MASK) == 0 ? (byte) (byteData0 >> 2) : (byte) (byteData0 >> 2 ^ 0xc0);
            byte miniByte1 = (byteData1 & SIGN_BIT_MASK) == 0 ? (byte) (byteData1 >> 4) : (byte) (byteData1 >> 4 ^ 0xf0);

            encodedData[encodedIndex++] = ENCODE_TABLE[miniByte0];
            encodedData[encodedIndex++] = ENCODE_TABLE[miniByte1 | byteData << 4];
            // With two bytes left, the third character is only byte 1's low 4 bits shifted by 2;
            // its low 2 bits are zero, which decode checks.
            encodedData[encodedIndex++] = ENCODE_TABLE[keep6bit << 2];
            encodedData[encodedIndex++] = PAD_CHAR;
        }

        return new String(encodedData);
    }

    /**
     *  判断给定的字符是否合法的 Base64 编码符号.
     *
     *@param octect 待判断的字符.
     *
     *@return {@code true} 如果是 Base64 编码字符.
     */
    private static boolean isValidBase64Char(char octect) {
        // The length test runs first, so characters outside 0–127 never index the 128-entry table.
        return octect < TABLE_SIZE && DECODE_TABLE[octect] != -1;
    }

    /**
     * 判断指定的字符是否填充字符 '='
     *
     * @param octect 待判断的字符.
     *
     * @return true, 如果是填充字符.
     */
    private static boolean isPadChar(char octect) {
        return octect == PAD_CHAR;
    }

    /**
     * Compacts in place: non-whitespace characters move to the front and their count is returned.
     * Slots past that count keep old contents and must be ignored.
     */
    private static int stripWhitespace(char data[]) {
        if (data == null) {
            return 0;
        }

        int newSize = 0;
        int len = data.length;
        for (int ix = 0; ix < len; ix++) {
            if (isWhitespace(data[ix])) {
                continue;
            }

            data[newSize++] = data[ix];
        }

        return newSize;
    }

    private static boolean isWhitespace(char data) {
        return data == ' ' || data == '\r' || data == '\n' || data == '\t';
    }
}
