/*
 * Plain mutable holder for five GravityEnum settings, plus a static instance field that nothing
 * here assigns.
 */
package dialogs.ui;

import com.afollestad.materialdialogs.GravityEnum;

public final class GravitySettings {
    public static GravitySettings instance;
    public GravityEnum titleGravity;
    public GravityEnum contentGravity;
    public GravityEnum btnStackedGravity;
    public GravityEnum itemsGravity;
    public GravityEnum buttonsGravity;
}
