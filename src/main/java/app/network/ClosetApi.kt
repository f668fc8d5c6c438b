/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, grouped by comment headers from
 * users through currencies. Retrofit turns each annotated method into a request whose path is
 * resolved against the base URL of the Retrofit instance that creates it. Every method returns an
 * RxJava Observable of NetResult. The creating instance therefore needs an RxJava call adapter,
 * and a request goes out only when its Observable is subscribed. Methods that take a RequestBody
 * leave building and encoding the payload to the caller.
 */
package app.network

import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import tech.weldator.simplecloset.models.net.Backup
import tech.weldator.simplecloset.models.net.BackupProfile
import tech.weldator.simplecloset.models.net.BasicSettings
import tech.weldator.simplecloset.models.net.CPDetailItem
import tech.weldator.simplecloset.models.net.CurrencyPayload
import tech.weldator.simplecloset.models.net.Font
import tech.weldator.simplecloset.models.net.Order
import tech.weldator.simplecloset.models.net.OrderResult
import tech.weldator.simplecloset.models.net.ProIntro
import tech.weldator.simplecloset.models.net.Product
import tech.weldator.simplecloset.models.net.SCPlacemark
import tech.weldator.simplecloset.models.net.SCWeather
import tech.weldator.simplecloset.models.net.User
import tech.weldator.simplecloset.models.net.Version
import tech.weldator.simplecloset.models.net.WebExtractor
import tech.weldator.simplecloset.net.NetResult

/**
 * No path starts with a slash, so each one is appended to the base URL's own path instead of
 * replacing it.
 */
interface ClosetApi {
    /* USERS */
    @POST("users/register")
    fun register(@Body body: RequestBody): Observable<NetResult<User>>

    /**
     * Calls typed NetResult<Any> leave the payload untyped, so callers can rely only on the
     * wrapper's own fields.
     */
    @POST("users/register/send_code")
    fun sendRegisterCode(@Body body: RequestBody): Observable<NetResult<Any>>

    @POST("users/login")
    fun login(@Body body: RequestBody): Observable<NetResult<User>>

    @DELETE("users/logout")
    fun logout(): Observable<NetResult<Any>>

    @POST("users/reset_password/send_code")
    fun sendResetPasswordCode(@Body body: RequestBody): Observable<NetResult<Any>>

    @PUT("users/reset_password")
    fun resetPassword(@Body body: RequestBody): Observable<NetResult<Any>>

    @PUT("users/email")
    fun updateEmail(@Body body: RequestBody): Observable<NetResult<Any>>

    @POST("users/email/send_code")
    fun sendEmailCode(@Body body: RequestBody): Observable<NetResult<Any>>

    @PUT("users/password")
    fun updatePassword(@Body body: RequestBody): Observable<NetResult<Any>>

    /**
     * Unlike the other send_code calls, this one is a POST that carries no request body at all.
     */
    @POST("users/password/send_code")
    fun sendPasswordCode(): Observable<NetResult<Any>>

    @POST("users/cancel/send_code")
    fun sendCancelCode(@Body body: RequestBody): Observable<NetResult<Any>>

    @HTTP(method = "DELETE", path = "users/cancel", hasBody = true)
    fun cancelAccount(@Body body: RequestBody): Observable<NetResult<Any>>

    @GET("users/profile")
    fun getProfile(): Observable<NetResult<User>>

    /* BACKUPS */
    @GET("backups/hello")
    fun getBackupProfile(): Observable<NetResult<BackupProfile>>

    @GET("backups/latest")
    fun getLatestBackup(): Observable<NetResult<Backup>>

    /**
     * Both query values are non-null in the signature, so both are always sent. The reply comes
     * back as a plain string map, so its keys are not checked at compile time.
     */
    @GET("backups/upload_info")
    fun getBackupUploadInfo(@Query(value = "size") size: Long, @Query("meta") meta: String): Observable<NetResult<Map<String, String>>>

    /**
     * The caller builds the whole body, so this interface does not fix its format.
     */
    @PUT("backups/profile/download_traffic_usage")
    fun reportDownloadTrafficUsage(@Body body: RequestBody): Observable<NetResult<Any>>

    /**
     * Sends a DELETE with no identifier and no body, so the client does not narrow it to a single
     * backup.
     */
    @DELETE("backups")
    fun deleteBackups(): Observable<NetResult<Any>>

    /* FILE COLLECTIONS */
    @GET("file_collections/fonts")
    fun getFonts(): Observable<NetResult<List<Font>>>

    /* PAYMENTS */
    @GET("payments/products")
    fun getProducts(@Query("type") type: String): Observable<NetResult<List<Product>>>

    /**
     * Retrofit percent-encodes orderId before putting it into the {orderId} path segment.
     */
    @GET("payments/orders/{orderId}")
    fun getOrder(@Path("orderId") orderId: String): Observable<NetResult<Order>>

    /**
     * The reply is an OrderResult, which is a separate type from the Order returned by getOrder.
     */
    @POST("payments/orders")
    fun createOrder(@Body body: RequestBody): Observable<NetResult<OrderResult>>

    /* MISC */
    @GET("misc/basic_settings")
    fun getBasicSettings(): Observable<NetResult<BasicSettings>>

    @GET("misc/product_info_extractor")
    fun getProductInfoExtractor(): Observable<NetResult<WebExtractor>>

    @GET("misc/pro_intro")
    fun getProIntro(): Observable<NetResult<ProIntro>>

    /* GIS */
    @GET("gis/reverse_geocode")
    fun getPlacemark(@Query("latitude") latitude: Double, @Query("longitude") longitude: Double): Observable<NetResult<SCPlacemark>>

    /* WEATHER */
    @GET("weathers/daily")
    fun getDailyWeather(@Query(value = "date") date: String,
                        @Query("time_zone") timeZone: String,
                        @Query("latitude") latitude: Double,
                        @Query("longitude") longitude: Double,
                        @Query("locality") locality: String,
                        @Query("subLocality") subLocality: String): Observable<NetResult<SCWeather>>

    /* VERSIONS */
    @GET("versions/latest/android")
    fun getLatestAndroidVersion(): Observable<NetResult<Version>>

    /* CLOUD POINTS */
    @GET("cloud_points/histories")
    fun getCloudPointHistories(@Query(value = "after") after: String?): Observable<NetResult<List<CPDetailItem>>>

    /* CURRENCIES */
    @GET("currencies")
    fun getCurrencies(): Observable<NetResult<List<CurrencyPayload>>>

    /**
     * The caller's value fills the entire relative path. Because encoded is not set, Retrofit
     * percent-encodes it as a single path segment before resolving it against the base URL.
     */
    @POST("{url}")
    fun postToUrl(@Path(value = "url") url: String, @Body body: RequestBody): Observable<NetResult<Any>>
}
