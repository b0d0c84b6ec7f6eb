/*
 * Reads a channel string stored at the very end of an APK file. Read backwards from the end, the
 * layout is an eight-byte magic tag, then a two-byte little-endian length, then that many bytes of
 * UTF-8 channel text. A missing tag or a non-positive length gives an empty string, while any read
 * error gives null.
 */
package com.bytedance.ads.convert.hume.readapk.channel;

import java.io.DataInput;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 从 apk 末尾的 magic tag 之前读取 channel
 */
public class ApkChannelReader {
    static final byte[] magicTag = new byte[]{
            0x6c, 0x74, 0x6c, 0x6f,
            0x76, 0x65, 0x7a, 0x68};

    /**
     * 读取出 apk 中的 channel，不存在返回 empty 串，读取出错返回 null
     */
    public static String readChannelFromApk(File apkFile) {
        RandomAccessFile file = null;
        String result = null;
        try {
            file = new RandomAccessFile(apkFile, "r");
            long length = file.length();

            byte[] bytes = new byte[magicTag.length];
            // For a 1000-byte file the tag occupies bytes 992 to 999 and the length bytes 990 and
            // 991, and a length of 10 puts the channel at 980 to 989; a file shorter than eight
            // bytes gives a negative seek, which throws and ends in null.
            long position = length - bytes.length;
            file.seek(position);
            file.readFully(bytes);
            if (!matchesMagic(bytes)) {
                // magic tag 不匹配则认为不存在 channel 返回空串
                return "";
            }
            // 读取记录长度
            position -= 2;
            file.seek(position);
            short curTagLength = readLittleEndianShort(file);
            if (curTagLength <= 0) {
                return "";
            }
            position -= curTagLength;
            file.seek(position);
            bytes = new byte[curTagLength];
            file.readFully(bytes);
            result = new String(bytes, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reads two bytes with the low byte first, so 0x10 0x00 gives 16; a high bit set in the second
     * byte gives a negative value, which the caller treats as no channel.
     */
    private static short readLittleEndianShort(DataInput in) throws IOException {
        byte[] bytes = new byte[2];
        in.readFully(bytes);
        ByteBuffer wrapped = ByteBuffer.wrap(bytes);
        wrapped.order(ByteOrder.LITTLE_ENDIAN);
        return wrapped.getShort(0);
    }

    private static boolean matchesMagic(byte[] bytes) {
        if (bytes.length != magicTag.length) {
            return false;
        }
        for (int i = 0; i < magicTag.length; i++) {
            if (bytes[i] != magicTag[i]) {
                return false;
            }
        }
        return true;
    }
}
