/*
 * Holds an optional nested JSON object and ten numbered string slots, and converts them to and
 * from org.json objects under the keys ext and extra_01 to extra_10. fromJsonObject2 sends each
 * present key through the one-argument setters, and toJSONObject writes back only what is set and
 * non-empty. The one-argument setters call the two-argument forms with an empty classify label.
 * Those forms turn a null value into "" and can prefix a label to it. Instances are plain mutable
 * holders with no synchronization.
 */
package com.huawei.hms.maps.foundation.logpush.dto;

import app.util.ItemOrderHelper;

import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

import org.json.JSONException;
import org.json.JSONObject;

public class PushLogExt {
    /**
     * Kept as a parsed object in memory but carried as JSON text under "ext", so toJSONObject
     * stringifies it and fromJsonObject2 parses it back.
     */
    private JSONObject ext;
    /**
     * Each extraNN field maps to the key extra_NN. It is null until a setter runs and non-null
     * after any setter call.
     */
    private String extra01;
    private String extra02;
    private String extra03;
    private String extra04;
    private String extra05;
    private String extra06;
    private String extra07;
    private String extra08;
    private String extra09;
    private String extra10;

    /**
     * isNull is true for a missing key and for an explicit JSON null, so either case leaves the
     * field as it was. Keys are read in a fixed sequence, and a JSONException stops the sequence
     * at that key, for example when ext holds text that is not valid JSON. Fields read before the
     * failure keep their new values, later ones keep their old ones, and the error is only logged.
     */
    public void fromJsonObject2(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("ext")) {
                this.setExt(new JSONObject(jsonObject.getString("ext")));
            }
            if (!jsonObject.isNull("extra_01")) {
                // Going through the one-argument setter means an empty input is stored as "",
                // which toJSONObject drops again on output.
                this.setExtra01(jsonObject.getString("extra_01"));
            }
            if (!jsonObject.isNull("extra_02")) {
                this.setExtra02(jsonObject.getString("extra_02"));
            }
            if (!jsonObject.isNull("extra_03")) {
                this.setExtra03(jsonObject.getString("extra_03"));
            }
            if (!jsonObject.isNull("extra_04")) {
                this.setExtra04(jsonObject.getString("extra_04"));
            }
            if (!jsonObject.isNull("extra_05")) {
                this.setExtra05(jsonObject.getString("extra_05"));
            }
            if (!jsonObject.isNull("extra_06")) {
                this.setExtra06(jsonObject.getString("extra_06"));
            }
            if (!jsonObject.isNull("extra_07")) {
                this.setExtra07(jsonObject.getString("extra_07"));
            }
            if (!jsonObject.isNull("extra_08")) {
                this.setExtra08(jsonObject.getString("extra_08"));
            }
            if (!jsonObject.isNull("extra_09")) {
                this.setExtra09(jsonObject.getString("extra_09"));
            }
            if (!jsonObject.isNull("extra_10")) {
                this.setExtra10(jsonObject.getString("extra_10"));
            }
        } catch (JSONException e) {
            LogM.d("PushLogExtDTO", "fromJsonObject() json error");
        }
    }

    /**
     * Builds a new object on each call. A null ext is omitted, and so is any null or empty extra,
     * so a slot holding "" round-trips as absent rather than as an empty key. If a put throws, the
     * object built so far is returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.ext != null) {
                jsonObject.put("ext", this.ext.toString());
            }

            // TextUtils.isEmpty is true for both null and "", so unset slots and slots set to an
            // empty value are treated the same.
            if (!TextUtils.isEmpty(this.extra01)) {
                jsonObject.put("extra_01", this.extra01);
            }

            if (!TextUtils.isEmpty(this.extra02)) {
                jsonObject.put("extra_02", this.extra02);
            }

            if (!TextUtils.isEmpty(this.extra03)) {
                jsonObject.put("extra_03", this.extra03);
            }

            if (!TextUtils.isEmpty(this.extra04)) {
                jsonObject.put("extra_04", this.extra04);
            }

            if (!TextUtils.isEmpty(this.extra05)) {
                jsonObject.put("extra_05", this.extra05);
            }

            if (!TextUtils.isEmpty(this.extra06)) {
                jsonObject.put("extra_06", this.extra06);
            }

            if (!TextUtils.isEmpty(this.extra07)) {
                jsonObject.put("extra_07", this.extra07);
            }

            if (!TextUtils.isEmpty(this.extra08)) {
                jsonObject.put("extra_08", this.extra08);
            }

            if (!TextUtils.isEmpty(this.extra09)) {
                jsonObject.put("extra_09", this.extra09);
            }

            if (!TextUtils.isEmpty(this.extra10)) {
                jsonObject.put("extra_10", this.extra10);
            }
        } catch (JSONException e) {
            LogM.d("PushLogExtDTO", "toJSonObject() json error");
            return jsonObject;
        }

        return jsonObject;
    }

    public JSONObject getExt() {
        return this.ext;
    }

    /**
     * Stores the caller's object itself, so later changes the caller makes to it appear in getExt
     * and in toJSONObject output.
     */
    public void setExt(JSONObject ext) {
        this.ext = ext;
    }

    public String getExtra01() {
        return this.extra01;
    }

    public void setExtra01(String extra01) {
        // An empty classify makes the two-argument form store the value unchanged, apart from null
        // becoming "".
        setExtra01("", extra01);
    }

    public String getExtra02() {
        return this.extra02;
    }

    /**
     * Slots 02 to 10 follow the same pattern: each passes an empty label to its own two-argument
     * form.
     */
    public void setExtra02(String extra02) {
        setExtra02("", extra02);
    }

    public String getExtra03() {
        return this.extra03;
    }

    public void setExtra03(String extra03) {
        setExtra03("", extra03);
    }

    public String getExtra04() {
        return this.extra04;
    }

    public void setExtra04(String extra04) {
        setExtra04("", extra04);
    }

    public String getExtra05() {
        return this.extra05;
    }

    public void setExtra05(String extra05) {
        setExtra05("", extra05);
    }

    public String getExtra06() {
        return this.extra06;
    }

    public void setExtra06(String extra06) {
        setExtra06("", extra06);
    }

    public String getExtra07() {
        return this.extra07;
    }

    public void setExtra07(String extra07) {
        setExtra07("", extra07);
    }

    public String getExtra08() {
        return this.extra08;
    }

    public void setExtra08(String extra08) {
        setExtra08("", extra08);
    }

    public String getExtra09() {
        return this.extra09;
    }

    public void setExtra09(String extra09) {
        setExtra09("", extra09);
    }

    public String getExtra10() {
        return this.extra10;
    }

    public void setExtra10(String extra10) {
        setExtra10("", extra10);
    }

    /**
     * The value is first normalized so that null or empty becomes "". If classify is non-empty,
     * the stored text is the result of ItemOrderHelper.concat(classify, " : ", value). For
     * example, classify "net" with value "timeout" passes ("net", " : ", "timeout"). With a
     * non-empty classify, the slot gets concat's result even when the value is empty.
     */
    public void setExtra01(String classify, String extra01) {
        if (TextUtils.isEmpty(extra01)) {
            extra01 = "";
        }

        if (TextUtils.isEmpty(classify)) {
            this.extra01 = extra01;
        } else {
            this.extra01 = ItemOrderHelper.concat(classify, " : ", extra01);
        }
    }

    /**
     * Same rule as the first slot, applied only to extra02.
     */
    public void setExtra02(String classify, String extra02) {
        if (TextUtils.isEmpty(extra02)) {
            extra02 = "";
        }

        if (TextUtils.isEmpty(classify)) {
            this.extra02 = extra02;
        } else {
            this.extra02 = ItemOrderHelper.concat(classify, " : ", extra02);
        }
    }

    public void setExtra03(String classify, String extra03) {
        if (TextUtils.isEmpty(extra03)) {
            extra03 = "";
        }

        if (TextUtils.isEmpty(classify)) {
            this.extra03 = extra03;
        } else {
            this.extra03 = ItemOrderHelper.concat(classify, " : ", extra03);
        }
    }

    public void setExtra04(String classify, String extra04) {
        if (TextUtils.isEmpty(extra04)) {
            extra04 = "";
        }

        if (TextUtils.isEmpty(classify)) {
            this.extra04 = extra04;
        } else {
            this.extra04 = ItemOrderHelper.concat(classify, " : ", extra04);
        }
    }

    public void setExtra05(String classify, String extra05) {
        if (TextUtils.isEmpty(extra05)) {
            extra05 = "";
        }

        if (TextUtils.isEmpty(classify)) {
            this.extra05 = extra05;
        } else {
            this.extra05 = ItemOrderHelper.concat(classify, " : ", extra05);
        }
    }

    public void setExtra06(String classify, String extra06) {
        if (TextUtils.isEmpty(extra06)) {
            extra06 = "";
        }

        if (TextUtils.isEmpty(classify)) {
            this.extra06 = extra06;
        } else {
            this.extra06 = ItemOrderHelper.concat(classify, " : ", extra06);
        }
    }

    public void setExtra07(String classify, String extra07) {
        if (TextUtils.isEmpty(extra07)) {
            extra07 = "";
        }

        if (TextUtils.isEmpty(classify)) {
            this.extra07 = extra07;
        } else {
            this.extra07 = ItemOrderHelper.concat(classify, " : ", extra07);
        }
    }

    public void setExtra08(String classify, String extra08) {
        if (TextUtils.isEmpty(extra08)) {
            extra08 = "";
        }

        if (TextUtils.isEmpty(classify)) {
            this.extra08 = extra08;
        } else {
            this.extra08 = ItemOrderHelper.concat(classify, " : ", extra08);
        }
    }

    public void setExtra09(String classify, String extra09) {
        if (TextUtils.isEmpty(extra09)) {
            extra09 = "";
        }

        if (TextUtils.isEmpty(classify)) {
            this.extra09 = extra09;
        } else {
            this.extra09 = ItemOrderHelper.concat(classify, " : ", extra09);
        }
    }

    /**
     * Mirrors the other nine two-argument setters, which all build labeled text with the same " :
     * " separator.
     */
    public void setExtra10(String classify, String extra10) {
        if (TextUtils.isEmpty(extra10)) {
            extra10 = "";
        }

        if (TextUtils.isEmpty(classify)) {
            this.extra10 = extra10;
        } else {
            this.extra10 = ItemOrderHelper.concat(classify, " : ", extra10);
        }
    }
}
