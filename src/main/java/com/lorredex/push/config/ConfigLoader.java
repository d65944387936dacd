package com.lorredex.push.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorredex.push.AdpPushClient;
import com.lorredex.push.core.ChabokLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Loads the push configuration of an environment from the app's assets (Chabok.&lt;environment&gt;.json).
 * The REST and broker addresses in it are defaults; {@link #setHosts} stores other addresses as a setting
 * that wins over them.
 */
public class ConfigLoader {

    private static final String HOSTS_PREFS = "com.lorredex.push.config.hosts";

    private static String fileName(Environment environment) {
        String name = environment == null ? "dev" : environment.name().toLowerCase(Locale.US);
        return "Chabok." + name + ".json";
    }

    /**
     * @return the configuration, or null when the file is missing or unreadable
     */
    public static PushConfig getConfiguration(Environment environment) {
        Context context = AdpPushClient.getContext();
        if (context == null) return null;
        try (InputStream in = context.getAssets().open(fileName(environment))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            SharedPreferences hosts = context.getSharedPreferences(HOSTS_PREFS, Context.MODE_PRIVATE);
            if (hosts.contains("restUrl")) {
                json.put("restUrl", hosts.getString("restUrl", null));
                json.put("brokerHost", hosts.getString("brokerHost", null));
                json.put("brokerPort", hosts.getInt("brokerPort", 0));
                json.put("secure", hosts.getBoolean("secure", true));
            }
            return new PushConfig(json);
        } catch (Exception e) {
            ChabokLog.e(ChabokLog.TAG, "Cannot load push configuration " + fileName(environment), e);
            return null;
        }
    }

    /**
     * Stores the REST base URL (ending in "/api/") and the broker address to use instead of the configured ones.
     */
    public static void setHosts(Context context, String restUrl, String brokerHost, int brokerPort, boolean secure) {
        context.getSharedPreferences(HOSTS_PREFS, Context.MODE_PRIVATE).edit()
                .putString("restUrl", restUrl)
                .putString("brokerHost", brokerHost)
                .putInt("brokerPort", brokerPort)
                .putBoolean("secure", secure)
                .apply();
    }
}
