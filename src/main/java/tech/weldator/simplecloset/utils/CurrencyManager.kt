/*
 * Keeps a local list of currencies in Settings2 rows and refreshes it from the network.
 * loadCurrencies fetches the remote list and turns each entry with a non-empty code into a
 * CurrencySyncRecord. It writes each record onto the row whose apiKey equals its code, keeping
 * that row's stored retryCount. getCurrencies reads the rows back, treating retryCount and
 * timeoutSeconds equal to 1 as true. The shared loadStarted flag allows one fetch at a time, and
 * loadCurrenciesIfEmpty fetches only when no rows exist.
 */
package tech.weldator.simplecloset.utils

import app.model2.Settings2
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeNext
import app.model.CurrencyListItem
import app.model.CurrencySyncRecord
import tech.weldator.simplecloset.net.Net

object CurrencyManager {
    fun getCurrencies(): List<CurrencyListItem> {
        return DBHelper.instance.getDefaultRealm().where(Settings2::class.java)
            .findAll()
            .mapNotNull { it.apiKey?.takeIf { key -> key.isNotEmpty() }?.let { apiKey ->
                CurrencyListItem(
                    apiKey,
                    it.userName,
                    it.avatarUrl,
                    it.displayName,
                    it.phone,
                    it.retryCount == 1,
                    it.timeoutSeconds == 1
                )
            } }
    }

    @JvmField var loadStarted = false
    fun loadCurrencies() {
        // A call made while a fetch is running returns at once; doFinally clears the flag after
        // success, error or disposal, so a failed fetch does not block later calls.
        if (loadStarted) return
        loadStarted = true
        Net.api.getCurrencies()
            .applySchedulers()
            .doFinally { loadStarted = false }
            .subscribeNext {
                val data = it.data ?: return@subscribeNext
                val realm = DBHelper.instance.getDefaultRealm()
                // Maps each code to its stored retryCount so a sync keeps that flag; a code with
                // no row yet gets 0.
                val current =
                    realm.where(Settings2::class.java)
                        .findAll()
                        .filter { it.apiKey != null }
                        .associate { it.apiKey to it.retryCount }

                // Only the record matching the main code gets isDefault 1; with main code "EUR",
                // EUR gets 1 and every other code 0.
                val mainCode = DBHelper.instance.getCurrencyCode()
                data.map { it.code?.takeIf { code -> code.isNotEmpty() }?.let { key -> CurrencySyncRecord(
                    key,
                    it.icon,
                    it.rate?.base,
                    it.rate?.value,
                    it.name,
                    it.symbol,
                    if (current.containsKey(key)) current[key] ?:0 else 0,
                    if (key == mainCode)  1 else 0
                ) } } // 映射
                    .filterIsInstance<CurrencySyncRecord>() // 过滤空值
                    .let { records ->
                        // Each record updates the stored row of its code, or adds one.
                        realm.E { r ->
                            records.forEach { record ->
                                val row = r.where(Settings2::class.java).equalTo("apiKey", record.code).findFirst()
                                    ?: r.copyToRealm(Settings2())
                                // Currency fields are stored in Settings2 columns under other
                                // names, such as symbol in phone and isDefault in timeoutSeconds.
                                row.apiKey = record.code
                                row.`realmSet$userName`(record.icon)
                                row.`realmSet$email`(record.rateBaseCode)
                                row.`realmSet$avatarUrl`(record.rate)
                                row.`realmSet$displayName`(record.name)
                                row.`realmSet$phone`(record.symbol)
                                row.`realmSet$retryCount`(record.enabled)
                                row.`realmSet$timeoutSeconds`(record.isDefault)
                            }
                        }
                    }
            }
    }

    fun loadCurrenciesIfEmpty() {
        if (DBHelper.instance.getDefaultRealm().where(Settings2::class.java).count() == 0L) {
            loadCurrencies()
        }
    }
}
