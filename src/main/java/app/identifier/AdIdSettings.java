/*
 * Holds a settings factory in a volatile field, set to a DefaultSettingsFactory when the class
 * loads.
 */
package app.identifier;

import android.annotation.TargetApi;

public final class AdIdSettings {

        private static volatile SettingsFactory settingsFactory = new DefaultSettingsFactory();

        @TargetApi(28)
        public static void reportStrictMode() {
        }

        public static void setLoggingLevel(int i) {
        }
    }
