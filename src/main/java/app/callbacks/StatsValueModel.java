/*
 * Holds one stats value entry: a property type, a title, two optional subtitles, a target object,
 * a query object and a corner style. Equality and hashing cover all seven fields, so two entries
 * match only when every field matches, corner style included.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;
import strings.BuilderHelpers;
import tech.weldator.simplecloset.enums.RoundCornerType;
import tech.weldator.simplecloset.feature.StatsPropertyType;

public final class StatsValueModel {
    /**
     * This is the only mutable field and is set through setCornerType. Because equals and hashCode
     * read it, changing it changes the model's hash.
     */
    public RoundCornerType cornerType;
    public final String subtitle1;
    public final String subtitle2;
    public final Object target;
    public final String title;
    public final StatsPropertyType propertyType;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StatsValueModel)) {
            return false;
        }
        StatsValueModel statsValueModel = (StatsValueModel) obj;
        if (this.propertyType != statsValueModel.propertyType) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, statsValueModel.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subtitle1, statsValueModel.subtitle1)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.subtitle2, statsValueModel.subtitle2)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.target, statsValueModel.target)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.query, statsValueModel.query)) {
            return false;
        }
        return this.cornerType == statsValueModel.cornerType;
    }

    @Override
    public final int hashCode() {
        // subtitle1 and subtitle2 may be null and add 0 when they are. propertyType, target, query
        // and cornerType have hashCode called on them directly and must be non-null.
        int hashCode = BuilderHelpers.hashStep(this.title, this.propertyType.hashCode() * 31, 31);
        String str = this.subtitle1;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.subtitle2;
        int hashCode3 = (((hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31) + this.target.hashCode()) * 31;
        return ((this.query.hashCode() + hashCode3) * 31) + this.cornerType.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = ai.onnxruntime.a_2.l("StatsValueModel(propertyType=");
        sb.append(this.propertyType);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", subtitle1=");
        sb.append((Object) this.subtitle1);
        sb.append(", subtitle2=");
        sb.append((Object) this.subtitle2);
        sb.append(", target=");
        sb.append(this.target);
        sb.append(", query=");
        sb.append(this.query);
        sb.append(", cornerType=");
        sb.append(this.cornerType);
        sb.append(')');
        return sb.toString();
    }

    public StatsValueModel(StatsPropertyType statsPropertyType, String str, String str2, String str3, Object obj, Object obj2) {
        // Entries built with six arguments start with RoundCornerType.None and can be given
        // another style later through setCornerType.
        this(statsPropertyType, str, str2, str3, obj, obj2, RoundCornerType.None);
    }

    public final void setCornerType(RoundCornerType roundCornerType) {
        // StatsViewConsumer reads cornerType when its action runs, so the style must be set before
        // that view action is applied.
        this.cornerType = roundCornerType;
    }

    /**
     * This field is compared and hashed like the others, even though it is declared after the
     * methods.
     */
    public final Object query;

    public StatsValueModel(StatsPropertyType statsPropertyType, String str, String str2, String str3, Object obj, Object obj2, RoundCornerType roundCornerType) {
        this.propertyType = statsPropertyType;
        this.title = str;
        this.subtitle1 = str2;
        this.subtitle2 = str3;
        this.target = obj;
        this.query = obj2;
        this.cornerType = roundCornerType;
    }
}
