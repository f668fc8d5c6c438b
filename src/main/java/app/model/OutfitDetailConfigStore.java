package app.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;
import collections.CollectionUtils;
import view.ViewFinder;
import tech.weldator.simplecloset.models.DetailPropertyVisibility;
import tech.weldator.simplecloset.models.OutfitDetailProperty;
import tech.weldator.simplecloset.models.OutfitDetailSectionType;

/**
 * Builds, repairs and serializes the outfit detail layout. defaultSections alone decides which
 * sections and properties are allowed.
 */
public final class OutfitDetailConfigStore {

    public static final OutfitDetailConfigStore INSTANCE = new OutfitDetailConfigStore();
    public static final Gson gson = new Gson();

    /**
     * Insertion order here is the default section order. Each list is both the set of properties
     * allowed in that section and their default order.
     */
    public static final LinkedHashMap<OutfitDetailSectionType, List<OutfitDetailProperty>> defaultSections;

    static {
        Pair<OutfitDetailSectionType, List<OutfitDetailProperty>>[] pairs = new Pair[7];
        pairs[0] = new Pair(OutfitDetailSectionType.Cover, ViewFinder.singleOf(OutfitDetailProperty.Cover));
        pairs[1] = new Pair(OutfitDetailSectionType.Basic, ViewFinder.listOf(new OutfitDetailProperty[]{OutfitDetailProperty.Occasion, OutfitDetailProperty.Season}));
        pairs[2] = new Pair(OutfitDetailSectionType.Tag, ViewFinder.singleOf(OutfitDetailProperty.Tag));
        pairs[3] = new Pair(OutfitDetailSectionType.Note, ViewFinder.singleOf(OutfitDetailProperty.Note));
        pairs[4] = new Pair(OutfitDetailSectionType.Item, ViewFinder.singleOf(OutfitDetailProperty.Item));
        pairs[5] = new Pair(OutfitDetailSectionType.Idea, ViewFinder.singleOf(OutfitDetailProperty.Idea));
        pairs[6] = new Pair(OutfitDetailSectionType.WearDate, ViewFinder.singleOf(OutfitDetailProperty.WearDate));

        // linkedMapOf keeps the array order, which defaultConfig and normalize rely on.
        defaultSections = MapsKt.linkedMapOf(pairs);
    }

    public final OutfitDetailDisplayConfig defaultConfig() {
        List<OutfitDetailSectionSetting> sections = new ArrayList<>(defaultSections.size());

        for (Map.Entry<OutfitDetailSectionType, List<OutfitDetailProperty>> entry: defaultSections.entrySet()) {
            OutfitDetailSectionType key = entry.getKey();
            List<OutfitDetailProperty> value = entry.getValue();
            sections.add(this.createSection(key, value));
        }

        // The version is always 1, and sections follow the defaultSections order.
        return new OutfitDetailDisplayConfig(1, sections);
    }

    public final OutfitDetailSectionSetting createSection(OutfitDetailSectionType type, List<? extends OutfitDetailProperty> properties) {
        List<OutfitDetailPropertySetting> property = new ArrayList<>(
                CollectionUtils.collectionSizeOrDefault(properties, 10)
        );

        for (Iterator<? extends OutfitDetailProperty> iterator = properties.iterator(); iterator.hasNext(); ) {
            OutfitDetailProperty item = iterator.next();
            // Every property starts visible, in the order given.
            property.add(new OutfitDetailPropertySetting(item, DetailPropertyVisibility.Show));
        }

        return new OutfitDetailSectionSetting(type, property);
    }

