/*
 * Builds, repairs and serializes the per-section property display settings of an item detail view,
 * using defaultSections as the reference layout. defaultConfig and the gap-filling step of
 * normalize both go through createSection, which marks every listed property as shown. normalize
 * returns a new config in which each section type appears once and holds only its default
 * properties, with no repeats and none missing. It then appends any default sections the input
 * lacks. toJson runs normalize before Gson serialization, so the JSON reflects the normalized
 * config, not the input as given.
 */
package app.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import collections.CollectionUtils;
import lists.ListFactory;
import tech.weldator.simplecloset.models.DetailPropertyVisibility;
import tech.weldator.simplecloset.models.ItemDetailProperty;
import tech.weldator.simplecloset.models.ItemDetailSectionType;
import kotlin.collections.MapsKt;

public final class DetailConfigManager {

    public static final DetailConfigManager INSTANCE = new DetailConfigManager();

    public static final Gson gson = new Gson();

    /**
     * Reference layout. Its insertion order fixes the section order in defaultConfig and the order
     * of sections appended by normalize. Each list fixes which properties a section may hold and
     * the order in which missing ones are added; for example, Basic allows Name, Category, Season,
     * Color and Location, while Cover holds only Cover.
     */
    public static final LinkedHashMap<ItemDetailSectionType, List<ItemDetailProperty>> defaultSections = MapsKt.linkedMapOf(new Pair[]{new Pair(ItemDetailSectionType.Cover, ListFactory.of(ItemDetailProperty.Cover)), new Pair(ItemDetailSectionType.Basic, ListFactory.ofAll(new ItemDetailProperty[]{ItemDetailProperty.Name, ItemDetailProperty.Category, ItemDetailProperty.Season, ItemDetailProperty.Color, ItemDetailProperty.Location})), new Pair(ItemDetailSectionType.Product, ListFactory.ofAll(new ItemDetailProperty[]{ItemDetailProperty.Brand, ItemDetailProperty.Price, ItemDetailProperty.Size, ItemDetailProperty.Link, ItemDetailProperty.PurchaseDate})), new Pair(ItemDetailSectionType.Tag, ListFactory.of(ItemDetailProperty.Tag)), new Pair(ItemDetailSectionType.Note, ListFactory.of(ItemDetailProperty.Note)), new Pair(ItemDetailSectionType.Outfit, ListFactory.of(ItemDetailProperty.Outfit)), new Pair(ItemDetailSectionType.Idea, ListFactory.of(ItemDetailProperty.Idea)), new Pair(ItemDetailSectionType.WearDate, ListFactory.of(ItemDetailProperty.WearDate))});

