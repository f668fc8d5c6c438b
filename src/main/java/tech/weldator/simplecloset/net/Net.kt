/*
 * Holds one shared API client and wraps its calls for login, order creation, email codes, weather
 * reporting and profile results. The client is built lazily on first access to api. Its header
 * lambda reads the current session each time it runs, so the bearer token follows whichever user
 * is signed in at that moment. Each wrapper turns its parameters into request params with
 * netParams and then applies applySchedulers. Login also writes the returned user into the session
 * manager before emitting it.
 */
package tech.weldator.simplecloset.net

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.TimeZone
import app.network.ApiFactory
import app.network.ClosetApi
import request.netParams
import tech.weldator.simplecloset.extensions.applySchedulers
import tech.weldator.simplecloset.extensions.subscribeNext
import session.UserSession
import tech.weldator.simplecloset.models.net.User
import tech.weldator.simplecloset.utils.Config

object Net {

    /**
     * SYNCHRONIZED lazy mode means the client is built once even under concurrent access, and
     * Config.info.refresh runs just before that single build.
     */
    val api: ClosetApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Config.info.refresh()

        // A JVM system property overrides the base URL. Without it, the built-in default is used.
        val baseUrl = System.getProperty("simplecloset.api.baseUrl") ?: ("https://api.example" + "/api/v3/")
        return@lazy ApiFactory.createService(baseUrl) {
            val headers = HashMap<String, String>()

            // If there is no session, user or token, no Authorization header is added and the
            // request goes without it.
            UserSession.current?.user?.token?.let { token ->
                headers["Authorization"] = "Bearer " + token
            }

            return@createService headers
        }
    }

    /**
     * Sends the credentials, saves the returned user in the session manager, then emits that user
     * and completes. Request errors are passed to the emitter.
     */
    fun login(email: String, password: String, emitter: ObservableEmitter<User>) {
        api.login(
            mapOf(
                "email" to email,
                "password" to password
            ).netParams()
        ).applySchedulers().doOnError { emitter.onError(it) }.subscribeNext { result: NetResult<User> ->
            result.data?.let { user ->
                UserSession.manager.update(user)
                emitter.onNext(user)
                emitter.onComplete()
            }
        }
    }

    fun createAlipayOrder(code: String) = api.createOrder(
        mapOf(
            "product_code" to code,
            "channel" to "alipay"
        ).netParams()
    ).applySchedulers()

    /**
     * A null newEmail sends no parameters. Otherwise the new address is sent as new_email.
     */
    fun sendEmailCode(newEmail: String?) = api.sendEmailCode(
        if (newEmail == null) {
            emptyMap<String, String>()
        } else {
            mapOf("new_email" to newEmail)
        }.netParams()
    ).applySchedulers()

    /**
     * Null city, region and district are sent as empty strings, along with the device's default
     * time zone id.
     */
    fun reportLocation(
        city: String?,
        lat: Double,
        lng: Double,
        region: String?,
        district: String?
    ) = api.getDailyWeather(city ?: "", TimeZone.getDefault().id, lat, lng, region ?: "", district ?: "").applySchedulers()

    /**
     * Builds the Observable with NetProfileHandler.INSTANCE as its subscribe logic.
     */
    fun emptyResult(): Observable<User> {
        return Observable.create(NetProfileHandler.INSTANCE)
    }
}
