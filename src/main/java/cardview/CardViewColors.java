/*
 * Four int constants whose values do not follow declaration order: cardview_light_background falls
 * between dark_background and the shadow colors.
 */
package cardview;

public final class CardViewColors {
    public static final int cardview_dark_background = 2131099705;
    public static final int cardview_shadow_end_color = 2131099707;
    public static final int cardview_shadow_start_color = 2131099708;
    public static final int cardview_light_background = 2131099706;

    private CardViewColors() {
    }
}