    // Keeps only known, non-duplicate properties per section (cover always shown),
    // then appends missing default properties and missing sections.
    public final OutfitDetailDisplayConfig normalize(OutfitDetailDisplayConfig config) {
        // Insertion-ordered, so the stored section order survives and missing sections land at the
        // end.
        LinkedHashMap<OutfitDetailSectionType, OutfitDetailSectionSetting> sectionsByType = new LinkedHashMap<>();

        for (Iterator<OutfitDetailSectionSetting> iterator = config.sections.iterator(); iterator.hasNext(); ) {
            OutfitDetailSectionSetting section = iterator.next();

            // A repeated section type keeps only its first occurrence.
            if (sectionsByType.containsKey(section.sectionType)) {
                continue;
            }

            OutfitDetailSectionType sectionType = section.sectionType;
            // getValue throws if the section type is not a key of defaultSections.
            List<OutfitDetailProperty> allowed = ((List<OutfitDetailProperty>) MapsKt.getValue(defaultSections, sectionType));
            ArrayList<OutfitDetailPropertySetting> properties = new ArrayList<>();

            for (Iterator<OutfitDetailPropertySetting> iterator1 = section.properties.iterator(); iterator1.hasNext(); ) {
                OutfitDetailPropertySetting property = iterator1.next();

                // Properties not listed for this section are dropped, e.g. Tag inside Basic.
                if (!allowed.contains(property.property)) {
                    continue;
                }

                boolean replace = true;

                // The first occurrence of a property wins; later duplicates are skipped.
                if (!properties.isEmpty()) {
                    for (Iterator<OutfitDetailPropertySetting> iterator2 = properties.iterator(); iterator2.hasNext(); ) {
                        OutfitDetailPropertySetting propertyItem = iterator2.next();
                        if (propertyItem.property == property.property) {
                            replace = false;
                            break;
                        }
                    }
                }

                if (replace) {
                    // Cover cannot be hidden; its stored visibility is ignored.
                    DetailPropertyVisibility visibility = property.property == OutfitDetailProperty.Cover
                            ? DetailPropertyVisibility.Show
                            : property.visibility;

                    properties.add(new OutfitDetailPropertySetting(property.property, visibility));
                }
            }

            // Missing default properties are appended as Show after the kept ones. Example: Basic
            // stored as [Season Hide, Tag Show, Season Show] becomes [Season Hide, Occasion Show].
            for (Iterator<OutfitDetailProperty> iterator1 = allowed.iterator(); iterator1.hasNext(); ) {
                OutfitDetailProperty property = iterator1.next();

                boolean replace = true;

                if (!properties.isEmpty()) {
                    for (Iterator<OutfitDetailPropertySetting> iterator2 = properties.iterator(); iterator2.hasNext(); ) {
                        OutfitDetailPropertySetting propertyItem = iterator2.next();
                        if (propertyItem.property == property) {
                            replace = false;
                            break;
                        }
                    }
                }

                if (replace) {
                    properties.add(new OutfitDetailPropertySetting(property, DetailPropertyVisibility.Show));
                }
            }

            OutfitDetailSectionType key = section.sectionType;
            OutfitDetailSectionSetting value = new OutfitDetailSectionSetting(key, properties);
            sectionsByType.put(sectionType, value);
        }

        // Sections absent from the config are appended in default order, with their default
        // properties shown.
        for (Iterator<Map.Entry<OutfitDetailSectionType, List<OutfitDetailProperty>>> iterator = defaultSections.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<OutfitDetailSectionType, List<OutfitDetailProperty>> sectionPair = iterator.next();
            OutfitDetailSectionType key = sectionPair.getKey();
            List<OutfitDetailProperty> value = sectionPair.getValue();

            if (!sectionsByType.containsKey(key)) {
                sectionsByType.put(key, INSTANCE.createSection(key, value));
            }
        }

        Collection<OutfitDetailSectionSetting> values = sectionsByType.values();
        Intrinsics.checkNotNullExpressionValue(values, "sectionsByType.values");
        List<OutfitDetailSectionSetting> sections2 = CollectionsKt___CollectionsKt.t1(values);
        return new OutfitDetailDisplayConfig(1, sections2);
    }

    public final OutfitDetailSectionType parseSectionType(String sectionType) {
        OutfitDetailSectionType[] values = OutfitDetailSectionType.values();

        for (OutfitDetailSectionType value : values) {
            if (Intrinsics.areEqual(value.name(), sectionType)) {
                return value;
            }
        }

        // Returns null when no enum name matches exactly; the match is case-sensitive.
        return null;
    }

    public final String toJson(OutfitDetailDisplayConfig config) {
        // Always normalized first, so the JSON carries version 1 and every default section.
        String str = gson.toJson(this.normalize(config));
        Intrinsics.checkNotNullExpressionValue(str, "gson.toJson(normalize(config))");
        return str;
    }
}
