package app.closet.support;

import java.util.ArrayList;

import io.realm.Realm;

/**
 * Realm transaction that hands eight lists to the realm, one call per list. The lists are held by
 * reference, so changes made to them before the transaction runs are seen by it.
 */
public final class ReferenceDataSeeder implements Realm.Transaction {
    public final ArrayList categoryList;
    public final ArrayList subCategoryList;
    public final ArrayList colorList;
    public final ArrayList brandList;
    public final ArrayList occasionList;
    public final ArrayList albumList;
    public final ArrayList tagGroupList;
    public final ArrayList tagList;

    public ReferenceDataSeeder(
            final ArrayList categoryList,
            final ArrayList subCategoryList,
            final ArrayList colorList,
            final ArrayList brandList,
            final ArrayList occasionList,
            final ArrayList albumList,
            final ArrayList tagGroupList,
            final ArrayList tagList
    ) {
        this.categoryList = categoryList;
        this.subCategoryList = subCategoryList;
        this.colorList = colorList;
        this.brandList = brandList;
        this.occasionList = occasionList;
        this.albumList = albumList;
        this.tagGroupList = tagGroupList;
        this.tagList = tagList;
    }

    @Override
    public void execute(final Realm realm) {
        // Calls follow the field order, categories first and tags last; keep that order when
        // adding a list.
        realm.U(categoryList);
        realm.U(subCategoryList);
        realm.U(colorList);
        realm.U(brandList);
        realm.U(occasionList);
        realm.U(albumList);
        realm.U(tagGroupList);
        realm.U(tagList);
    }
}
