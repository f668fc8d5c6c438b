/*
 * Holds one stored category record as public fields: an int id, a name, an icon name, a position
 * and five boolean flags. Writes go through the realmSet$ methods, which the constructors also
 * use. Reads go through short interface getters such as a(), b() and c(), and the named getters
 * call those in turn. Several getters can read the same flag field, so one write shows under more
 * than one name.
 */
package app.model2;

import io.realm.v0_2;

public class Category extends io.realm.a0_2 implements Positioned, Named, Identified, v0_2 {

    public int id;

    public String name;

    public String iconName;

    public boolean isSelected;

    public boolean isEnabled;

    public boolean isDefault;

    public boolean isHidden;

    public int position;

    public boolean isPinned;

    /**
     * True only when a() gives id 1: a category built with id 1 answers true, and one with id 2
     * answers false.
     */
    public final boolean isPrimary() {
        return a() == 1;
    }

    /**
     * Starts with id 0, an empty name and position 0; iconName stays null and every flag stays
     * false until set.
     */
    public Category() {
        this(0, "", 0);
    }

    /**
     * Sets only id, name and position, through the realmSet$ writers; iconName and the five flags
     * keep their Java defaults.
     */
    public Category(int id, String name, int position) {
        this.realmSet$id(id);
        this.realmSet$name(name);
        this.realmSet$position(position);
    }

    /** isSelected, iconName under the names the Java callers use (the main closet's multi-currency flag and currency code). */
    public boolean isSelected() { return this.isSelected; }
    /**
     * Writes the field that isSelected(), multiCurrenciesEnabled(), getUseDefaultCurrency() and
     * T0() all read, so one call changes all four answers.
     */
    public void setSelected(boolean value) { realmSet$isSelected(value); }
    public String getIconName() { return this.iconName; }

    // The main closet's isSelected flag holds the multi-currency setting.
    public final boolean multiCurrenciesEnabled() {
        return this.isSelected;
    }

    // The settings under the names the item compose page reads them by (see
    // AutomaticItemSettingType): multi-currency in isSelected, auto cut-out kept per closet in
    // isDefault and on in isEnabled, colour extraction kept per closet in isPinned and on in
    // isHidden.
    public final boolean getUseDefaultCurrency() {
        return this.isSelected;
    }

    public final boolean getUseGlobalAutoCutout() {
        return this.isDefault;
    }

    public final boolean getAutoCutout() {
        return this.isEnabled;
    }

    public final boolean getUseGlobalValteTec() {
        return this.isPinned;
    }

    public final boolean getAutoExtractColor() {
        return this.isHidden;
    }

    @Override
    public final int getId() {
        return a();
    }

    @Override
    public final void setId(int value) {
        realmSet$id(value);
    }

    @Override
    public final String getName() {
        return b();
    }

    @Override
    public final void setName(String value) {
        realmSet$name(value);
    }

    @Override
    public final int getPosition() {
        return c();
    }

    @Override
    public final void setPosition(int value) {
        realmSet$position(value);
    }

    @Override
    public boolean L() {
        return false;
    }

    @Override
    public int a() {
        return this.id;
    }

    @Override
    public String b() {
        return this.name;
    }

    @Override
    public int c() {
        return this.position;
    }

    @Override
    public String I() {
        return this.iconName;
    }

    @Override
    public boolean T0() {
        return this.isSelected;
    }

    @Override
    public boolean P0() {
        return this.isEnabled;
    }

    @Override
    public boolean F0() {
        return this.isDefault;
    }

    @Override
    public boolean y() {
        return this.isHidden;
    }

    @Override
    public boolean t() {
        return this.isPinned;
    }

    public void realmSet$isEnabled(boolean value) {
        this.isEnabled = value;
    }

    public void realmSet$iconName(String value) {
        this.iconName = value;
    }

    public void realmSet$isSelected(boolean value) {
        this.isSelected = value;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public void realmSet$isDefault(boolean value) {
        this.isDefault = value;
    }

    public void realmSet$position(int value) {
        this.position = value;
    }

    public void realmSet$isHidden(boolean value) {
        this.isHidden = value;
    }

    public void realmSet$isPinned(boolean value) {
        this.isPinned = value;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }
}
