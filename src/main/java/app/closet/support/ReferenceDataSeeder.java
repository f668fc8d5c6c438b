/*
 * Realm transaction body that passes eight reference lists (categories, subcategories, colors,
 * brands, occasions, albums, tag groups and tags) to realm.U, one call each.
 */
package app.closet.support;

import java.util.List;

import io.realm.Realm;

public final class ReferenceDataSeeder implements Realm.Transaction {
    public final List categoryList;
    public final List subCategoryList;
    public final List colorList;
    public final List brandList;
    public final List occasionList;
    public final List albumList;
    public final List tagGroupList;
    public final List tagList;

    public ReferenceDataSeeder(
            final List categoryList,
            final List subCategoryList,
            final List colorList,
            final List brandList,
            final List occasionList,
            final List albumList,
            final List tagGroupList,
            final List tagList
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
        // Subcategories follow categories and tags follow tag groups in this fixed order; when run
        // through executeTransaction, an exception from any call cancels the whole transaction.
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
