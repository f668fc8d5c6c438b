/*
 * Realm transaction body that passes category, subcategory, occasion and album lists to realm.U
 * and then a single Combination rule to realm.T.
 */
package app.closet.support;

import java.util.List;

import app.model2.Combination;
import io.realm.Realm;

public final class RuleSeedData implements Realm.Transaction {
    public final List categoryList;
    public final List subCategoryList;
    public final List occasionList;
    public final List albumList;
    public final Combination rule;

    public RuleSeedData(
            final List categoryList,
            final List subCategoryList,
            final List occasionList,
            final List albumList,
            final Combination rule
    ) {
        this.categoryList = categoryList;
        this.subCategoryList = subCategoryList;
        this.occasionList = occasionList;
        this.albumList = albumList;
        this.rule = rule;
    }

    @Override
    public void execute(final Realm realm) {
        // The four lists always go in before the rule, and all inputs are used as given, with no
        // null checks.
        realm.U(categoryList);
        realm.U(subCategoryList);
        realm.U(occasionList);
        realm.U(albumList);
        realm.T(rule);
    }
}
