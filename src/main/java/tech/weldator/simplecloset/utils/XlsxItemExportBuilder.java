/*
 * Gathers the rows of an item spreadsheet export from one Realm. It reads the Group records found
 * by a "type" query on ContentType.Item and indexes event timestamps by target id, separately for
 * item and outfit events. Each item from DBHelper.queryActiveItemsIn becomes an XlsxExportItem
 * with texts, an image file path, seasons, color tags, tags, a converted price and a wear count.
 * Rows start in descending id order and are re-sorted by sortState.key, then returned with the
 * closet name and tag groups.
 */
package tech.weldator.simplecloset.utils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.d0_2;
import io.realm.w_2;
import io.realm.internal.OsResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import app.model.PriceConversionResult;
import app.model.SortState;

import viewutil.ViewFinder;

import collections.CollectionUtils;

import app.model2.ColorTag;
import app.model2.Event;
import app.model2.Group;
import app.model2.Item;
import app.model2.Item2;
import app.model2.Outfit2;
import app.model2.PinyinName;
import app.model2.Settings2;
import app.model2.Subcategory;
import app.model2.Tag;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.enums.EventType;
import tech.weldator.simplecloset.enums.Season;
import tech.weldator.simplecloset.models.SortKey;

import sorting.OrderComparator;

import app.closet.support.NullLastOrderComparator;
import app.closet.support.TieBreakComparator;
import app.closet.support.DescendingIdComparator;
import app.closet.support.EmptyLastComparator;
import app.closet.support.CaseInsensitiveTieBreakComparator;
import app.closet.support.SortUtils;
import app.closet.support.XlsxExportItem;
import app.closet.support.XlsxExportSheet;
import app.closet.support.XlsxExportTagGroup;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps no state; every input is passed to the method, and nothing is cached between calls.
 */
public final class XlsxItemExportBuilder {

