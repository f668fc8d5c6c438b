/*
 * Stores passwords as PBKDF2-HMAC-SHA1 hashes and reads them back from a colon-separated text
 * form. deriveKey produces the 32-byte hash, and bytesToHex and hexToBytes convert between bytes
 * and hex. parseCredential checks the scheme tag, iteration count and field lengths before
 * decoding salt and hash. The 5000 iterations and 256-bit key length in deriveKey match the only
 * values parseCredential accepts, so the two must change together.
 */
package app.closet.support;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import kotlin.text.StringsKt;

@SuppressWarnings("CharsetObjectCanBeUsed")
public final class CredentialUtils {
    public static final CredentialUtils INSTANCE = null;
    public static final SecureRandom random = new SecureRandom();

    /**
     * Returns the 32-byte key for the password and salt, or null when the factory or key spec
     * raises a GeneralSecurityException, so callers must check for null before comparing hashes.
     */
    public static byte[] deriveKey(final String password, final byte[] salt) {
        final char[] chars = password.toCharArray();
        final PBEKeySpec spec = new PBEKeySpec(chars, salt, 5000, 256);
        try {
            final SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            return f.generateSecret(spec).getEncoded();
        } catch (final GeneralSecurityException e) {
            return null;
        } finally {
            // Runs on both paths, so the spec's own copy of the password chars is wiped whether or
            // not generation succeeded.
            spec.clearPassword();
        }
    }

    /**
     * Reads two hex digits per byte in either case, and returns null for an odd length or for any
     * non-hex character such as in "0g".
     */
    public static byte[] hexToBytes(String s) {
        int len = s.length();
        if (len % 2 != 0) {
            return null;
        }
        byte[] data = new byte[len / 2];
        for (int i = 0; i < data.length; i++) {
            int c1 = Character.digit(s.charAt(2 * i), 16);
            int c2 = Character.digit(s.charAt(2 * i + 1), 16);
            if (c1 < 0 || c2 < 0) {
                return null;
            }
            // The first digit fills the top four bits: "a5" gives 10 << 4 | 5 = 165, stored as
            // byte -91.
            data[i] = (byte) ((c1 << 4) | c2);
        }
        return data;
    }

    public static String bytesToHex(byte[] in) {
        final StringBuilder builder = new StringBuilder(in.length * 2);
        for (byte b : in) {
            // Masking before the shift keeps a negative byte's sign extension out of the index:
            // byte -91 gives indices 10 and 5, so "a5".
            builder.append("0123456789abcdef".charAt((b & 0xF0) >>> 4))
                    .append("0123456789abcdef".charAt(b & 0x0F));
        }
        return builder.toString();
    }

    // A passcode is exactly four ASCII digits.
    public static boolean isValidPasscode(String passcode) {
        if (passcode.length() != 4) {
            return false;
        }
        for (int i = 0; i < passcode.length(); i++) {
            final char ch = passcode.charAt(i);
            if (ch < '0' || ch > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * equals and hashCode compare the array contents, not the references, so two parses of the
     * same string are equal.
     */
    public static final class ParsedCredential {
        public final byte[] salt;
        public final byte[] hash;

        public ParsedCredential(byte[] salt, byte[] hash) {
            this.salt = salt;
            this.hash = hash;
        }

        @Override
        public String toString() {
            return "ParsedCredential(salt=" + Arrays.toString(salt) + ", hash=" + Arrays.toString(hash) + ')';
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ParsedCredential)) {
                return false;
            } else {
                final ParsedCredential that = (ParsedCredential) other;
                if (!Arrays.equals(this.salt, that.salt)) {
                    return false;
                } else {
                    return Arrays.equals(this.hash, that.hash);
                }
            }
        }

        @Override
        public int hashCode() {
            int result = Arrays.hashCode(this.salt) * 31;
            result += Arrays.hashCode(this.hash);
            return result;
        }
    }

    // Expects "pbkdf2_sha1_v1:5000:<16-byte salt in hex>:<32-byte hash in hex>".
    public static ParsedCredential parseCredential(String credential) {
        // Every colon splits, so an extra colon yields five parts and fails the size check.
        final List<String> split = StringsKt.split(credential, new String[]{":"}, false, 0);
        if (split.size() != 4) {
            return null;
        } else if (!Objects.equals(split.get(0), "pbkdf2_sha1_v1")) {
            return null;
        }
        final Integer iterations = StringsKt.toIntOrNull(split.get(1));
        if (iterations == null || iterations != 5000) {
            return null;
        }
        // Both hex fields must decode to exactly 16 salt bytes and 32 hash bytes, or the whole
        // credential is rejected with null.
        byte[] salt = hexToBytes(split.get(2));
        if (salt == null || salt.length != 16) {
            salt = null;
        }
        if (salt == null) {
            return null;
        }
        byte[] hash = hexToBytes(split.get(3));
        if (hash == null || hash.length != 32) {
            hash = null;
        }
        if (hash == null) {
            return null;
        }
        return new ParsedCredential(salt, hash);
    }

    private CredentialUtils() {
    }

}
