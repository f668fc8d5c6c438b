/*
 * Holds one int constant, indexable_letter; the class cannot be instantiated.
 */
package app.res;

public final class IndexableLetterRes {
    public static final int indexable_letter = 2130903060;


    private IndexableLetterRes() {
    }
}
