/*
 * Wraps a PreferenceStore behind a lazily created shared instance and reads long values from it,
 * such as the configuration version under the cfgversion key.
 */
package com.fentenix.interfaces.payment;

import com.fentenix.interfaces.e.PreferenceStore;

public class ConfigStore {


    private static ConfigStore instance = null;

    private PreferenceStore store;

    public ConfigStore() {
        store = new PreferenceStore();
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    // Returns the stored value, or 0 when there is no store.
    public long getLong(String key, long defaultValue) {
        if (store != null) {
            return store.getLong(key, defaultValue);
        }
        return 0l;
    }

    public long getConfigVersion() {
        // Uses the same literal as versionKey and passes 0 as the default.
        return getLong("cfgversion", 0l);
    }

    public final String versionKey = "cfgversion";
}