    /** Collects the closet's item rows, tag groups and wear counts for the xlsx export. */
    public static final XlsxExportSheet buildExport(int closetId, String closetName, Realm realm, String mainCurrencyCode, boolean alwaysIncludeCurrency, Map currencyByCode, SortState sortState) {
        // This is the currency for the current item. It is overwritten when an item has its own
        // code and reset at the end of each iteration.
        String currencyCode = mainCurrencyCode;
        RealmQuery realmQueryWhere = realm.where(Group.class);
        realmQueryWhere.h("type", ContentType.Item.getValue());
        d0_2 items = realmQueryWhere.n().j();
        // Tag groups keep the order the query returns them in.
        ArrayList<XlsxExportTagGroup> tagGroups = new ArrayList<>(CollectionUtils.sizeOrDefault(items, 10));
        OsResults.a_2 groupIterator = items.new a_2();
        while (groupIterator.hasNext()) {
            Group group = (Group) groupIterator.next();
            int id = group.getIdValue();
            String groupName = group.getNameValue();
            tagGroups.add(new XlsxExportTagGroup(id, groupName));
        }

        // Item event dates grouped by item id
        RealmQuery realmQueryWhere2 = realm.where(Event.class);
        realmQueryWhere2.h("type", EventType.Item.getValue());
        d0_2 itemEvents = realmQueryWhere2.n();
        // Events are bucketed by the Integer targetId; a LinkedHashMap accepts a null key, so
        // events without a target share one bucket.
        LinkedHashMap map = new LinkedHashMap<>();
        OsResults.a_2 itemEventIterator = itemEvents.new a_2();
        while (itemEventIterator.hasNext()) {
            Object obj = itemEventIterator.next();
            Integer objOpt = ((Event) obj).targetId;
            Object obj2 = map.get(objOpt);
            if (obj2 == null) {
                obj2 = new ArrayList<>();
                map.put(objOpt, obj2);
            }
            ((List) obj2).add(obj);
        }
        // Each bucket becomes a list of epoch milliseconds from date.getTime(); for example, three
        // events for target 7 become 7 mapped to their three millisecond values.
        LinkedHashMap itemEventDatesByTargetId = new LinkedHashMap<>(ViewFinder.mapCapacity(map.size()));
        for (Map.Entry targetEntry : (Set<Map.Entry>) map.entrySet()) {
            Object targetId = targetEntry.getKey();
            Iterable targetEvents = (Iterable) targetEntry.getValue();
            ArrayList times = new ArrayList<>(CollectionUtils.sizeOrDefault(targetEvents, 10));
            for (Event targetEvent : (Iterable<Event>) targetEvents) {
                times.add(Long.valueOf(targetEvent.date.getTime()));
            }
            itemEventDatesByTargetId.put(targetId, times);
        }

        // Outfit event dates grouped by outfit id
        RealmQuery realmQueryWhere3 = realm.where(Event.class);
        realmQueryWhere3.h("type", EventType.Outfit.getValue());
        d0_2 outfitEvents = realmQueryWhere3.n();
        LinkedHashMap outfitEventsByTargetId = new LinkedHashMap<>();
        OsResults.a_2 outfitEventIterator = outfitEvents.new a_2();
        while (outfitEventIterator.hasNext()) {
            Object obj2 = outfitEventIterator.next();
            Integer outfitTargetId = ((Event) obj2).targetId;
            Object bucket = outfitEventsByTargetId.get(outfitTargetId);
            if (bucket == null) {
                bucket = new ArrayList<>();
                outfitEventsByTargetId.put(outfitTargetId, bucket);
            }
            ((List) bucket).add(obj2);
        }
        // Same conversion for outfit events, keyed by outfit id.
        LinkedHashMap itemEventDatesByOutfitId = new LinkedHashMap<>(ViewFinder.mapCapacity(outfitEventsByTargetId.size()));
        for (Map.Entry outfitEntry : (Set<Map.Entry>) outfitEventsByTargetId.entrySet()) {
            Object outfitId = outfitEntry.getKey();
            Iterable outfitEventGroup = (Iterable) outfitEntry.getValue();
            ArrayList outfitEventTimes = new ArrayList<>(CollectionUtils.sizeOrDefault(outfitEventGroup, 10));
            for (Event outfitEvent : (Iterable<Event>) outfitEventGroup) {
                outfitEventTimes.add(Long.valueOf(outfitEvent.date.getTime()));
            }
            itemEventDatesByOutfitId.put(outfitId, outfitEventTimes);
        }

        DBHelper dBHelper = DBHelper.instance;
        d0_2 items2 = (d0_2) dBHelper.queryActiveItemsIn(false, realm);
        ArrayList arrayList3 = new ArrayList<>(CollectionUtils.sizeOrDefault(items2, 10));
        OsResults.a_2 it5 = items2.new a_2();
        while (it5.hasNext()) {
            Item2 item = (Item2) it5.next();
            // An item with no events gets an EmptyList, so its count can come out as 0.
            List iterableG1 = (List) itemEventDatesByTargetId.get(item.readId());
            if (iterableG1 == null) {
                iterableG1 = EmptyList.INSTANCE;
            }
            Iterable iterableQueryOutfitsD = item.getLinkedOutfits();
            if (iterableQueryOutfitsD == null) {
                iterableQueryOutfitsD = EmptyList.INSTANCE;
            }
            ArrayList arrayList7 = new ArrayList<>();
            // Timestamps from every linked outfit are pooled; outfits with no events add nothing.
            for (Outfit2 outfit : (Iterable<Outfit2>) iterableQueryOutfitsD) {
                List iterableG12 = (List) itemEventDatesByOutfitId.get(outfit.getIdValue());
                if (iterableG12 == null) {
                    iterableG12 = EmptyList.INSTANCE;
                }
                CollectionsKt.addAll(arrayList7, iterableG12);
            }
            // Distinct days on which the item or one of its outfits was worn
            int wearDays = CollectionsKt.distinct(CollectionsKt.plus(iterableG1, arrayList7)).size();
            String itemCurrencyCode = item.getCurrencyCode();
            // An empty code is treated like null, both here and for the include-currency flag
            // below.
            if (itemCurrencyCode == null || itemCurrencyCode.length() == 0) {
                itemCurrencyCode = null;
            }
            if (itemCurrencyCode != null) {
                currencyCode = itemCurrencyCode;
            }
            float itemPrice = item.price;
            // A Settings2 entry missing from currencyByCode passes null in place of its
            // getAvatarUrl() value.
            Settings2 settings2 = (Settings2) currencyByCode.get(currencyCode);
            String nameValue3 = settings2 == null ? null : settings2.getAvatarUrl();
            Settings2 settings3 = (Settings2) currencyByCode.get(mainCurrencyCode);
            PriceConversionResult convert = com.google.firebase.a_2.B(itemPrice, itemCurrencyCode, mainCurrencyCode, nameValue3, settings3 == null ? null : settings3.getAvatarUrl());
            Subcategory subcategoryEntity = item.getBrand();
            String categoryText;
            // Category text is the getBrand() name (empty when absent), then "-" plus the category
            // name when present: brand "A" and category "B" give "A-B", and category "B" alone
            // gives "-B".
            if (subcategoryEntity == null) {
                categoryText = null;
            } else {
                categoryText = subcategoryEntity.getName();
            }
            if (categoryText == null) {
                categoryText = "";
            }
            Item categoryEntity = item.getCategory();
            if (categoryEntity != null) {
                String categoryName = categoryEntity.getName();
                if (categoryName != null) {
                    categoryText = categoryText + "-" + categoryName;
                }
            }
            int id6 = item.getIdValue();
            double createTime = item.getAmount();
            String nameValue2 = item.getName();
            String str = nameValue2 == null ? "" : nameValue2;
            String cachedNamePinyin = item.getPriceText();
            String imageName = item.getImageName();
            Intrinsics.checkNotNullParameter(imageName, "name");
            DBHelper dBHelper2 = DBHelper.instance;
            // The path is built as <realm directory>/<realm file name for
            // closetId>-images/<imageName>; whether the file exists is not checked.
            String imagesDirectory = dBHelper2.getRealmDirectoryPath() + "/" + dBHelper2.getRealmFileName(closetId) + "-images";
            File file = new File(imagesDirectory + "/" + imageName);
            Subcategory subcategory = item.getBrand();
            // Positions stay null when there is no subcategory or category.
            Integer subcategoryPosition = subcategory == null ? null : Integer.valueOf(subcategory.getPosition());
            Item category = item.getCategory();
            Integer categoryPosition = category == null ? null : Integer.valueOf(category.readPosition());
            ArrayList seasonList = Season.Companion.fromCsv(item.getSeasons());
            // Exactly four seasons collapse to Season.All's text; fewer are sorted and joined with
            // the punctuation_chinese_comma string, and a limit of -1 means nothing is truncated.
            String seasonText = seasonList.size() == 4 ? Season.All.text() : CollectionsKt.joinToString(CollectionsKt.sorted(seasonList), GlobalKt.getFormattedString(R.string.punctuation_chinese_comma), "", "", -1, "...", XlsxSeasonTextMapper.INSTANCE);
            String exportColorTagsString = CollectionsKt.joinToString(item.getSources(), GlobalKt.getFormattedString(R.string.punctuation_chinese_comma), "", "", -1, "...", XlsxColorTagNameMapper.INSTANCE);
            w_2 colorTags = item.getSources();
            ArrayList<Integer> positions = new ArrayList<>();
            // Null color tags and null sort orders are skipped, so positions can be shorter than
            // the color tag list.
            for (ColorTag colorTag : (w_2<ColorTag>) colorTags) {
                Integer sortOrder = colorTag == null ? null : colorTag.getSortOrder();
                if (sortOrder != null) {
                    positions.add(sortOrder);
                }
            }

            // First tag name per tag group
            Map<Integer, String> tagsByGroupId = new LinkedHashMap<>();
            // Tags that are null or have no group are skipped; a later tag in a group already seen
            // is ignored, and the map keeps first-seen order.
            for (Tag tag : (w_2<Tag>) item.getTags()) {
                if (tag != null) {
                    Group group2 = tag.getGroup();
                    if (group2 != null) {
                        int groupId = group2.getIdValue();
                        if (!tagsByGroupId.containsKey(groupId)) {
                            tagsByGroupId.put(groupId, tag.readName());
                        }
                    }
                }
            }
            Tag primaryTag = item.getPrimaryTag();
            String primaryTagName = primaryTag == null ? null : primaryTag.readName();
            String readName2 = primaryTagName == null ? "" : primaryTagName;
            PinyinName photo = item.photo;
            String photoName = photo == null ? null : photo.getNameValue();
            String nameValue = photoName == null ? "" : photoName;
            String itemGroupsString = CollectionsKt.joinToString(item.groups, GlobalKt.getFormattedString(R.string.punctuation_chinese_comma), "", "", -1, "...", XlsxTagNameMapper.INSTANCE);
            Date purchaseDate = item.getPurchasedAt();
            String material = item.getMaterial();
            String materialText = material == null ? "" : material;
            String color = item.getColor();
            String colorText2 = color == null ? "" : color;
            String sizeText = item.size;
            // Only whether a size is set is exported, not the size text.
            boolean hasSize = !(sizeText == null || sizeText.length() == 0);
            double originalPrice = item.price;
            Float convertedAmount = convert.amountInMainCurrency;
            // Stays null when the conversion produced no amount; otherwise the float is widened to
            // double.
            Double convertedPriceInMainCurrency = convertedAmount == null ? null : Double.valueOf(convertedAmount.floatValue());
            Settings2 exportCurrency = (Settings2) currencyByCode.get(currencyCode);
            // The currency label becomes the Settings2 entry's non-empty getPhone() value;
            // otherwise it stays the currency code.
            if (exportCurrency != null) {
                String readPhone = exportCurrency.getPhone();
                if (readPhone != null) {
                    if (readPhone.length() == 0) {
                        readPhone = null;
                    }
                    if (readPhone != null) {
                        currencyCode = readPhone;
                    }
                }
            }
            // The currency is marked for output when the caller forces it or the item has its own
            // code.
            boolean z3 = alwaysIncludeCurrency || itemCurrencyCode != null;
            arrayList3.add(new XlsxExportItem(id6, createTime, str, cachedNamePinyin, file, categoryText, subcategoryPosition, categoryPosition, seasonText, exportColorTagsString, positions, tagsByGroupId, readName2, nameValue, itemGroupsString, purchaseDate, materialText, colorText2, hasSize, originalPrice, convertedPriceInMainCurrency, currencyCode, z3, wearDays));
            // Without this reset, the next item without its own code would take on this item's
            // currency.
            currencyCode = mainCurrencyCode;
        }

        SortUtils sortUtils = SortUtils.INSTANCE;
        // The base order is descending id. Manual keeps it, and because sortedWith is stable, the
        // later sorts keep that order among ties.
        List sorted = CollectionsKt.sortedWith(arrayList3, new DescendingIdComparator<>());
        SortKey key = sortState.key;
        switch (key) {
            case Manual:
                break;
            case CreatedAt:
                // CreatedAt and WearDays use sortByKey, while Price, PurchasedAt and CPW use
                // sortWithDirection, and all five follow sortState.dir. Category, Color and Name
                // ignore the direction.
                sorted = sortUtils.sortByKey(sorted, sortState.dir, XlsxItemExportRulesSort1.INSTANCE);
                break;
            case Category:
                {
                    NullLastOrderComparator categoryComparator = new NullLastOrderComparator<>();
                    sorted = CollectionsKt.sortedWith(sorted, new TieBreakComparator<>(categoryComparator));
                    break;
                }
            case Color:
                sorted = CollectionsKt.sortedWith(sorted, new OrderComparator(sortUtils, 2));
                break;
            case Name:
                {
                    EmptyLastComparator nameComparator = new EmptyLastComparator<>();
                    sorted = CollectionsKt.sortedWith(sorted, new CaseInsensitiveTieBreakComparator<>(nameComparator));
                    break;
                }
            case Price:
                sorted = sortUtils.sortWithDirection(sorted, sortState.dir, XlsxItemExportRulesSort7.INSTANCE);
                break;
            case PurchasedAt:
                sorted = sortUtils.sortWithDirection(sorted, sortState.dir, XlsxItemExportRulesSort8.INSTANCE);
                break;
            case WearDays:
                sorted = sortUtils.sortByKey(sorted, sortState.dir, XlsxItemExportRulesSort9.INSTANCE);
                break;
            case CPW:
                sorted = sortUtils.sortWithDirection(sorted, sortState.dir, XlsxItemExportRulesSort10.INSTANCE);
                break;
            // Any other key throws an IllegalArgumentException that names the key, so a new
            // SortKey needs its own case here.
            default:
                {
                    String message = ai.onnxruntime.a_2.l("Sort key ").append(sortState.key)
                            .append(" is not supported by item export").toString();
                    throw new IllegalArgumentException(message);
                }
        }
        // The sheet holds the sorted rows; tagGroups stays in query order.
        return new XlsxExportSheet(closetName, tagGroups, sorted);
    }
}
