/*
 * Describes an XLSX export job: which closets, which item properties in list order, which image
 * mode and how items are sorted. The constructor validates the request and throws
 * IllegalArgumentException at the first rule broken. It checks, in order: at least one closet, at
 * least one property, no repeated property, every property in iosSupportedProperties, and the sort
 * key in iosSupportedSortKeys. Every constructed instance has therefore passed all five checks,
 * and equality and hashing cover all four fields.
 */
package app.closet.support;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import viewutil.ViewFinder;
import app.model.SortState;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.models.ItemDetailProperty;
import tech.weldator.simplecloset.models.SortKey;
import tech.weldator.simplecloset.utils.XlsxExportImageMode;

public final class XlsxItemExportRequest {
    /**
     * Allow-list of properties accepted by the constructor; any property outside it fails
     * validation.
     */
    @Deprecated
    public static final Set<ItemDetailProperty> iosSupportedProperties = ViewFinder.setOf(new ItemDetailProperty[]{ItemDetailProperty.Cover, ItemDetailProperty.Name, ItemDetailProperty.Category, ItemDetailProperty.Season, ItemDetailProperty.Color, ItemDetailProperty.Location, ItemDetailProperty.Brand, ItemDetailProperty.Price, ItemDetailProperty.Size, ItemDetailProperty.Link, ItemDetailProperty.PurchaseDate, ItemDetailProperty.Tag, ItemDetailProperty.Note, ItemDetailProperty.WearDate});
    /**
     * Allow-list of sort keys; SortState.key must be one of these.
     */
    @Deprecated
    public static final Set<SortKey> iosSupportedSortKeys = ViewFinder.setOf(new SortKey[]{SortKey.Manual, SortKey.CreatedAt, SortKey.Category, SortKey.Color, SortKey.Name, SortKey.Price, SortKey.PurchasedAt, SortKey.WearDays, SortKey.CPW});
    public final List<Integer> closetIds;
    public final List<ItemDetailProperty> properties;
    public final XlsxExportImageMode imageMode;
    public final SortState sortState;

    public XlsxItemExportRequest(
            final List<Integer> closetIds,
            final List<? extends ItemDetailProperty> properties,
            final XlsxExportImageMode imageMode,
            final SortState sortState
    ) {
        Intrinsics.checkNotNullParameter(closetIds, "closetIds");
        Intrinsics.checkNotNullParameter(properties, "properties");
        Intrinsics.checkNotNullParameter(imageMode, "imageMode");
        Intrinsics.checkNotNullParameter(sortState, "sortState");
        // Fields are assigned before validation, but a failed check throws out of the constructor,
        // so no invalid instance reaches the caller.
        this.closetIds = closetIds;
        // The list is stored as passed, not copied.
        this.properties = (List<ItemDetailProperty>) properties;
        this.imageMode = imageMode;
        this.sortState = sortState;
        // x ^ true negates x, so this reads as "closetIds is not empty".
        if (closetIds.isEmpty() ^ true) {
            if (properties.isEmpty() ^ true) {
                // Repetition is detected by size: [Name, Color, Name] has 2 distinct entries
                // against 3 in total, so it fails with "Properties must not be repeated".
                final int size = CollectionsKt.distinct(properties).size();
                final int size2 = properties.size();
                boolean b = true;
                int n;
                if (size == size2) {
                    n = 1;
                } else {
                    n = 0;
                }
                if (n != 0) {
                    Label_0216:
                    {
                        // The loop clears b and breaks out of the labelled block at the first
                        // property missing from iosSupportedProperties; if all are present, b
                        // stays true.
                        if (!(properties instanceof Collection) || !properties.isEmpty()) {
                            final Iterator<? extends ItemDetailProperty> iterator;
                            iterator = properties.iterator();
                            while (iterator.hasNext()) {
                                if (!XlsxItemExportRequest.iosSupportedProperties.contains(iterator.next())) {
                                    b = false;
                                    break Label_0216;
                                }
                            }
                        }
                    }
                    if (b) {
                        // The sort key is checked only after every property has passed, and the
                        // message names the rejected key.
                        if (XlsxItemExportRequest.iosSupportedSortKeys.contains(sortState.key) ^ true) {
                            throw new IllegalArgumentException(("Sort key " + sortState.key + " is not supported by the iOS export").toString());
                        }
                        return;
                    }
                    throw new IllegalArgumentException("Only item properties supported by the iOS export may be selected".toString());
                }
                throw new IllegalArgumentException("Properties must not be repeated".toString());
            }
            throw new IllegalArgumentException("At least one property must be selected".toString());
        }
        throw new IllegalArgumentException("At least one closet must be selected".toString());
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("XlsxItemExportRequest(closetIds=");
        sb.append(this.closetIds);
        sb.append(", properties=");
        sb.append(this.properties);
        sb.append(", imageMode=");
        sb.append(this.imageMode);
        sb.append(", sortState=");
        sb.append(this.sortState);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public int hashCode() {
        int result = this.closetIds.hashCode();
        // Hash chain over closetIds, properties, imageMode and sortState in that order, each
        // multiplied in by 31.
        result = (((result * 31) + this.properties.hashCode()) * 31 + this.imageMode.hashCode()) * 31;
        result += this.sortState.hashCode();
        return result;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof XlsxItemExportRequest)) {
            return false;
        }
        final XlsxItemExportRequest xlsxItemExportRequest = (XlsxItemExportRequest) other;
        if (!Intrinsics.areEqual(this.closetIds, xlsxItemExportRequest.closetIds)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.properties, xlsxItemExportRequest.properties)) {
            return false;
        }
        // imageMode is compared by reference, while the other three fields use equals.
        if (this.imageMode != xlsxItemExportRequest.imageMode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sortState, xlsxItemExportRequest.sortState)) {
            return false;
        }
        return true;
    }
}
