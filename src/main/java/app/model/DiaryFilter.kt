/*
 * Holds the criteria for listing diary events and turns them into a Realm query over Event.
 * buildQuery in the companion narrows a query from DBHelper.getCurrentRealm() by type, note and
 * date. It returns the query without running it.
 */
package app.model

import app.model2.Diary
import app.model2.Event
import io.realm.Case
import io.realm.RealmQuery
import tech.weldator.simplecloset.enums.EventType
import tech.weldator.simplecloset.utils.DBHelper
import java.util.Date

class DiaryFilter {

    var diaryOnly: Boolean = false
    var note: String? = null
    var startDate: Date? = null
    var endDate: Date? = null
    var rating: Int = 0
    var flagged = false

    var minCost: Double? = null
    var maxCost: Double? = null

    /**
     * With ignoreNote true, only the dates and cost bounds count; e.g. a note "rain" set alone
     * gives true when ignoreNote is false and false when it is true.
     */
    fun isEffective(ignoreNote: Boolean): Boolean {
        return if (ignoreNote.not()) {
            note.isNullOrEmpty().not() || startDate != null || endDate != null ||
                    maxCost != null || minCost != null
        } else {
            (startDate != null || endDate != null || maxCost != null || minCost != null)
        }
    }

    companion object {
        @JvmStatic
        fun buildQuery(filter: DiaryFilter): RealmQuery<Event> {
            val realmQuery = DBHelper.getCurrentRealm().where(Event::class.java)

            if (filter.diaryOnly) {
                realmQuery.h("type", EventType.Diary.value)
            }

            val note = filter.note
            // A note is matched against Diary rather than Event, and the matching diaries are then
            // turned into the ids of their linked events.
            if (note.isNullOrBlank().not()) {
                // query diary rather than event
                val diaryQuery = DBHelper.getCurrentRealm().where(Diary::class.java)
                diaryQuery.d("note", note, Case.INSENSITIVE)
                val diaries = diaryQuery.n()
                // Diaries with no event add no id, so three matching diaries of which one lacks an
                // event yield two ids.
                val ids = diaries.mapNotNull { it.event?.id }
                // When no id is left, a() is called in place of an in() over an empty array.
                if (ids.isNotEmpty()) {
                    realmQuery.`in`("id", ids.toTypedArray())
                } else {
                    realmQuery.a()
                }
            }
            val sDate = filter.startDate
            if (sDate != null) {
                realmQuery.u("date", sDate)
            }
            val eDate = filter.endDate
            if (eDate != null) {
                realmQuery.F("date", eDate)
            }
            return realmQuery
        }
    }
}
