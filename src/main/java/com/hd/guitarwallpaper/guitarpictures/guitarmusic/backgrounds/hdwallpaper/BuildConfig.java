package com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hd.guitarwallpaper.guitarpictures.guitarmusic.backgrounds.hdwallpaper";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.11";
}
