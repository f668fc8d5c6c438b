/*
 * Transforms text with a key in both directions.
 */
package codec;

public interface Codec {
    public String encode(String text, String key);

    public String decode(String text, String key);
}
