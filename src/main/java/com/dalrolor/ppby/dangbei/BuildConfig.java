package com.dalrolor.ppby.dangbei;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalrolor.ppby.dangbei";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "buyu";
  public static final int VERSION_CODE = 2080003;
  public static final String VERSION_NAME = "2.8.0.3";
}
