/*
 * Turns an app language setting into the localized label shown to the user, reading each label
 * from string resources at call time.
 */
package app.options;

import kotlin.NoWhenBranchMatchedException;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.models.options.AppLanguage;
import tech.weldator.simplecloset.utils.GlobalKt;

public final class AppLanguageLabelsKt {

    public static final String displayName(AppLanguage appLanguage) {
        String formattedString;
        // A null argument throws NullPointerException at the switch. A constant with no case here
        // reaches the default and throws NoWhenBranchMatchedException, so each new language needs
        // its own case.
        switch (appLanguage) {
            case FollowSystem:
                formattedString = GlobalKt.getFormattedString(R.string.follow_system);
                return formattedString;
            case SimplifiedChinese:
                formattedString = GlobalKt.getFormattedString(R.string.language_simplified_chinese);
                return formattedString;
            case TraditionalChinese:
                formattedString = GlobalKt.getFormattedString(R.string.language_traditional_chinese);
                return formattedString;
            case English:
                formattedString = GlobalKt.getFormattedString(R.string.language_english);
                return formattedString;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
