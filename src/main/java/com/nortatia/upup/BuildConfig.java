package com.nortatia.upup;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.upup";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "home";
  public static final int VERSION_CODE = 252;
  public static final String VERSION_NAME = "1.0";
  public static final boolean TEST_MODE = false;
}
