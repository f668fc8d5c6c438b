/*
 * Decides whether a requested feature is blocked, and launches ProActivity when it is. The
 * decision uses the premium status of UserSession.current and totals summed over every closet's
 * Realm from DBHelper. Items and outfits each have a free limit of 30, and closets whose Realm
 * can't be opened are skipped. The Purchase case also stores a shared-preferences flag, so that
 * prompt is shown at most once.
 */
package app.closet.support;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.Objects;

import app.model2.Category;
import app.model2.Item2;
import app.model2.Outfit2;
import session.UserSession;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ItemStatus;
import tech.weldator.simplecloset.feature.ProActivity;
import tech.weldator.simplecloset.models.net.PremiumProfile;
import tech.weldator.simplecloset.models.net.PremiumType;
import tech.weldator.simplecloset.models.net.User;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;
import tech.weldator.simplecloset.widget.ProPopupType;
import app.util.StorageHelpers;

public final class PremiumGate {

    /**
     * Keeps no state of its own; every answer is read fresh from the session, DBHelper and
     * SharedPreferencesUtils.
     */
    public static final PremiumGate INSTANCE = new PremiumGate();

    /**
     * Returns true only when it has just launched ProActivity; any type outside the five handled
     * cases returns false without checking anything.
     */
    public final boolean gateFeature(Context context, ProPopupType type) {
        boolean d;
        boolean b = false;
        switch (type) {
            default:
                return false;
            case Closet:
                // A free account is stopped once two or more closets exist: with 2 closets it is
                // sent to ProActivity, with 1 it is not; premium clears the flag.
                d = DBHelper.instance.getAllClosets().size() >= 2;
                if (isPremium()) {
                    d = false;
                }
                if (d) {
                    ProActivity.Companion companion = ProActivity.Companion;
                    StorageHelpers.INSTANCE.startActivityOf(context, ProActivity.class);
                    b = true;
                }
                return b;
            case Backup:
                // Backup is blocked for every non-premium account, regardless of stored data.
                d = !isPremium();
                if (d) {
                    ProActivity.Companion companion = ProActivity.Companion;
                    StorageHelpers.INSTANCE.startActivityOf(context, ProActivity.class);
                    b = true;
                }
                return b;
            case Item:
                d = !isPremium();
                // Blocked when the account is free and no item slots remain: 30 Normal items give
                // 0 and 32 give -2, and both block.
                if (d && getRemainingItems() <= 0) {
                    b = true;
                }
                if (b) {
                    ProActivity.Companion companion = ProActivity.Companion;
                    StorageHelpers.INSTANCE.startActivityOf(context, ProActivity.class);
                    b = true;
                }
                return b;
            case Outfit:
                d = !isPremium();
                if (d) {
                    int dynamic;
                    if (isPremium()) {
                        dynamic = Integer.MAX_VALUE;
                    } else {
                        // Free accounts may keep up to 30 outfits across all closets
                        long outfits = 0L;
                        for (Category closet : DBHelper.instance.getAllClosets()) {
                            Realm realm = DBHelper.instance.openRealm(closet.getId());
                            // A closet whose Realm is null adds nothing to the total instead of
                            // failing the check.
                            if (realm == null) {
                                continue;
                            }
                            RealmQuery query = realm.X(Outfit2.class);
                            if (Objects.equals(Outfit2.class, Item2.class)) {
                                StorageHelpers.INSTANCE.filterByStatus(ItemStatus.Normal, query, "status");
                            }
                            outfits += query.e();
                        }
                        // The total is cast to int before subtracting, so 12 outfits leave 18, and
                        // 30 or more leave 0 or less, which blocks.
                        dynamic = 30 - (int) outfits;
                    }
                    b = dynamic <= 0;
                }
                if (b) {
                    ProActivity.Companion companion = ProActivity.Companion;
                    StorageHelpers.INSTANCE.startActivityOf(context, ProActivity.class);
                    b = true;
                }
                return b;
            case Purchase:
                d = !isPremium();
                if (d) {
                    // Offered once, as soon as at least one item or outfit exists
                    Boolean bool = SharedPreferencesUtils.instance.getProPopupOpened();
                    // Once the flag is stored, Purchase never launches the screen again until the
                    // preference is reset.
                    if (!bool) {
                        long item = 0L;
                        for (Category closet : DBHelper.instance.getAllClosets()) {
                            Realm realm = DBHelper.instance.openRealm(closet.getId());
                            if (realm == null) {
                                continue;
                            }
                            RealmQuery query = realm.X(Item2.class);
                            if (Objects.equals(Item2.class, Item2.class)) {
                                StorageHelpers.INSTANCE.filterByStatus(ItemStatus.Normal, query, "status");
                            }
                            item += query.e();
                        }
                        // Outfits are summed only when no Normal item exists, since any item
                        // already triggers the prompt.
                        if ((int) item < 1) {
                            long outfit = 0L;
                            for (Category closet : DBHelper.instance.getAllClosets()) {
                                Realm realm = DBHelper.instance.openRealm(closet.getId());
                                if (realm == null) {
                                    continue;
                                }
                                RealmQuery query = realm.X(Outfit2.class);
                                if (Objects.equals(Outfit2.class, Item2.class)) {
                                    StorageHelpers.INSTANCE.filterByStatus(ItemStatus.Normal, query, "status");
                                }
                                outfit += query.e();
                            }
                            b = (int) outfit >= 1;
                        } else {
                            b = true;
                        }
                    }
                }
                if (b) {
                    ProActivity.Companion companion = ProActivity.Companion;
                    StorageHelpers.INSTANCE.startActivityOf(context, ProActivity.class);
                    // Setting the flag right after launching is what limits the Purchase prompt to
                    // one showing.
                    SharedPreferencesUtils.instance.setProPopupOpened(true);
                    b = true;
                }
                return b;
        }
    }

    /**
     * Falls back to a Free-type profile labelled with the no_member string when there is no
     * session, no user, or the user has no profile.
     */
    public final PremiumProfile getPremiumProfile() {
        UserSession session = UserSession.current;
        User user;
        PremiumProfile profile = session != null && (user = session.user) != null ? user.getPremiumProfile() : null;
        if (profile == null) {
            profile = new PremiumProfile(PremiumType.Free.getValue(), GlobalKt.getFormattedString(R.string.no_member));
        }
        return profile;
    }

    public final boolean isPremium() {
        if (UserSession.current == null) {
            return false;
        }
        // A session without a user counts as free
        UserSession session = UserSession.current;
        // Premium status comes only from User.hasPremium, so a missing session or user always
        // yields false.
        return session != null && session.user != null && session.user.hasPremium();
    }

    /**
     * Premium returns Integer.MAX_VALUE so any "remaining <= 0" check never blocks. A free account
     * gets 30 minus the Normal items across all closets, which can be negative.
     */
    public final int getRemainingItems() {
        if (isPremium()) {
            return Integer.MAX_VALUE;
        }
        // Free accounts may keep up to 30 items across all closets
        long items = 0L;
        for (Category closet : DBHelper.instance.getAllClosets()) {
            Realm realm = DBHelper.instance.openRealm(closet.getId());
            if (realm == null) {
                continue;
            }
            RealmQuery query = realm.X(Item2.class);
            // The query is passed through filterByStatus with ItemStatus.Normal on the status
            // field before its total is added.
            if (Objects.equals(Item2.class, Item2.class)) {
                StorageHelpers.INSTANCE.filterByStatus(ItemStatus.Normal, query, "status");
            }
            items += query.e();
        }
        return 30 - (int) items;
    }
}
