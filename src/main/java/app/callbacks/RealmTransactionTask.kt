/*
 * Runs one of two Realm write transactions chosen by type: 0 saves an edited diary and deletes
 * tags it no longer references, and any other value fills and saves weather from the weather
 * screen. The three Any? constructor arguments change meaning with type and are cast inside
 * execute, so mismatched objects make the casts throw.
 */
package app.callbacks

import app.model2.Diary
import app.model2.Tag2
import app.model2.Weather
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import kotlin.jvm.internal.Ref
import tech.weldator.simplecloset.feature.ComposeDiaryActivity
import tech.weldator.simplecloset.feature.ComposeWeatherActivity
import tech.weldator.simplecloset.utils.SharedPreferencesUtils

class RealmTransactionTask(
    val dPre: Any?,
    val dPost: Any?,
    val selectedExistTags: Any?,
    val realm: Realm,
    val type: Int
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        when (type) {
            0 -> {
                val diaryPre = dPre as Diary
                val diaryPost = dPost as ComposeDiaryActivity
                // For type 0, dPre is the stored diary, dPost the compose screen and
                // selectedExistTags the new text, which may be null.
                val addedContent = selectedExistTags as String?

                // tag ids before the diary is updated
                val delTagIds = diaryPre.items.mapTo(ArrayList<Int>(), {it.id})
                // Old ids are captured before clearing, because from here on diaryPre.items holds
                // only what the following steps put back.
                diaryPre.items.clear()

                ComposeDiaryActivity.persistImages(diaryPost, diaryPre, realm)

                diaryPre.content = addedContent

                realm.T(diaryPre)

                // tag ids after the update
                val addTagIds: ArrayList<Int> = diaryPre.items.mapTo(ArrayList<Int>(), {it.id})

                // delete the tags that are no longer referenced
                delTagIds.filterNot { addTagIds.contains(it) }
                    .also {
                        // Example: old ids [1,2,3] and new ids [2,4] leave [1,3] to delete; an
                        // empty difference skips the query.
                        if (it.isNotEmpty()) {
                            this.realm.where(Tag2::class.java).`in`("id", it.toTypedArray())
                                .n()
                                .forEach { tag -> RealmObject.v1(tag) }
                        }
                    }
            }
            else -> {
                // For other types, dPre holds the existing weather rows, dPost the weather to fill
                // and selectedExistTags the weather screen.
                val weathers = dPre as RealmResults<*>
                val weatherTemplate = dPost as Ref.ObjectRef<Weather>
                val composeWeatherActivity = selectedExistTags as ComposeWeatherActivity

                if (weathers.isNotEmpty()) {
                    weathers.c()
                }
                val weather = weatherTemplate.element
                // When location is null, the text fields become null and both coordinates fall
                // back to 0.0.
                composeWeatherActivity.location.also {
                    weather.date = composeWeatherActivity.date
                    weather.condition = it?.country
                    weather.summary = it?.locality
                    weather.location = it?.subLocality
                    weather.rainChance = it?.longitude ?: 0.0
                    weather.humidity = it?.latitude ?: 0.0
                }
                if (SharedPreferencesUtils.getCalendarTemperatureUnit2() == 0) {
                    weather.setMaxTemp(composeWeatherActivity.minTemp ?: 0.0)
                    weather.setMinTemp(composeWeatherActivity.maxTemp ?: 0.0)
                } else {
                    // other unit: store the entered value and its Celsius conversion
                    weather.maxTempF = composeWeatherActivity.minTemp ?: 0.0
                    // Example: an entered 212 gives (212 - 32) * 5 / 9 = 100.0; a missing entry
                    // gives 0.0 and about -17.8.
                    weather.maxTempC = ((composeWeatherActivity.minTemp ?: 0.0) - 32) * 5 / 9
                    weather.minTempF = composeWeatherActivity.maxTemp ?: 0.0
                    weather.minTempC = ((composeWeatherActivity.maxTemp ?: 0.0) - 32) * 5 / 9
                }
                weather.note = composeWeatherActivity.condition
                this.realm.T(weather)
            }
        }

    }
}
