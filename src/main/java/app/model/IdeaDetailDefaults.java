/*
 * Holds the default layout of the idea detail screen, which is six section types each paired with
 * a property list, and turns stored display configs into a complete form. defaultConfig and
 * buildSection make sections with every property visible from defaultSections. normalize merges a
 * stored config with those defaults, and toJson serializes the normalized result with one shared
 * Gson. All three read the same static map, so its insertion order decides the order of the
 * default sections.
 */
package app.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import tech.weldator.simplecloset.models.DetailPropertyVisibility;
import tech.weldator.simplecloset.models.IdeaDetailProperty;
import tech.weldator.simplecloset.models.IdeaDetailSectionType;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class IdeaDetailDefaults {
    public static final IdeaDetailDefaults INSTANCE = null;
    /**
     * Shared by every toJson call; a Gson instance can be reused across calls and threads.
     */
    public static final Gson gson = new Gson();
    public static final LinkedHashMap<IdeaDetailSectionType, List<IdeaDetailProperty>> defaultSections;

    static {
        // Pairs are built in the order Cover, Album, Tag, Note, Item, Outfit, and each type gets
        // the list built from the property of the same name. linkedMapOf keeps that insertion
        // order, and both defaultConfig and normalize depend on it.
        Pair[] pairArr = new Pair[6];
        IdeaDetailSectionType cover = IdeaDetailSectionType.Cover;
        List<IdeaDetailProperty> singletonList = n5.e_2.Y(IdeaDetailProperty.Cover);
        pairArr[0] = new Pair(cover, singletonList);
        IdeaDetailSectionType album = IdeaDetailSectionType.Album;
        List<IdeaDetailProperty> singletonList2 = n5.e_2.Y(IdeaDetailProperty.Album);
        pairArr[1] = new Pair(album, singletonList2);
        IdeaDetailSectionType tag = IdeaDetailSectionType.Tag;
        List<IdeaDetailProperty> singletonList3 = n5.e_2.Y(IdeaDetailProperty.Tag);
        pairArr[2] = new Pair(tag, singletonList3);
        IdeaDetailSectionType note = IdeaDetailSectionType.Note;
        List<IdeaDetailProperty> singletonList4 = n5.e_2.Y(IdeaDetailProperty.Note);
        pairArr[3] = new Pair(note, singletonList4);
        IdeaDetailSectionType item = IdeaDetailSectionType.Item;
        List<IdeaDetailProperty> singletonList5 = n5.e_2.Y(IdeaDetailProperty.Item);
        pairArr[4] = new Pair(item, singletonList5);
        IdeaDetailSectionType outfit = IdeaDetailSectionType.Outfit;
        List<IdeaDetailProperty> singletonList6 = n5.e_2.Y(IdeaDetailProperty.Outfit);
        pairArr[5] = new Pair(outfit, singletonList6);
        defaultSections = MapsKt.linkedMapOf(pairArr);
    }

    /**
     * Builds one section per defaultSections entry in map order, with every property shown, and
     * tags the result as version 1.
     */
    public static final IdeaDetailDisplayConfig defaultConfig() {
        Map<IdeaDetailSectionType, List<IdeaDetailProperty>> sections = defaultSections;
        ArrayList<IdeaDetailSectionSetting> list = new ArrayList<>(sections.size());
        for (Map.Entry<IdeaDetailSectionType, List<IdeaDetailProperty>> entry : sections.entrySet()) {
            list.add(buildSection(entry.getKey(), entry.getValue()));
        }
        return new IdeaDetailDisplayConfig(1, list);
    }

    /**
     * Wraps each property with Show visibility and keeps the order of the given list.
     */
    public static final IdeaDetailSectionSetting buildSection(IdeaDetailSectionType type, List<IdeaDetailProperty> properties) {
        // collectionSizeOrDefault uses the list's size as the initial capacity, falling back to 10
        // only for a non-collection iterable.
        ArrayList<IdeaDetailPropertySetting> settings = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(properties, 10));
        for (IdeaDetailProperty property : properties) {
            settings.add(new IdeaDetailPropertySetting(property, DetailPropertyVisibility.Show));
        }
        return new IdeaDetailSectionSetting(type, settings);
    }

    /**
     * Produces a config that keeps the stored order of sections, drops duplicates and properties
     * that do not belong, and appends anything missing. For example, stored sections [Tag(Tag
     * hidden), Tag(Tag shown), Cover(Cover hidden)] yield Tag with Tag hidden, then Cover with
     * Cover shown, then Album, Note, Item and Outfit with all properties shown.
     */
    public static final IdeaDetailDisplayConfig normalize(IdeaDetailDisplayConfig config) {
        LinkedHashMap<IdeaDetailSectionType, IdeaDetailSectionSetting> sectionsByType = new LinkedHashMap<>();
        for (IdeaDetailSectionSetting section : config.sections) {
            // The first section of a given type wins, and any later section of the same type is
            // skipped entirely.
            if (!sectionsByType.containsKey(section.type)) {
                IdeaDetailSectionType type = section.type;
                // getValue throws NoSuchElementException for a type with no entry in
                // defaultSections, so every stored section must use one of the six mapped types.
                List<IdeaDetailProperty> allowed = (List<IdeaDetailProperty>) MapsKt.getValue(defaultSections, type);
                ArrayList<IdeaDetailPropertySetting> properties = new ArrayList<>();
                // Keep the stored order of known properties without duplicates; the cover is always shown.
                for (IdeaDetailPropertySetting setting : section.properties) {
                    // A property not listed in this section's defaults is dropped, whatever its
                    // visibility.
                    if (allowed.contains(setting.property)) {
                        boolean present = false;
                        for (IdeaDetailPropertySetting existing : properties) {
                            if (existing.property == setting.property) {
                                present = true;
                                break;
                            }
                        }
                        if (!present) {
                            IdeaDetailProperty property = setting.property;
                            DetailPropertyVisibility visibility = property == IdeaDetailProperty.Cover
                                    ? DetailPropertyVisibility.Show : setting.visibility;
                            properties.add(new IdeaDetailPropertySetting(property, visibility));
                        }
                    }
                }
                // Append default properties that are missing, visible.
                for (IdeaDetailProperty property : allowed) {
                    boolean present = false;
                    for (IdeaDetailPropertySetting existing : properties) {
                        if (existing.property == property) {
                            present = true;
                            break;
                        }
                    }
                    if (!present) {
                        DetailPropertyVisibility visibility = DetailPropertyVisibility.Show;
                        properties.add(new IdeaDetailPropertySetting(property, visibility));
                    }
                }
                sectionsByType.put(type, new IdeaDetailSectionSetting(section.type, properties));
            }
        }
        // Default sections that the stored config lacks are appended after the stored ones, in
        // default map order.
        for (Map.Entry<IdeaDetailSectionType, List<IdeaDetailProperty>> entry : defaultSections.entrySet()) {
            IdeaDetailSectionType key = entry.getKey();
            List<IdeaDetailProperty> value = entry.getValue();
            if (!sectionsByType.containsKey(key)) {
                sectionsByType.put(key, buildSection(key, value));
            }
        }
        Collection<IdeaDetailSectionSetting> collection = sectionsByType.values();
        Intrinsics.checkNotNullExpressionValue(collection, "sectionsByType.values");
        // The values are copied into a new list, and the version is always reset to 1 whatever the
        // input carried.
        List<IdeaDetailSectionSetting> list = CollectionsKt.toList(collection);
        return new IdeaDetailDisplayConfig(1, list);
    }

    /**
     * Serializes the normalized form rather than the argument itself, so the JSON always holds a
     * complete section set with version 1.
     */
    public static final String toJson(IdeaDetailDisplayConfig config) {
        String json = gson.toJson(normalize(config));
        Intrinsics.checkNotNullExpressionValue((Object) json, "gson.toJson(normalize(config))");
        return json;
    }
}
