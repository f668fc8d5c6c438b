/*
 * Collects stateless one-line helpers for Realm lists and queries, string building, logging,
 * reflection and simple arithmetic. No helper keeps any state between calls, and the only
 * dependency between them is that `mutablePropertyOf` goes through `Reflection`.
 */
package app.util

import app.reflect.Reflection
import android.content.Context
import android.content.Intent
import android.util.Log
import com.huawei.hms.support.log.HMSLog
import io.realm.RealmQuery
import io.realm.internal.OsList
import io.realm.internal.n_2
import io.realm.s_2
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.reflect.KMutableProperty1
import org.conscrypt.OpenSSLProvider
import app.model2.Item2
import tech.weldator.simplecloset.enums.ItemStatus
import app.lookup.CheckStates

object StorageHelpers {

    /**
     * The list call and the returned sum are unrelated. The result is always i + i1, whatever the
     * list does.
     */
    fun addKeyAndSum(row: n_2, list: OsList, i: Int, i1: Int): Int {
        list.h(row.objectKey)
        return i + i1
    }

    /**
     * Like `addKeyAndSum`, it returns i + i1 no matter what the list call did.
     */
    fun insertAndSum(l: Long?, list: OsList, l1: Long, i: Int, i1: Int): Int {
        list.I(l1, l)
        return i + i1
    }

    /**
     * Goes through `Reflection`, so the full reflection factory wraps the reference whenever it
     * loaded.
     */
    fun mutablePropertyOf(c: Class<*>, s: String, s1: String, i: Int): KMutableProperty1<*, *> {
        return Reflection.mutableProperty1(MutablePropertyReference1Impl(c, s, s1, i))
    }

    fun sizeOfList(item: Item2): Int {
        return item.collectDates().size
    }

    fun queryNumber(realm: s_2, c: Class<*>, s: String): Number {
        return realm.X(c).n().i(s)
    }

    /** queryNumber under the name the package copy calls it by; null when the class has no rows. */
    fun getNumberForClosetPackage(realm: io.realm.Realm, c: Class<*>, s: String): Number? = realm.X(c).n().i(s)

    fun <E> queryValue(i: Int, query: RealmQuery<E>, s: String): E? {
        query.h(s, i)
        return query.o()
    }

    fun getItemChecked(item: Item2, i: Int): Any {
        // The `!!` throws NullPointerException when the element at index i is null.
        val o = item.getSources()[i]
        return o!!
    }

    /**
     * Changes the caller's builder and returns its whole contents, including any text that was
     * already there, not just the appended part.
     */
    fun appendChar(builder: StringBuilder, s: String, c: Char): String {
        builder.append(s)
        builder.append(c)
        return builder.toString()
    }

    fun concatMixed(s: String, i: Int, s1: String, i1: Int, s2: String): StringBuilder {
        return StringBuilder().append(s).append(i).append(s1).append(i1).append(s2)
    }

    fun concatLong(s: String, l: Long, s1: String): StringBuilder {
        return StringBuilder().append(s).append(l).append(s1)
    }

    fun concatPair(s: String, s1: String): StringBuilder {
        return StringBuilder().append(s).append(s1)
    }

    fun concatFive(s: String, s1: String, s2: String, s3: String, s4: String): StringBuilder {
        return StringBuilder().append(s).append(s1).append(s2).append(s3).append(s4)
    }

    /**
     * The two puts store s under s1 and s2 under s3. The StringBuilder returned is new and empty.
     */
    fun putProviderPairs(provider: OpenSSLProvider, s: String, s1: String, s2: String, s3: String): StringBuilder {
        provider.put(s, s1)
        provider.put(s2, s3)
        return StringBuilder()
    }

    fun startActivityOf(context: Context, c: Class<*>) {
        context.startActivity(Intent(context, c))
    }

    /**
     * The tag is s1 and the message is s followed by i. For example, ("count=", 3, "Tag") logs
     * "count=3" under "Tag".
     */
    fun logInfo(s: String, i: Int, s1: String) {
        HMSLog.i(s1, s + i)
    }

    fun appendAll(builder: StringBuilder, s: String, s1: String, s2: String, s3: String) {
        builder.append(s)
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)
    }

    fun addIntValue(item: Item2, list: ArrayList<Int>) {
        list.add(item.readId())
    }

    fun filterByStatus(status: ItemStatus, query: RealmQuery<*>, s: String) {
        query.h(s, status.value)
    }

    fun getCheckedValue(states: CheckStates.Reader, i: Int, s: String): Boolean {
        val b: Boolean = states.isChecked(i)
        return b
    }

    fun newStringAppend(s: String, s1: String): StringBuilder {
        return StringBuilder(s).append(s1)
    }

    fun logDebug(s: String, i: Int, s1: String) {
        Log.d(s1, s + i)
    }

    /**
     * Computes (f - f1) * f2 + f3. For example, (5, 2, 3, 1) gives 3 * 3 + 1 = 10.
     */
    fun lerp(f: Float, f1: Float, f2: Float, f3: Float): Float {
        return (f - f1) * f2 + f3
    }

    fun sumInts(i: Int, i1: Int, i2: Int, i3: Int): Int {
        return i + i1 + i2 + i3
    }

    /**
     * Int arithmetic wraps on overflow. For example, "a" hashes to 97, so ("a", 3, 2) gives (97 +
     * 3) * 2 = 200.
     */
    fun hashScaled(s: String, i: Int, i1: Int): Int {
        return (s.hashCode() + i) * i1
    }
}