    /**
     * Produces one section per entry of defaultSections, in map order, each with all of its
     * default properties shown.
     */
    public final ItemDetailDisplayConfig defaultConfig() {
        List sections = new ArrayList(defaultSections.size());
        Iterator<Map.Entry<ItemDetailSectionType, List<ItemDetailProperty>>> it = defaultSections.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ItemDetailSectionType itemDetailSectionType = (ItemDetailSectionType) entry.getKey();
            List list = (List) entry.getValue();
            DetailConfigManager detailConfigManager = INSTANCE;
            sections.add(detailConfigManager.createSection(itemDetailSectionType, list));
        }
        return new ItemDetailDisplayConfig(1, sections);
    }

    /**
     * Wraps each property in a PropertySetting with Show visibility, keeping the order of the
     * given list; an empty list gives a section with no settings.
     */
    public final ItemDetailSectionSetting createSection(ItemDetailSectionType sectionType, List<? extends ItemDetailProperty> properties) {
        ArrayList settings = new ArrayList(CollectionUtils.sizeOrDefault(properties, 10));
        Iterator<? extends ItemDetailProperty> it = properties.iterator();
        while (it.hasNext()) {
            settings.add(new PropertySetting((ItemDetailProperty) it.next(), DetailPropertyVisibility.Show));
        }
        return new ItemDetailSectionSetting(sectionType, settings);
    }

    // Keeps each known property of a section once, appends the missing default properties
    // and adds the default sections that the config lacks.
    public final ItemDetailDisplayConfig normalize(ItemDetailDisplayConfig config) {
        Object found;
        Object duplicate;
        // Keyed by section type so each type is kept once; insertion order becomes the section
        // order of the result.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (ItemDetailSectionSetting itemDetailSectionSetting : config.sections) {
            // Only the first section of a given type is used; later sections of the same type are
            // skipped whole, settings included.
            if (!linkedHashMap.containsKey(itemDetailSectionSetting.sectionType)) {
                ItemDetailSectionType itemDetailSectionType = itemDetailSectionSetting.sectionType;
                // Allowed properties for this section; Kotlin's getValue throws
                // NoSuchElementException for a type that defaultSections does not contain.
                List list = (List) MapsKt.getValue(defaultSections, itemDetailSectionType);
                ArrayList<PropertySetting> arrayList = new ArrayList<>();
                Iterator<PropertySetting> it = itemDetailSectionSetting.properties.iterator();
                while (it.hasNext()) {
                    PropertySetting propertySetting = (PropertySetting) it.next();
                    // Properties outside this section's default list are dropped.
                    if (list.contains(propertySetting.property)) {
                        // Linear search for a setting already kept for the same property, so the
                        // first occurrence wins. Example: Basic with Color(v), Name(v), Color(w),
                        // Brand keeps Color(v) and Name(v); Brand is not a Basic property and the
                        // second Color repeats.
                        Iterator<PropertySetting> it2 = arrayList.iterator();
                        while (true) {
                            if (!it2.hasNext()) {
                                duplicate = null;
                                break;
                            }
                            duplicate = it2.next();
                            if (((PropertySetting) duplicate).property == propertySetting.property) {
                                break;
                            }
                        }
                        if (duplicate == null) {
                            ItemDetailProperty itemDetailProperty = propertySetting.property;
                            // The cover is always shown
                            arrayList.add(new PropertySetting(itemDetailProperty, itemDetailProperty == ItemDetailProperty.Cover ? DetailPropertyVisibility.Show : propertySetting.visibility));
                        }
                    }
                }
                // Missing defaults are appended as Show after the kept settings, in default order,
                // so the Basic example ends as Color(v), Name(v), Category, Season, Location.
                Iterator it3 = list.iterator();
                while (it3.hasNext()) {
                    ItemDetailProperty itemDetailProperty2 = (ItemDetailProperty) it3.next();
                    Iterator<PropertySetting> it4 = arrayList.iterator();
                    while (true) {
                        if (!it4.hasNext()) {
                            found = null;
                            break;
                        }
                        found = it4.next();
                        if (((PropertySetting) found).property == itemDetailProperty2) {
                            break;
                        }
                    }
                    if (found == null) {
                        DetailPropertyVisibility detailPropertyVisibility = DetailPropertyVisibility.Show;
                        arrayList.add(new PropertySetting(itemDetailProperty2, detailPropertyVisibility));
                    }
                }
                linkedHashMap.put(itemDetailSectionType, new ItemDetailSectionSetting(itemDetailSectionSetting.sectionType, arrayList));
            }
        }
        // Missing default sections follow the input's own sections, in defaultSections order, with
        // all properties shown; an empty input thus yields the same sections as defaultConfig.
        Iterator<Map.Entry<ItemDetailSectionType, List<ItemDetailProperty>>> it5 = defaultSections.entrySet().iterator();
        while (it5.hasNext()) {
            Map.Entry entry = (Map.Entry) it5.next();
            ItemDetailSectionType itemDetailSectionType2 = (ItemDetailSectionType) entry.getKey();
            List list2 = (List) entry.getValue();
            if (!linkedHashMap.containsKey(itemDetailSectionType2)) {
                DetailConfigManager detailConfigManager = INSTANCE;
                linkedHashMap.put(itemDetailSectionType2, detailConfigManager.createSection(itemDetailSectionType2, list2));
            }
        }
        Collection collectionValues = linkedHashMap.values();
        return new ItemDetailDisplayConfig(1, CollectionsKt.toList(collectionValues));
    }

    /**
     * Exact, case-sensitive match on each constant's name(); returns null when none matches,
     * including for a null name.
     */
    public final ItemDetailSectionType sectionTypeByName(String name) {
        for (ItemDetailSectionType itemDetailSectionType : ItemDetailSectionType.values()) {
            if (itemDetailSectionType.name().equals(name)) {
                return itemDetailSectionType;
            }
        }
        return null;
    }

    /**
     * normalize only reads config and builds new sections and settings, so the argument is left as
     * it was.
     */
    public final String toJson(ItemDetailDisplayConfig config) {
        String json = gson.toJson(normalize(config));
        return json;
    }
}
