/*
 * Holds one event's revenue, currency and extra data, and checks each value before storing it. A
 * rejected value is logged and leaves the field as it was, so a failed first call leaves revenue
 * or currency null. setData(Bundle) turns each bundle entry into JSON through Converter and
 * replaces the whole data object.
 */
package com.lorredex.push;

import android.os.Bundle;

import com.lorredex.push.core.Converter;
import com.lorredex.push.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ChabokEvent {

    public Double revenue;
    public String currency;
    public JSONObject data;

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * If the amount is negative, nothing is assigned and revenue stays null.
     */
    public ChabokEvent(double revenue) {
        setRevenue(revenue);
    }

    public ChabokEvent(double revenue, String currency) {
        setRevenue(revenue, currency);
    }

    private boolean checkCurrency(String currency) {
        if (currency == null) {
            Logger.e(Logger.TAG, "Currency must be set with revenue");
            return false;
        }

        if (currency.equals("")) {
            Logger.e(Logger.TAG, "Currency is empty");
            return false;
        }

        return true;
    }

    /**
     * Boxed parameter; the public setters pass a primitive double, which is autoboxed here.
     */
    private boolean checkRevenue(Double revenue) {
        if (revenue == null) {
            Logger.e(Logger.TAG, "Amount is null");
            return false;
        }

        if (revenue < 0) {
            Logger.e(Logger.TAG, "Invalid amount " + revenue);
            return false;
        }

        return true;
    }

    public void setRevenue(double revenue) {
        if (!checkRevenue(revenue)) {
            return;
        }

        this.revenue = revenue;
    }

    /**
     * Both values are checked before either is assigned. So (5.0, "") leaves the previous revenue
     * and currency unchanged instead of storing only the amount.
     */
    public void setRevenue(double revenue, String currency) {
        if (!checkRevenue(revenue)) {
            return;
        }

        if (!checkCurrency(currency)) {
            return;
        }

        this.revenue = revenue;
        this.currency = currency;
    }

    public void setData(Bundle data) {
        // A null bundle keeps the current data. Any other bundle replaces it completely.
        if (data == null) return;
        JSONObject json = new JSONObject();

        for (String s : data.keySet()) {
            try {
                json.put(s, Converter.convert(data.get(s)));
            } catch (JSONException e) {
                // Only the key whose conversion failed is dropped; the remaining keys still go
                // into the new object.
                e.printStackTrace();
            }
        }
        this.data = json;
    }
}
