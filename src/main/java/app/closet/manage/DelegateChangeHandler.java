/*
 * Listens for result changes and acts on one of five targets, picked by the kind given at
 * construction. Kinds 0, 1 and 2 turn the new Section, Category or Tag results into
 * ManageOptionModel rows and pass them to the delegate's updateItems, but only when the change set
 * is not empty. Kind 3 makes BrandOptions refresh itself. Any other kind redraws CategoryOptions
 * from its own stored categories. ItemManageDelegate.reloadItems creates a kind-0 handler for its
 * Section results.
 */
package app.closet.manage;

import io.realm.d0_2;
import io.realm.o_2;
import io.realm.p_2;

import java.util.ArrayList;
import java.util.Iterator;

import app.model2.Category;
import app.model2.Section;
import app.model2.Subcategory;
import app.model2.Tag;

import app.options.BrandOptions;

import appinfo.ChangeSetChecker;

import collections.CollectionUtils;

import kotlin.jvm.internal.Intrinsics;

import tech.weldator.simplecloset.models.manageOptions.ManageClosetsDelegate;
import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate;
import tech.weldator.simplecloset.models.options.CategoryOptions;

public final class DelegateChangeHandler implements p_2 {
    /**
     * Selects the branch in a(): 0 for Sections, 1 for Categories, 2 for Tags, 3 for brand
     * options, and any other value for category options.
     */
    public final int kind;
    /**
     * Must be of the class that the kind's branch casts to, or a() throws ClassCastException on
     * the first change.
     */
    public final Object targetObject;

    /**
     * Takes the target first and the kind second, as in new DelegateChangeHandler(this, 0).
     */
    public DelegateChangeHandler(Object obj, int i) {
        this.kind = i;
        this.targetObject = obj;
    }

    @Override
    public final void a(Object results, o_2 changeSet) {
        switch (this.kind) {
            case 0: {
                ManageOptionsDelegate delegate = (ItemManageDelegate) this.targetObject;
                d0_2 sections = (d0_2) results;
                Intrinsics.checkNotNullParameter(delegate, "this$0");
                // When ChangeSetChecker reports an empty change set, no rows are built and the
                // delegate keeps its current list.
                if (!ChangeSetChecker.isEmptyChangeSet(changeSet)) {
                    ArrayList<ManageOptionModel> arrayList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(sections, 10));
                    Iterator iterator = sections.iterator();
                    while (iterator.hasNext()) {
                        Section item = (Section) iterator.next();
                        // Rows rebuilt here get a null corner type and 12 as the last argument,
                        // while reloadItems computes a corner for each row and passes 4.
                        arrayList.add(new ManageOptionModel(item.getNameValue(), item, null, 12));
                    }
                    delegate.updateItems(arrayList);
                }
                return;
            }
            case 1: {
                ManageOptionsDelegate delegate = (ManageClosetsDelegate) this.targetObject;
                d0_2 categories = (d0_2) results;
                Intrinsics.checkNotNullParameter(delegate, "this$0");
                if (!ChangeSetChecker.isEmptyChangeSet(changeSet)) {
                    ArrayList<ManageOptionModel> arrayList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(categories, 10));
                    Iterator iterator = categories.iterator();
                    while (iterator.hasNext()) {
                        Category item = (Category) iterator.next();
                        arrayList.add(new ManageOptionModel(item.getNameValue(), item, null, 12));
                    }
                    delegate.updateItems(arrayList);
                }
                return;
            }
            case 2: {
                ManageOptionsDelegate delegate = (ItemOptionsDelegate) this.targetObject;
                d0_2 tags = (d0_2) results;
                Intrinsics.checkNotNullParameter(delegate, "this$0");
                if (!ChangeSetChecker.isEmptyChangeSet(changeSet)) {
                    ArrayList<ManageOptionModel> arrayList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(tags, 10));
                    Iterator iterator = tags.iterator();
                    while (iterator.hasNext()) {
                        Tag item = (Tag) iterator.next();
                        // Tags give their label through readName() instead of getNameValue().
                        arrayList.add(new ManageOptionModel(item.readName(), item, null, 12));
                    }
                    delegate.updateItems(arrayList);
                }
                return;
            }
            case 3: {
                BrandOptions options = (BrandOptions) this.targetObject;
                d0_2 items = (d0_2) results;
                Intrinsics.checkNotNullParameter(options, "this$0");
                // results are not used here: the options read their brands again and redraw.
                options.refresh();
                return;
            }
            default: {
                CategoryOptions options = (CategoryOptions) this.targetObject;
                // The changed results are ignored; the branch redraws from whatever categories the
                // options already hold.
                d0_2 items = (d0_2) results;
                Intrinsics.checkNotNullParameter(options, "this$0");
                d0_2<Subcategory> categories = (d0_2<Subcategory>) options.getCategories();
                // If getCategories() returns null, this throws an uninitialized-property error
                // that names categories, and nothing is rendered.
                if (categories == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categories");
                    throw null;
                }
                options.renderItems(categories);
                return;
            }
        }
    }
}
