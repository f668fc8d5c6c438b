/*
 * Holds fixed int identifiers as public constants in a class that cannot be instantiated. The
 * class has no logic, and its values are only read.
 */
package attrs;

public final class AttrIds {
    /**
     * The private constructor keeps the class from being instantiated.
     */
    private AttrIds() {

    }

    /**
     * alpha, lStar and nestedScrollViewStyle are assigned in the static block rather than inline.
     * That means they are not compile-time constants, so other classes read them at run time
     * instead of copying the value in.
     */
    public static final int alpha;
    public static final int font = 2130969045;
    public static final int fontProviderAuthority = 2130969047;
    public static final int fontProviderCerts = 2130969048;
    public static final int fontProviderFetchStrategy = 2130969049;
    public static final int fontProviderFetchTimeout = 2130969050;
    public static final int fontProviderPackage = 2130969051;
    public static final int fontProviderQuery = 2130969052;
    public static final int fontProviderSystemFontFamily = 2130969053;
    public static final int fontStyle = 2130969054;
    public static final int fontVariationSettings = 2130969055;
    public static final int fontWeight = 2130969056;
    public static final int lStar;
    public static final int nestedScrollViewStyle;
    public static final int queryPatterns = 2130969559;
    public static final int shortcutMatchRequired = 2130969636;
    public static final int ttcIndex = 2130969899;

    static {
        alpha = 2130968631;
        lStar = 2130969184;
        nestedScrollViewStyle = 2130969470;
    }
}
