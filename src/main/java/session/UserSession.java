/*
 * Keeps the process-wide current session, which the shared Manager replaces unless the incoming
 * user serializes to the same Gson JSON as the current one; each replacement is persisted under
 * the "user" key and announced by posting a SessionChanged event on the default EventBus.
 */
package session;

import com.tencent.mmkv.MMKV;

import appstate.MessageEvent;


import tech.weldator.simplecloset.core.App;
import tech.weldator.simplecloset.core.MessageType;
import tech.weldator.simplecloset.models.net.User;
import org.greenrobot.eventbus.EventBus;

public final class UserSession {

    public static UserSession current;

    public static final Manager manager = new Manager();

    public final User user;

    public UserSession(User user) {
        this.user = user;
    }

    public static final class Manager {
        public final UserSession update(User user) {
            String oldJson = null;
            if (current != null && current.user != null) {
                oldJson = App.Companion.getGson().toJson(current.user);
            }
            String newJson = App.Companion.getGson().toJson(user);
            // With no current user, oldJson stays null, so the first update always replaces, saves
            // and posts; an identical user leaves current unchanged and returns it.
            if (oldJson == null || !newJson.equals(oldJson)) {
                UserSession.current = new UserSession(user);
                saveUser(user);
                EventBus.getDefault().post(new MessageEvent(MessageType.SessionChanged));
            }
            return UserSession.current;
        }

        public final void saveUser(User user) {
            String userJson = user != null ? App.Companion.getGson().toJson(user) : null;
            MMKV.defaultMMKV().c("user", userJson);
        }
    }
}
