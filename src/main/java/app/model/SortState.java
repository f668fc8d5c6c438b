/*
 * Holds a mutable sort key and direction and persists them per content type as a "KEY,DIR" string
 * through SharedPreferencesUtils. The nested factory builds states in four ways: per-key default
 * directions, a mapping from legacy ContentOrder values, and two loaders that parse a stored
 * string or else migrate and clear a legacy order. save writes only the saved-state slots, which
 * loadSaved reads back; forContentType goes through load and the current slots instead. key and
 * dir are public and reassignable, and changing them also changes equals and hashCode, so an
 * instance held as a hash key should not be mutated.
 */
package app.model;

import java.util.List;

import kotlin.collections.CollectionsKt;
import tech.weldator.simplecloset.enums.ContentOrder;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.models.SortDir;
import tech.weldator.simplecloset.models.SortKey;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SortState {

    /**
     * One shared factory instance. It keeps no fields, so every call reads the preferences afresh.
     */
    public static final SortStateFactory factory = new SortStateFactory();

    /** The stored sort state of the content type (SortStateFactory.load). */
    public static SortState forContentType(final ContentType contentType) {
        // Because this delegates to load, a lookup can also rewrite a legacy order preference to
        // Undefined as a side effect.
        return factory.load(contentType);
    }
    public SortKey key;
    public SortDir dir;

    /**
     * Both values are null-checked at construction only; later writes to the public fields are not
     * checked.
     */
    public SortState(final SortKey key, final SortDir dir) {
        super();
        Intrinsics.checkNotNullParameter((Object)key, "key");
        Intrinsics.checkNotNullParameter((Object)dir, "dir");
        this.key = key;
        this.dir = dir;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("SortState(key=");
        sb.append(this.key);
        sb.append(", dir=");
        sb.append(this.dir);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SortState)) {
            return false;
        }
        final SortState sortState = (SortState)o;
        // Enum constants are singletons, so identity comparison is enough for both fields.
        return this.key == sortState.key && this.dir == sortState.dir;
    }

    @Override
    public final int hashCode() {
        // Enum hashCode is the identity hash, so this value is stable within a process but can
        // differ between runs and is not suitable for persisting.
        return this.key.hashCode() * 31 + this.dir.hashCode();
    }

    /**
     * Writes the serialized state for Item, Outfit or Idea only. Unlike the loaders, it reads
     * nothing and leaves every legacy order value untouched.
     */
    public final void save(final ContentType contentType) {
        Intrinsics.checkNotNullParameter((Object)contentType, "contentType");
        // Stored as "KEY,DIR".
        final String serialized = CollectionsKt.joinToString(n5.e_2.Z(new String[] { this.key.name(), this.dir.name() }), ",", "", "", -1, "...", null);
        // Content types other than Item, Outfit and Idea are silently not saved.
        switch (contentType) {
            case Item: {
                final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                instance.setItemSavedSortState(serialized);
                break;
            }
            case Outfit: {
                final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                instance.setOutfitSavedSortState(serialized);
                break;
            }
            case Idea: {
                final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                instance.setIdeaSavedSortState(serialized);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Flips Asc and Desc. A state with None stays None, so keys that default to None cannot be
     * reversed through this method.
     */
    public final void toggleDirection() {
        final SortDir dir = this.dir;
        if (dir == SortDir.Asc) {
            this.dir = SortDir.Desc;
        }
        else if (dir == SortDir.Desc) {
            this.dir = SortDir.Asc;
        }
    }

    public static final class SortStateFactory
    {
        /**
         * Date, count and ratio keys start descending, CPW and Price start ascending, and every
         * other key, such as Manual or Name, gets None. For example, Price gives Price/Asc and
         * LastWornAt gives LastWornAt/Desc.
         */
        public final SortState defaultFor(final SortKey sortKey) {
            Intrinsics.checkNotNullParameter((Object)sortKey, "key");
            SortDir sortDir;
            switch (sortKey) {
                default: {
                    sortDir = SortDir.None;
                    break;
                }
                case LastWornAt:
                case OutfitCount:
                case PurchasedAt:
                case CreatedAt:
                case WearDays:
                case WearRatio: {
                    sortDir = SortDir.Desc;
                    break;
                }
                case CPW:
                case Price: {
                    sortDir = SortDir.Asc;
                    break;
                }
            }
            return new SortState(sortKey, sortDir);
        }

        /**
         * Manual with no direction. Both loaders start from it and return it when neither a stored
         * state nor a legacy order is usable.
         */
        public final SortState defaultState() {
            return new SortState(SortKey.Manual, SortDir.None);
        }

        /**
         * Reads the current sort-state preferences (itemSortState ...). This is a different set
         * from the one save writes. A usable stored value takes priority. Otherwise the legacy
         * content order is migrated if one is set, and failing both the result is Manual/None.
         */
        public final SortState load(final ContentType contentType) {
            Intrinsics.checkNotNullParameter((Object)contentType, "contentType");
            SortState defaultState = this.defaultState();
            String s;
            switch (contentType) {
                case Item: {
                    final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                    // Each content type has its own slot, so the three lists keep independent sort
                    // states.
                    s = instance.getItemSortState();
                    break;
                }
                case Outfit: {
                    final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                    s = instance.getOutfitSortState();
                    break;
                }
                case Idea: {
                    final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                    s = instance.getIdeaSortState();
                    break;
                }
                default:
                    // An empty string splits into a single empty part, so unknown content types
                    // skip the parse and end with ContentOrder.Undefined below.
                    s = "";
                    break;
            }
            // Limit 0 means no limit. A value without a comma, such as an empty one, gives one
            // part, and a value with two commas gives three; both fall through to the legacy path.
            final List parts = StringsKt.split(s, new String[] { "," }, false, 0);
            if (parts.size() == 2) {
                // valueOf throws IllegalArgumentException for a name not in the enum, for example
                // "price" in lower case. Nothing here catches it, so a malformed two-part value
                // ends the load with an exception.
                final SortKey key = SortKey.valueOf((String) CollectionsKt.first(parts));
                final SortDir dir = SortDir.valueOf((String) CollectionsKt.last(parts));
                return new SortState(key, dir);
            }
            ContentOrder contentOrder;
            switch (contentType) {
                case Item: {
                    final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                    // The legacy preference must hold a ContentOrder constant name, or valueOf
                    // throws here as well.
                    contentOrder = ContentOrder.valueOf(instance.getItemContentOrder());
                    break;
                }
                case Outfit: {
                    final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                    contentOrder = ContentOrder.valueOf(instance.getOutfitContentOrder());
                    break;
                }
                case Idea: {
                    final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                    contentOrder = ContentOrder.valueOf(instance.getIdeaContentOrder());
                    break;
                }
                default:
                    contentOrder = ContentOrder.Undefined;
                    break;
            }
            // Undefined marks that no legacy order is left, both before any migration and after
            // one has been cleared.
            if (contentOrder != ContentOrder.Undefined) {
                // Migrate the legacy content order, then clear it.
                defaultState = this.fromContentOrder(contentOrder);
                switch (contentType) {
                    case Item: {
                        final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                        final String name = ContentOrder.Undefined.name();
                        Intrinsics.checkNotNullParameter((Object)name, "<set-?>");
                        instance.setItemContentOrder(name);
                        break;
                    }
                    case Outfit: {
                        final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                        final String name = ContentOrder.Undefined.name();
                        Intrinsics.checkNotNullParameter((Object)name, "<set-?>");
                        instance.setOutfitContentOrder(name);
                        break;
                    }
                    case Idea: {
                        final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                        final String name = ContentOrder.Undefined.name();
                        Intrinsics.checkNotNullParameter((Object)name, "<set-?>");
                        instance.setIdeaContentOrder(name);
                        break;
                    }
                    default:
                        break;
                }
            }
            return defaultState;
        }

        /**
         * Same steps as load, but it reads the saved-state preferences (itemSavedSortState ...), which
         * are the ones save writes. It also reads the saved legacy orders (itemSavedContentOrder ...). The
         * same valueOf exceptions apply to unknown stored names.
         */
        public final SortState loadSaved(final ContentType contentType) {
            Intrinsics.checkNotNullParameter((Object)contentType, "contentType");
            // Starts from Manual/None and, as in load, keeps it unless a saved state or a saved
            // legacy order turns up.
            SortState defaultState = this.defaultState();
            String s;
            switch (contentType) {
                case Item: {
                    final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                    s = instance.getItemSavedSortState();
                    break;
                }
                case Outfit: {
                    final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                    s = instance.getOutfitSavedSortState();
                    break;
                }
                case Idea: {
                    final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                    s = instance.getIdeaSavedSortState();
                    break;
                }
                default:
                    s = "";
                    break;
            }
            // This is the round trip with save: "Price,Asc" splits into two parts and comes back
            // as Price/Asc. A missing or empty value gives one part and moves on to the saved
            // legacy order.
            final List parts = StringsKt.split(s, new String[] { "," }, false, 0);
            if (parts.size() == 2) {
                final SortKey key = SortKey.valueOf((String) CollectionsKt.first(parts));
                final SortDir dir = SortDir.valueOf((String) CollectionsKt.last(parts));
                return new SortState(key, dir);
            }
            ContentOrder contentOrder;
            switch (contentType) {
                case Item: {
                    final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                    contentOrder = ContentOrder.valueOf(instance.getItemSavedContentOrder());
                    break;
                }
                case Outfit: {
                    final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                    contentOrder = ContentOrder.valueOf(instance.getOutfitSavedContentOrder());
                    break;
                }
                case Idea: {
                    final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                    contentOrder = ContentOrder.valueOf(instance.getIdeaSavedContentOrder());
                    break;
                }
                default:
                    contentOrder = ContentOrder.Undefined;
                    break;
            }
            // This is the same one-time migration as in load, applied to the saved legacy order
            // slots.
            if (contentOrder != ContentOrder.Undefined) {
                // Migrate the legacy content order, then clear it.
                defaultState = this.fromContentOrder(contentOrder);
                switch (contentType) {
                    case Item: {
                        final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                        final String name = ContentOrder.Undefined.name();
                        Intrinsics.checkNotNullParameter((Object)name, "<set-?>");
                        instance.setItemSavedContentOrder(name);
                        break;
                    }
                    case Outfit: {
                        final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                        final String name = ContentOrder.Undefined.name();
                        Intrinsics.checkNotNullParameter((Object)name, "<set-?>");
                        instance.setOutfitSavedContentOrder(name);
                        break;
                    }
                    case Idea: {
                        final SharedPreferencesUtils instance = SharedPreferencesUtils.instance;
                        final String name = ContentOrder.Undefined.name();
                        Intrinsics.checkNotNullParameter((Object)name, "<set-?>");
                        instance.setIdeaSavedContentOrder(name);
                        break;
                    }
                    default:
                        break;
                }
            }
            return defaultState;
        }

        /**
         * Maps each legacy ContentOrder to a key and direction. Name, Album, Color, Category and
         * Manual get None, while Latest and any constant without a case, Undefined included,
         * become CreatedAt/Desc. Java matches case labels before default regardless of their
         * order. Legacy directions are kept as given, so PriceDESC gives Price/Desc even though
         * defaultFor(Price) would give Asc.
         */
        public final SortState fromContentOrder(final ContentOrder contentOrder) {
            // Every branch, the default included, assigns both values, so the constructor's null
            // checks never fire from here.
            SortKey sortKey = null;
            SortDir sortDir = null;
            switch (contentOrder) {
                default: {
                    sortKey = SortKey.CreatedAt;
                    sortDir = SortDir.Desc;
                    break;
                }
                case CpwASC: {
                    sortKey = SortKey.CPW;
                    sortDir = SortDir.Asc;
                    break;
                }
                case CpwDESC: {
                    sortKey = SortKey.CPW;
                    sortDir = SortDir.Desc;
                    break;
                }
                case OutfitsASC: {
                    sortKey = SortKey.OutfitCount;
                    sortDir = SortDir.Asc;
                    break;
                }
                case OutfitsDESC: {
                    sortKey = SortKey.OutfitCount;
                    sortDir = SortDir.Desc;
                    break;
                }
                case WearRatioASC: {
                    sortKey = SortKey.WearRatio;
                    sortDir = SortDir.Asc;
                    break;
                }
                case WearRatioDESC: {
                    sortKey = SortKey.WearRatio;
                    sortDir = SortDir.Desc;
                    break;
                }
                case Name: {
                    sortKey = SortKey.Name;
                    sortDir = SortDir.None;
                    break;
                }
                case WearDaysASC: {
                    sortKey = SortKey.WearDays;
                    sortDir = SortDir.Asc;
                    break;
                }
                case WearDaysDESC: {
                    sortKey = SortKey.WearDays;
                    sortDir = SortDir.Desc;
                    break;
                }
                case WearLatest: {
                    sortKey = SortKey.LastWornAt;
                    sortDir = SortDir.Desc;
                    break;
                }
                case Album: {
                    sortKey = SortKey.Album;
                    sortDir = SortDir.None;
                    break;
                }
                case PriceASC: {
                    sortKey = SortKey.Price;
                    sortDir = SortDir.Asc;
                    break;
                }
                case PriceDESC: {
                    sortKey = SortKey.Price;
                    sortDir = SortDir.Desc;
                    break;
                }
                case PurchaseASC: {
                    sortKey = SortKey.PurchasedAt;
                    sortDir = SortDir.Asc;
                    break;
                }
                case PurchaseDESC: {
                    sortKey = SortKey.PurchasedAt;
                    sortDir = SortDir.Desc;
                    break;
                }
                case Color: {
                    sortKey = SortKey.Color;
                    sortDir = SortDir.None;
                    break;
                }
                case Category: {
                    sortKey = SortKey.Category;
                    sortDir = SortDir.None;
                    break;
                }
                case Latest: {
                    sortKey = SortKey.CreatedAt;
                    sortDir = SortDir.Desc;
                    break;
                }
                case Manual: {
                    sortKey = SortKey.Manual;
                    sortDir = SortDir.None;
                    break;
                }
            }
            return new SortState(sortKey, sortDir);
        }
    }
}
