/*
 * Produces identifier strings by concatenating fixed-width hex renderings of the values that the
 * inherited UUIDGenerator getters return, and offers an MD5-hashed variant. One private static
 * instance backs both static methods.
 */
package com.belvotix.util;

import com.belvotix.helper.codec.MD5;

public class UUIDHelper extends UUIDGenerator {

    private static UUIDHelper instance = new UUIDHelper();

    private UUIDHelper() {
    }

    /**
     * Left-pads to eight hex digits by overwriting the tail of a zero buffer: 255 gives ff, placed
     * at 6..8, which yields 000000ff.
     */
    private String formatHex(int intval) {
        String formatted = Integer.toHexString(intval);
        StringBuffer buf = new StringBuffer("00000000");
        buf.replace(8 - formatted.length(), 8, formatted);
        return buf.toString();
    }

    /**
     * Uses the same scheme at four digits: 10 gives a, placed at 3..4, which yields 000a.
     */
    private String formatHex(short shortval) {
        String formatted = Integer.toHexString(shortval);
        StringBuffer buf = new StringBuffer("0000");
        buf.replace(4 - formatted.length(), 4, formatted);
        return buf.toString();
    }

    /**
     * The overload for each part is picked at compile time from the getter's return type, so an
     * int part adds eight digits and a short part four. The capacity of 36 is only an initial
     * size.
     */
    public String generateHex() {
        return new StringBuffer(36).append(formatHex(getIP())).append(
                formatHex(getJVM())).append(formatHex(getHiTime())).append(
                formatHex(getLoTime())).append(formatHex(getCount()))
                .toString();
    }

    public static String nextHex() {
        return instance.generateHex();
    }

    public static String nextHashHex() {
        // Hashes a freshly generated hex string and lowercases the digest text.
        return MD5.getInstance().getMD5(instance.generateHex()).toLowerCase();
    }

    public static void main(String[] args) throws Exception {
        System.out.println(nextHex());
        System.out.println(nextHex());
        Thread.sleep(2000);
        System.out.println(nextHex());
        Thread.sleep(2000);

        System.out.println(nextHashHex());
        System.out.println(nextHashHex());

        System.out.println(nextHex());
    }

}
