package com.fenvilin.errands;

/**
 * Class for holding app-wide constants and configuration.
 */
public final class AppConfig {

  /** Package name. */
  public static final String PACKAGE_NAME =  "com.fenvilin.errands";

  /** Whether debugging should be enabled. */
  public static final boolean DEBUG =  false;

  public static final boolean ENABLED =  true;

  /** The build type (debug or release). */
  public static final String BUILD_TYPE =  "release";

  /** The app's product flavor. */
  public static final String PRODUCT_FLAVOR =  "anzhi";

  /** The app's version code. */
  public static final int VERSION_CODE =  765;

  /** The app's version name. */
  public static final String VERSION_NAME =  "7.6.5";
}
