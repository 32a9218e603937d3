// Stand-in for Firebase Remote Config, which no registry here serves. Its server is the Java
// properties file named by the system property remoteconfig.file.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private Properties fetched = new Properties();
    private Properties active = new Properties();

    /** A new instance each time: no values are kept on the device between launches. */
    public static FirebaseRemoteConfig getInstance() {
        return new FirebaseRemoteConfig();
    }

    /** Takes the settings; the file server has none to apply. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    /** Reads the server's values; fails when no file is set or it cannot be read. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        // The interval is ignored; the library reuses a fetch made within it.
        String file = System.getProperty("remoteconfig.file");
        if (file == null) {
            return Tasks.forException(new IOException("remoteconfig.file is not set"));
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            Properties values = new Properties();
            values.load(reader);
            fetched = values;
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** Makes the fetched values active. */
    public void activate() {
        active = fetched;
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
