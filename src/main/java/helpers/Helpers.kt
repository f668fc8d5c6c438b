@file:JvmName("Helpers")

package helpers

import app.model2.Positioned
import app.util.ItemOrderHelper
import dates.DateUtils
import io.realm.RealmQuery
import java.util.Date

// The Kotlin forms of the helpers in dates.DateUtils and app.util.ItemOrderHelper, called as
// functions and as extensions. A visibility's second argument picks GONE (true) or INVISIBLE
// (false) for the hidden state.

fun toVisibility(visible: Boolean, gone: Boolean): Int = DateUtils.toVisibility(visible, gone)

@JvmName("toVisibilityOf")
fun Boolean.toVisibility(gone: Boolean): Int = DateUtils.toVisibility(this, gone)

fun visibilityOf(visible: Boolean, gone: Boolean): Int = DateUtils.toVisibility(visible, gone)

/** Hidden when visible is true: the opposite of visibilityOf. */
fun inverseVisibilityOf(visible: Boolean, gone: Boolean): Int = DateUtils.toVisibility(!visible, gone)

@JvmName("visibilityOfThis")
fun Boolean.visibilityOf(gone: Boolean): Int = DateUtils.toVisibility(this, gone)

fun visibleIf(visible: Boolean, gone: Boolean): Int = DateUtils.toVisibility(visible, gone)

fun hiddenIf(hidden: Boolean, gone: Boolean): Int = DateUtils.goneIf(hidden, gone)

fun visibilityHiddenIf(hidden: Boolean, gone: Boolean): Int = DateUtils.goneIf(hidden, gone)

// Units, with the system density

val Int.dp: Int get() = DateUtils.dpToPx(this)

@JvmName("dpOf")
fun Int.dp(): Int = DateUtils.dpToPx(this)

fun dp(value: Int): Int = DateUtils.dpToPx(value)

val Int.dpToPx: Int get() = DateUtils.dpToPx(this)

@JvmName("dpToPxOf")
fun Int.dpToPx(): Int = DateUtils.dpToPx(this)

fun dpToPx(value: Int): Int = DateUtils.dpToPx(value)

fun dpToPx(value: Float): Float = DateUtils.dpToPxFloat(value)

@JvmName("dp2pxOf")
fun Int.dp2px(): Int = DateUtils.dpToPx(this)

fun dp2px(value: Int): Int = DateUtils.dpToPx(value)

fun dp2px(value: Float): Float = DateUtils.dpToPxFloat(value)

// Dates, in device time

fun now(): Date = DateUtils.now()

fun today(): Date = DateUtils.today()

fun Date.startOfDay(): Date = DateUtils.normalizeDate(this)

fun addDays(date: Date, days: Int): Date = DateUtils.addDays(date, days)

@JvmName("addDaysTo")
fun Date.addDays(days: Int): Date = DateUtils.addDays(this, days)

/** The same date and time a number of years later. */
fun Date.plusYears(years: Int): Date = DateUtils.addMonths(this, years * 12)

/** The date's year, the unit the report pages by. */
fun Date.toDayNumber2(local: Boolean): Int = DateUtils.toDayNumber(this, local)

/** Days from a's day to b's: positive when a is the earlier day. */
fun daysBetween(a: Date, b: Date): Int = DateUtils.compareDays(a, b)

@JvmName("daysBetweenThis")
fun Date.daysBetween(other: Date): Int = DateUtils.compareDays(this, other)

fun isSameDay(a: Date?, b: Date?): Boolean = DateUtils.isSameDay(a, b)

@JvmName("isSameDayAs")
fun Date.isSameDay(other: Date?): Boolean = DateUtils.isSameDay(this, other)

/** As yyyy-MM-dd; parseDate reads it back. */
fun formatDate(date: Date): String = DateUtils.formatDate(date)

fun formatDate(date: Date, pattern: String, local: Boolean): String = DateUtils.formatDate(date, pattern, local)

@JvmName("formatDateOf")
fun Date.formatDate(): String = DateUtils.formatDate(this)

val Date.formatDate: String get() = DateUtils.formatDate(this)

fun parseDate(text: String?): Date? = if (text == null) null else DateUtils.parseDate(text)

// Row positions

/** Moves the row by step places; a negative step moves it up. */
fun shiftPosition(positioned: Positioned, step: Int) = ItemOrderHelper.shiftPosition(positioned, step)

@JvmName("shiftPositionBy")
fun Positioned.shiftPosition(step: Int) = ItemOrderHelper.shiftPosition(this, step)

/** Rows whose field holds one of the ids. */
fun <E> RealmQuery<E>.inList(field: String, ids: Array<Int>): RealmQuery<E> = `in`(field, ids)
