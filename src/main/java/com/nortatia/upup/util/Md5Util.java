/*
 * Computes MD5 hashes of strings, byte arrays and files and returns them as 32 lowercase
 * hexadecimal characters. All methods share one static MessageDigest created when the class loads.
 * digest() returns the hash and resets the MessageDigest for the next call, so the updates of one
 * hash must not interleave with those of another. Each of the 16 hash bytes is expanded into two
 * characters through hexDigits.
 */
package com.nortatia.upup.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    protected static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    /**
     * Stays null if the platform has no MD5, in which case every hashing method throws
     * NullPointerException.
     */
    protected static MessageDigest digest = null;
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static String md5OfString(String content) {
        // getBytes uses the platform default charset, so the hash covers those encoded bytes.
        return md5OfBytes(content.getBytes());
    }

    public static boolean verifyMd5(String content, String md5) {
        String newMd5 = md5OfString(content);
        // The comparison is exact, so the expected md5 must be lowercase hex; a null md5 gives
        // false.
        return newMd5.equals(md5);
    }

    public static String md5OfFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int len;
        // Reads 1 KB at a time until read returns -1 at end of stream. A failed read leaves
        // nothing of this file in the shared digest.
        try {
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
        } catch (IOException e) {
            digest.reset();
            throw e;
        } finally {
            in.close();
        }
        return toHexString(digest.digest());
    }

    public static String md5OfMappedFile(File file) throws IOException {
        @SuppressWarnings("resource")
        FileChannel ch = new FileInputStream(file).getChannel();
        try {
            // Maps the whole file read-only and feeds it to the digest in one update instead of
            // reading it in chunks.
            MappedByteBuffer buffer = ch.map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            digest.update(buffer);
        } finally {
            // Closing the channel closes its stream too.
            ch.close();
        }
        return toHexString(digest.digest());
    }

    public static String md5OfBytes(byte[] bytes) {
        digest.update(bytes);
        return toHexString(digest.digest());
    }

    private static String toHexString(byte[] bytes) {
        return toHexStringRange(bytes, 0, bytes.length);
    }

    private static String toHexStringRange(byte[] bytes, int start, int length) {
        // Each byte becomes two characters, so the buffer is sized length * 2.
        StringBuffer buf = new StringBuffer(length * 2);
        int end = start + length;
        for (int i = start; i < end; i++) {
            appendHexByte(bytes[i], buf);
        }
        return buf.toString();
    }

    private static void appendHexByte(byte b, StringBuffer buf) {
        // Masking before the shift avoids sign extension. For the byte 0xA7, (b & 0xf0) >> 4 is 10
        // and b & 0x0f is 7, which gives "a7".
        char c0 = hexDigits[(b & 0xf0) >> 4];
        char c1 = hexDigits[b & 0x0f];
        buf.append(c0);
        buf.append(c1);
    }

}
