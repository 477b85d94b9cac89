/*
 * Computes MD5 digests of strings, byte arrays and whole files as lower-case hex. hashFile and
 * digestBytes, and md5 through it, share one static MessageDigest. These methods are synchronized
 * on the class and rely on digest() resetting it after each use. md5Hex uses its own instance
 * instead.
 */
package com.mireto.sdk.ranking.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util{
    protected static char hexDigits[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    /**
     * Stays null if MD5 is unavailable, and then every method using it throws
     * NullPointerException.
     */
    protected static MessageDigest digest = null;
    static{
        try{
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException nsaex){
            System.err.println(MD5Util.class.getName() + " init failed, MD5 is not available");
            nsaex.printStackTrace();
        }
    }

    public static synchronized String hashFile(File file)
        throws IOException
    {
        FileInputStream in = new FileInputStream(file);
        try{
            FileChannel ch = in.getChannel();
            // Maps the whole file read-only, so the digest covers file.length() bytes as of this
            // call.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
            digest.update(byteBuffer);
            return bytesToHex(digest.digest());
        }
        finally{
            in.close();
        }
    }

    public static String md5Hex(String message)
        throws NoSuchAlgorithmException
    {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // getBytes uses the platform default charset, as md5 does, so both give the same hex for
        // the same string.
        byte hash[] = md.digest(message.getBytes());
        StringBuilder hashString = new StringBuilder();
        for(byte hashByte : hash){
            hashString.append(String.format("%02x", hashByte));
        }
        return hashString.toString();
    }

    public static synchronized String digestBytes(byte bytes[]){
        digest.update(bytes);
        return bytesToHex(digest.digest());
    }

    private static String toHexRange(byte bytes[], int starting, int range){
        StringBuffer buff = new StringBuffer(range * 2);
        int end = starting + range;
        for(int i = starting; i < end; i++)
            appendHexByte(bytes[i], buff);

        return buff.toString();
    }

    private static void appendHexByte(byte b, StringBuffer buff){
        // For byte 0xA3, (0xA3 & 0xf0) >> 4 is 10, giving 'a', and 0xA3 & 0xf is 3, giving "a3".
        // The mask drops the sign-extension bits first.
        char high = hexDigits[(b & 0xf0) >> 4];
        char low = hexDigits[b & 0xf];
        buff.append(high);
        buff.append(low);
    }

    /**
     * This is an exact string match, so an upper-case expected digest never verifies.
     */
    public static boolean verify(String message, String digest){
        String test = md5(message);
        return test.equals(digest);
    }

    public static String md5(String message){
        return digestBytes(message.getBytes());
    }

    private static String bytesToHex(byte bytes[]){
        return toHexRange(bytes, 0, bytes.length);
    }

    public static void main(String args[]){
        try{
            System.out.println(md5Hex(""));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
