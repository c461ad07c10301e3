/*
 * Stand-in for the remote config service (no such server here). fetch reads key=value lines from
 * the URL that the system property remoteconfig.url names, a file: or loopback http: URL on this
 * machine. Without it, or where it can't be read, the fetch task is unsuccessful. Fetched values
 * reach getString after activateFetched; a key never fetched reads as "".
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FirebaseRemoteConfig {
  public static final String SOURCE_PROPERTY = "remoteconfig.url";
  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

  private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();
  private Properties fetched;
  private Properties active = new Properties();

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  public FirebaseRemoteConfigInfo getInfo() {
    return info;
  }

  public Task<Void> fetch(long cacheExpirationSeconds) {
    try (InputStream in = new URL(System.getProperty(SOURCE_PROPERTY)).openStream()) {
      Properties values = new Properties();
      values.load(new InputStreamReader(in, StandardCharsets.UTF_8));
      fetched = values;
      return new Task<>(true);
    } catch (IOException e) {
      return new Task<>(false);
    }
  }

  public boolean activateFetched() {
    if (fetched == null) {
      return false;
    }
    active = fetched;
    fetched = null;
    return true;
  }

  public String getString(String key) {
    return active.getProperty(key, "");
  }
}
