/*
 * Models an occasion with an id, name, position, note and one linked Outfit2, exposed through the
 * Identified, Named, Positioned and OccasionBinder interfaces. queryClothes builds a query for
 * outfits linked to this occasion's id, narrows it by the season settings and sorts by position.
 * Every constructor routes through the three-argument form, which requires a non-null name. The
 * no-argument form passes mask 7, so all three fields get their fallbacks.
 */
package app.model2;

import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.d0_2;
import io.realm.n1_2;
import io.realm.internal.l_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tech.weldator.simplecloset.enums.Season;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import kotlin.jvm.internal.Intrinsics;

public class Occasion extends io.realm.a0_2 implements Positioned, OccasionBinder, Named, Identified, n1_2 {
   /**
    * Also the value matched against occasions.id in queryClothes.
    */
   public int id;
   public String name;
   public int position;
   public String note;
   /**
    * The linked outfit; setItemRef stores only Outfit2 values here.
    */
   public Outfit2 item;

   // Outfits of this occasion, limited to the seasons chosen in the settings, sorted by position descending.
   public final d0_2 queryClothes() {
      RealmQuery<Outfit2> query = DBHelper.INSTANCE.getCurrentRealm()
         .X(Outfit2.class);
      query.v("occasions.id", new Integer[]{this.a()});
      List<Integer> seasons = SharedPreferencesUtils.INSTANCE.getSettingSeasons2();
      // An empty season list skips this block, so no season condition is added.
      if (!seasons.isEmpty()) {
         query.b();
         int index = 0;

         for(Iterator<Integer> iterator = seasons.iterator(); iterator.hasNext(); ++index) {
            int season = ((Number)iterator.next()).intValue();
            if (index > 0) {
               query.I();
            }

            if (season == -1) {
               query.A("seasonsString");
               query.I();
               query.x("seasonsString");
            } else if (season == Season.All.getValue()) {
               ArrayList<Season> seasonList = n5.e_2.j(new Season[]{Season.Spring, Season.Summer, Season.Autumn, Season.Winter});
               // Season All passes seasonsString and the string built from the four listed seasons
               // to i.
               query.i("seasonsString", Season.Companion.toSeasonsString(seasonList));
            } else {
               // Any other season passes its decimal text, e.g. 2 becomes "2".
               query.c(String.valueOf(season));
            }
         }

         query.g();
      }

      d0_2 results = query.n();
      d0_2 sorted = results.k("position", Sort.DESCENDING);
      return sorted;
   }

   // Bit 1 of mask falls back to id 0, bit 2 to an empty name, bit 4 to position 0.
   public Occasion(int it, String n, int p, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
      // The p argument is kept unless bit 4 is set, e.g. mask 3 with id 5 and "Work" yields id 0 and name "".
      this((mask & 1) != 0 ? 0 : it, (mask & 2) != 0 ? "" : n, (mask & 4) != 0 ? 0 : p);
      if (this instanceof l_2) {
         ((l_2)this).p0();
      }
   }

   public Occasion(int it, String n, int p) {
      // Throws on a null name before any field is set, so the no-argument constructor relies on
      // mask bit 2 to replace its null with "".
      Intrinsics.checkNotNullParameter(n, "name");
      if (this instanceof l_2) {
         ((l_2)this).p0();
      }

      this.assignId(it);
      this.assignName(n);
      this.assignPosition(p);
   }

   public Occasion() {
      // Mask 7 sets all three bits, giving id 0, name "" and position 0.
      this(0, (String)null, 0, 7, (kotlin.jvm.internal.DefaultConstructorMarker)null);
      if (this instanceof l_2) {
         ((l_2)this).p0();
      }
   }

   @Override
   public int a() {
      return this.id;
   }

   @Override
   public String b() {
      return this.name;
   }

   @Override
   public int c() {
      return this.position;
   }

   @Override
   public String i() {
      return this.note;
   }

   @Override
   public Outfit2 k() {
      return this.item;
   }

   public void assignId(int id) {
      this.id = id;
   }

   public void assignName(String name) {
      this.name = name;
   }

   public void assignPosition(int position) {
      this.position = position;
   }

   public void assignNote(String note) {
      this.note = note;
   }

   public void assignItem(Outfit2 item) {
      this.item = item;
   }

   @Override
   public final void setNote(String note) {
      this.assignNote(note);
   }

   @Override
   public final TagGroupItem getItemRef() {
      return this.k();
   }

   @Override
   public final void setItemRef(TagGroupItem ref) {
      // Only an Outfit2 is kept; any other TagGroupItem, or null, clears the link.
      this.assignItem(ref instanceof Outfit2 ? (Outfit2)ref : null);
   }

   @Override
   public final String getNote() {
      return this.i();
   }

   @Override
   public final void setName(String name) {
      // Rejects null here, while assignName stores whatever it receives.
      Intrinsics.checkNotNullParameter(name, "<set-?>");
      this.assignName(name);
   }

   @Override
   public final String getName() {
      return this.b();
   }

   @Override
   public final void setPosition(int position) {
      this.assignPosition(position);
   }

   @Override
   public final int getPosition() {
      return this.c();
   }

   @Override
   public final int getId() {
      return this.a();
   }

   @Override
   public final void setId(int id) {
      this.assignId(id);
   }
}
