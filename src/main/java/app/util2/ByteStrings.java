/*
 * Turns a byte array into a String by taking each byte as an unsigned value from 0 to 255 and
 * using it as one char, so each byte maps to exactly one character.
 */
package app.util2;

import java.security.AccessController;
import java.security.PrivilegedAction;

public final class ByteStrings
{
    public static String bytesToString(final byte[] array) {
        final int length = array.length;
        final char[] array2 = new char[length];
        for (int i = 0; i != length; ++i) {
            // Masking with 0xFF stops sign extension: byte -1 becomes char 255, not 65535.
            array2[i] = (char)(array[i] & 0xFF);
        }
        return new String(array2);
    }
    
    static {
        // The line separator is looked up here, but the result is not kept
        String line_SEP;
        try {
            line_SEP = AccessController.doPrivileged(new PrivilegedAction<String>() {
                @Override
                public String run() {
                    return System.getProperty("line.separator");
                }
            });
        }
        catch (Exception ex) {
            try {
                String.format("%n");
            }
            catch (Exception ex2) {
            }
        }
    }
}
