/*
 * Reads each response body in full and turns the API's "fail" envelope into the status code and
 * message. It also ends the session when an authorized request gets HTTP 401. Reading the body
 * consumes it, so the response is rebuilt around the same text.
 */
package app.network;

import com.tencent.mmkv.MMKV;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.json.JSONTokener;

import tech.weldator.simplecloset.core.MessageType;

import org.greenrobot.eventbus.EventBus;
import appstate.MessageEvent;
import session.UserSession;

public final class ResponseInterceptor implements okhttp3.Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        int code = response.code();
        String message = response.message();
        String bodyText = "";
        // Mapping 202 and 204 to 200, together with the "{}" fallback below, hands Retrofit's
        // converter an empty object instead of no body.
        if(code == 204 || code == 202) {
            code = 200;
        }

        ResponseBody body = response.body();
        if(body != null) {
            String str = body.string();
            if(str != null) {
                bodyText = str.trim();
            }
        }

        if("null".equals(bodyText) || bodyText.length() == 0) {
            bodyText = "{}";
        }

        Object obj;
        try {
            obj = new JSONTokener(bodyText).nextValue();
            // A failed call carries its own code and message in the "error" object
            if(obj instanceof JSONObject && ((JSONObject)obj).optString("status").equals("fail")) {
                Object errorValue = ((JSONObject) obj).optJSONObject("error");
                if (errorValue == null) {
                    errorValue = new JSONObject();
                }

                JSONObject error = (JSONObject)errorValue;
                code = error.optInt("code", code);
                message = error.optString("message", message);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        String auth = chain.request().headers().get("Authorization");
        // This tests the original status, not the rewritten code, so only a real HTTP 401 on a
        // request that carried Authorization ends the session.
        if(auth != null && response.code() == 401 && UserSession.current != null) {
            MMKV.b().c("user", (String)null);
            UserSession.current = null;
            EventBus.getDefault().post(new MessageEvent(MessageType.SessionChanged));
        }

        MediaType media = null;
        // Only the fields set here carry over. The Content-Type is kept, or becomes
        // application/json when the body had none.
        Response.Builder req = new Response.Builder().code(code).message(message).headers(response.headers()).networkResponse(response.networkResponse());
        ResponseBody.Companion companion = ResponseBody.Companion;
        ResponseBody responseBody = response.body();
        if(responseBody != null) {
            media = responseBody.contentType();
        }
        if(media == null) {
            media = MediaType.Companion.parse("application/json");
        }

        return req.body(companion.create(bodyText, media)).protocol(response.protocol()).request(chain.request()).build();
    }
}
