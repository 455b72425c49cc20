/*
 * Holds the app's custom push-message permission name as one constant string.
 */
package com.brameria.pedometer;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.brameria.pedometer.permission.JPUSH_MESSAGE";
  }
}
