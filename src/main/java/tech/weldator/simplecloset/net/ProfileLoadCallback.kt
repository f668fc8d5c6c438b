/*
 * Handles a loaded profile result. It copies the session's current token onto the returned user,
 * saves that user through the session manager, emits it and completes. A result with no data
 * completes the stream without emitting anything.
 */
package tech.weldator.simplecloset.net

import io.reactivex.ObservableEmitter
import session.UserSession
import tech.weldator.simplecloset.models.net.User

internal class ProfileLoadCallback(private val emitter: ObservableEmitter<User>) : (NetResult<User>) -> Unit {
    override fun invoke(result: NetResult<User>) {
        result.data?.let { user ->
            // Keeps the current session token on the loaded profile.
            UserSession.current?.user?.token.let { token ->
                user.token = token
                UserSession.manager.update(user)
                emitter.onNext(user)
                emitter.onComplete()
            }
        } ?: emitter.onComplete()
    }
}
