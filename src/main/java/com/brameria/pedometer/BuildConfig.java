package com.brameria.pedometer;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
