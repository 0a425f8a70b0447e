package com.priretia.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.priretia.base";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "2.2.7";

  public static final String BaseUrl  ="https://mbff.b2b.mall.example";
  public static final String AppRender = "https://app-render.mall.example";
  public static final String HtmlUrl  ="https://m.b2b.mall.example";
  public static final String MagicUrl  = "https://magic.mall.example";
  public static final String PV_UV_Url  = "https://perseus.mall.example";

}
