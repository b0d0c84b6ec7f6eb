/*
 * Builds small files that start with a ZIP local-header signature and end in a channel trailer
 * made of the channel bytes, a two-byte little-endian length and ApkChannelReader.magicTag. It
 * then checks what readChannelFromApk returns for each. A well-formed trailer yields the UTF-8
 * channel, a missing tag, zero length or oversized length yields an empty string, and a three-byte
 * file yields null.
 */
package com.bytedance.ads.convert.hume.readapk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ApkChannelReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes 'P','K',3,4 and two zero bytes, then the given tail.
     */
    private File apk(byte[] tail) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{'P', 'K', 3, 4, 0, 0});
        out.write(tail);
        File file = folder.newFile();
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    /**
     * Writes the length low byte first; 0x8001, for example, becomes 0x01 then 0x80.
     */
    private static byte[] tail(byte[] channel, int length) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(channel);
        out.write(length & 0xff);
        out.write((length >> 8) & 0xff);
        out.write(ApkChannelReader.magicTag);
        return out.toByteArray();
    }

    @Test
    public void readsTheChannelBeforeTheTag() throws Exception {
        // The length field counts UTF-8 bytes, and these Chinese characters take three bytes each,
        // so the length exceeds the character count.
        byte[] channel = "应用宝-7".getBytes(StandardCharsets.UTF_8);
        assertEquals("应用宝-7", ApkChannelReader.readChannelFromApk(apk(tail(channel, channel.length))));
    }

    @Test
    public void noChannelGivesEmptyAndUnreadableGivesNull() throws Exception {
        assertEquals("", ApkChannelReader.readChannelFromApk(apk("no tag at the end".getBytes(StandardCharsets.UTF_8))));
        assertEquals("", ApkChannelReader.readChannelFromApk(apk(tail(new byte[0], 0))));
        // A length of 0x8001 (32769) is more than the file holds, so the reader gives "" rather
        // than reading past the start.
        assertEquals("", ApkChannelReader.readChannelFromApk(apk(tail(new byte[4], 0x8001))));

        File shorter = folder.newFile();
        Files.write(shorter.toPath(), new byte[]{1, 2, 3});
        assertNull(ApkChannelReader.readChannelFromApk(shorter));
    }
}
