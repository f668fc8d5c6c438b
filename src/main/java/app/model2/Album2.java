/*
 * Album record used with Realm: an id, a name, a position, a cover Outfit and a note, plus a query
 * for the Outfits that point back to it through "album.id". Each interface method (getId, setName,
 * setNote, setItem, getItemRef and the rest) forwards to a second accessor such as getIdValue,
 * setId2 or getCover, and those read and write the fields. The constructors fill their values
 * through the same setters.
 */
package app.model2;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.n0_2;

public class Album2 extends io.realm.a0_2 implements OccasionBinder, Positioned, Named, Identified, n0_2 {
    public int id;
    public String name;
    public int position;
    public Outfit cover;
    public String note;

    /**
     * Needs a Realm from getRealm(). It builds an Outfit query keyed on the field path "album.id"
     * and this album's id, then orders the results by "position" with Sort.DESCENDING, so the
     * highest position comes first.
     */
    public final RealmResults<Outfit> queryItems() {
        Realm realm = getRealm();
        RealmQuery query = realm.X(Outfit.class);
        query.h("album.id", getIdValue());
        RealmResults results = query.n();
        Sort sort = Sort.DESCENDING;
        return results.k("position", sort);
    }

    @Override
    public final void setNote(String note2) {
        setNote2(note2);
    }

    // The ideas of this album: Realm's backlink, read by a query
    public RealmResults getBacklinks() {
        return queryItems();
    }

    @Override
    public String getNote2() {
        return this.note;
    }

    public void setNote2(String str) {
        this.note = str;
    }

    @Override
    public Named2 getItemRef() {
        return getCover();
    }

    @Override
    public Outfit getCover() {
        return this.cover;
    }

    public void setCover(Outfit o) {
        this.cover = o;
    }

    @Override
    public int getIdValue() {
        return this.id;
    }

    public void setId2(int i) {
        this.id = i;
    }

    @Override
    public String getNameValue() {
        return this.name;
    }

    public void setNameValue(String str) {
        this.name = str;
    }

    @Override
    public int getPositionValue() {
        return this.position;
    }

    public void setPosition2(int i) {
        this.position = i;
    }

    /**
     * Mask 7 sets bits 1 and 2, so id becomes 0 and name becomes ""; position is 0 as well.
     */
    public Album2() {
        this(0, null, 0, 7, null);
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
    }

    public Album2(int id2, String name2, int position2) {
        super();
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
        setId2(id2);
        setNameValue(name2);
        setPosition2(position2);
    }

    /**
     * Bit 1 of i replaces id2 with 0, and bit 2 replaces name2 with "". Position is passed as 0
     * whatever position2 holds.
     */
    public Album2(int id2, String name2, int position2, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? 0 : id2, (i & 2) != 0 ? "" : name2, 0);
        if (this instanceof io.realm.internal.l_2) {
            ((io.realm.internal.l_2) this).p0();
        }
    }

    /**
     * Only an Outfit is kept as the cover; any other Named2, or null, clears the cover to null.
     */
    @Override
    public final void setItem(Named2 value) {
        setCover(value instanceof Outfit ? (Outfit) value : null);
    }

    @Override
    public final int getId() {
        return getIdValue();
    }

    @Override
    public final void setId(int value) {
        setId2(value);
    }

    @Override
    public final String getName() {
        return getNameValue();
    }

    @Override
    public final void setName(String value) {
        setNameValue(value);
    }

    @Override
    public final int getPosition() {
        return getPositionValue();
    }

    @Override
    public final void setPosition(int value) {
        setPosition2(value);
    }

    @Override
    public final String getNote() {
        return getNote2();
    }
}
