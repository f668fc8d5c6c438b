/*
 * Four int style constants; the three CardView ones are consecutive, while Base_CardView is far
 * lower.
 */
package cardview;

public final class CardViewStyles {
    public static final int Base_CardView = 2131886098;
    public static final int CardView = 2131886314;
    public static final int CardView_Dark = 2131886315;
    public static final int CardView_Light = 2131886316;

    private CardViewStyles() {
    }
}
