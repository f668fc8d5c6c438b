package app.model2;

import io.realm.x0_2;

import tech.weldator.simplecloset.extensions.FormatExtensionsKt;

public class ColorTag extends io.realm.a0_2 implements Positioned, x0_2 {

    public String name;

    public String hex;

    public int position;

    /**
     * The default leaves name null, so getDisplayName falls back to the hex value.
     */
    public ColorTag() {
        this(null, "", 0);
    }

    public ColorTag(String name, String hex, int position) {
        realmSet$name(name);
        realmSet$hex(hex);
        realmSet$position(position);
    }

    @Override
    public final void setPosition(int position) {
        realmSet$position(position);
    }

    /**
     * The name, or the hex value when no name is set.
     */
    public final String getDisplayName() {
        // A null or zero-length name falls back to the hex value prefixed by withHashTagPrefix.
        // Otherwise the result is read from b() again.
        String name = b();
        return  name == null || name.length() == 0 ? FormatExtensionsKt.withHashPrefix(e0()) : b();
    }

    @Override
    public final int getPosition() {
        return c();
    }


    @Override
    public String b() {
        return this.name;
    }

    @Override
    public String e0() {
        return this.hex;
    }

    @Override
    public int c() {
        return this.position;
    }

    /**
     * The items that carry this colour: Realm's backlink, read by a query.
     */
    public io.realm.d0_2<Item2> getTagLinks() {
        return w1().X(Item2.class).h("sources.hex", e0()).n();
    }

    public io.realm.d0_2 realmGet$tagLinks() {
        return null;
    }

    public void realmSet$name(String value) {
        this.name = value;
    }

    public void realmSet$hex(String value) {
        this.hex = value;
    }

    public void realmSet$position(int value) {
        this.position = value;
    }
}
