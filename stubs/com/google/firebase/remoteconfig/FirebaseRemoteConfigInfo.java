/*
 * Stand-in for the remote config service's info: see FirebaseRemoteConfig.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
  private final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings();

  public FirebaseRemoteConfigSettings getConfigSettings() {
    return configSettings;
  }
}
