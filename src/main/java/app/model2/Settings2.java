/*
 * Stores one record of six string fields and two int fields, each public. Interface getters such
 * as k0(), B0() and z0() read them. The realmSet$ methods write every field except apiKey, which
 * only resetApiKey writes.
 */
package app.model2;

import io.realm.z0_2;

public class Settings2 extends io.realm.a0_2 implements z0_2 {
    public String apiKey;

    public String userName;

    public String email;

    public String displayName;

    public String avatarUrl;

    public String phone;

    public int timeoutSeconds;

    public int retryCount;

    /** The stored field a query name means: a currency's code is kept in apiKey. */
    public static final java.util.Map<String, String> QUERY_NAMES = java.util.Collections.singletonMap("code", "apiKey");

    /**
     * Assigns the field directly, because no realmSet$apiKey writer exists.
     */
    public void resetApiKey() {
        apiKey = "";
    }

    /** The setting's API key, under the name XlsxExporter reads. */
    public String getApiKey() { return this.apiKey; }

    /**
     * Leaves apiKey, userName and email empty rather than null; displayName, avatarUrl and phone
     * stay null, and both ints stay 0.
     */
    public Settings2() {
        resetApiKey();
        this.realmSet$userName("");
        this.realmSet$email("");
    }

    @Override
    public int X0() {
        return this.timeoutSeconds;
    }

    @Override
    public int q1() {
        return this.retryCount;
    }

    @Override
    public String B0() {
        return this.userName;
    }

    @Override
    public String X() {
        return this.displayName;
    }

    @Override
    public String b() {
        return this.avatarUrl;
    }

    @Override
    public String A0() {
        return this.email;
    }

    @Override
    public String z0() {
        return this.phone;
    }

    @Override
    public String k0() {
        return this.apiKey;
    }

    public void realmSet$userName(String value) {
        this.userName = value;
    }

    public void realmSet$timeoutSeconds(int value) {
        this.timeoutSeconds = value;
    }

    public void realmSet$retryCount(int value) {
        this.retryCount = value;
    }

    public void realmSet$email(String value) {
        this.email = value;
    }

    public void realmSet$phone(String value) {
        this.phone = value;
    }

    public void realmSet$avatarUrl(String value) {
        this.avatarUrl = value;
    }

    public void realmSet$displayName(String value) {
        this.displayName = value;
    }

    /** The currency's symbol. */
    public String getPhone() {
        // Goes through z0(), so it returns the phone field, which is null until realmSet$phone is
        // called.
        return z0();
    }

    /** The currency's rate, as text. */
    public String getAvatarUrl() {
        return b();
    }
}
