package kr.or.norlario.portal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "kr.or.norlario.portal";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    @Deprecated
    public static final String PACKAGE_NAME = "kr.or.norlario.portal";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "";
}
