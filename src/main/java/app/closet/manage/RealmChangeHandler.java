/*
 * Listens for result changes and acts on one of six targets, picked by the kind given at
 * construction. Kinds 0, 1 and 2 turn the new Album2, Subcategory or Group results into
 * ManageOptionModel rows for a delegate's updateItems, but only when the change set is not empty.
 * Kinds 3 and 4 pass the received results straight to CategoryOptions or ClosetOptions on every
 * call. Any other kind ignores the results and repopulates a TagGroupOption from its own groups.
 */
package app.closet.manage;

import io.realm.RealmResults;
import io.realm.d0_2;
import io.realm.o_2;
import io.realm.p_2;

import java.util.ArrayList;
import java.util.Iterator;

import app.options.TagGroupOption;

import app.model2.Album2;
import app.model2.Group;
import app.model2.Subcategory;

import appinfo.ChangeSetChecker;

import collections.CollectionUtils;

import kotlin.jvm.internal.Intrinsics;

import tech.weldator.simplecloset.models.manageOptions.ManageAlbumsDelegate;
import tech.weldator.simplecloset.models.manageOptions.ManageCategoriesDelegate;
import tech.weldator.simplecloset.models.manageOptions.ManageOptionsDelegate;
import tech.weldator.simplecloset.models.options.CategoryOptions;
import tech.weldator.simplecloset.models.options.ClosetOptions;

public final class RealmChangeHandler implements p_2 {
    /**
     * Selects the branch in a(): 0 albums, 1 subcategories, 2 groups, 3 category options, 4 closet
     * options, and any other value tag group option.
     */
    public final int kind;
    /**
     * Must match the class that the kind's branch casts to, or a() throws ClassCastException.
     */
    public final Object targetObject;

    /**
     * Takes the target first and the kind second.
     */
    public RealmChangeHandler(Object obj, int i) {
        this.kind = i;
        this.targetObject = obj;
    }

    @Override
    public final void a(Object results, o_2 changeSet) {
        switch (this.kind) {
            case 0: {
                ManageOptionsDelegate delegate = (ManageAlbumsDelegate) this.targetObject;
                d0_2 albums = (d0_2) results;
                Intrinsics.checkNotNullParameter(delegate, "this$0");
                // An empty change set leaves the delegate's current rows as they are.
                if (!ChangeSetChecker.isEmptyChangeSet(changeSet)) {
                    ArrayList<ManageOptionModel> arrayList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(albums, 10));
                    Iterator iterator = albums.iterator();
                    while (iterator.hasNext()) {
                        Album2 item = (Album2) iterator.next();
                        // Rows built here get a null corner type and 12 as the last argument, the
                        // same as in DelegateChangeHandler.
                        arrayList.add(new ManageOptionModel(item.getNameValue(), item, null, 12));
                    }
                    delegate.updateItems(arrayList);
                }
                return;
            }
            case 1: {
                ManageOptionsDelegate delegate = (ManageCategoriesDelegate) this.targetObject;
                d0_2 subcategories = (d0_2) results;
                Intrinsics.checkNotNullParameter(delegate, "this$0");
                if (!ChangeSetChecker.isEmptyChangeSet(changeSet)) {
                    ArrayList<ManageOptionModel> arrayList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(subcategories, 10));
                    Iterator iterator = subcategories.iterator();
                    while (iterator.hasNext()) {
                        Subcategory item = (Subcategory) iterator.next();
                        arrayList.add(new ManageOptionModel(item.getNameValue(), item, null, 12));
                    }
                    delegate.updateItems(arrayList);
                }
                return;
            }
            case 2: {
                ManageOptionsDelegate delegate = (TagGroupOptionsDelegate) this.targetObject;
                d0_2 groups = (d0_2) results;
                Intrinsics.checkNotNullParameter(delegate, "this$0");
                if (!ChangeSetChecker.isEmptyChangeSet(changeSet)) {
                    ArrayList<ManageOptionModel> arrayList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(groups, 10));
                    Iterator iterator = groups.iterator();
                    while (iterator.hasNext()) {
                        Group item = (Group) iterator.next();
                        arrayList.add(new ManageOptionModel(item.getNameValue(), item, null, 12));
                    }
                    delegate.updateItems(arrayList);
                }
                return;
            }
            case 3: {
                CategoryOptions options = (CategoryOptions) this.targetObject;
                d0_2 items = (d0_2) results;
                Intrinsics.checkNotNullParameter(options, "this$0");
                // Here the change set must be non-null or the call throws, whereas kinds 0 to 2
                // pass it to ChangeSetChecker instead.
                Intrinsics.checkNotNullParameter(changeSet, "<anonymous parameter 1>");
                // The rows are redrawn from the new results, with no empty-change filter.
                options.renderItems(items);
                return;
            }
            case 4: {
                ClosetOptions options = (ClosetOptions) this.targetObject;
                d0_2 items = (d0_2) results;
                Intrinsics.checkNotNullParameter(options, "this$0");
                Intrinsics.checkNotNullParameter(changeSet, "<anonymous parameter 1>");
                options.renderItems(items);
                return;
            }
            default: {
                TagGroupOption option = (TagGroupOption) this.targetObject;
                d0_2 items = (d0_2) results;
                Intrinsics.checkNotNullParameter(option, "this$0");
                Intrinsics.checkNotNullParameter(changeSet, "<anonymous parameter 1>");
                // Reads the option's stored groups rather than the received results; null throws
                // an uninitialized-property error naming groups.
                RealmResults<Group> groups = option.getGroups();
                if (groups == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("groups");
                    throw null;
                }
                option.populate(groups);
                return;
            }
        }
    }
}
