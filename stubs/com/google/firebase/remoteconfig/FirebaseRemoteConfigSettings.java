/*
 * Stand-in for the remote config service's settings: developer mode is off.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
  public boolean isDeveloperModeEnabled() {
    return false;
  }
}
