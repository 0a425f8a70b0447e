/*
 * Holds the storage file name and the string keys under which the token, user and member details,
 * QR code, customer fields and privacy entry are saved.
 */
package com.priretia.base.global;

/**
 * Saved values are found by the exact key text, so changing any string here leaves data stored
 * under the old key unread.
 */
public class SPKeyGlobal {

  /**
   * SP文件的名字
   */
  public static final String SPNAME = "pelsania";
  /**
   * Token字段
   */
  public static final String TOKEN = "token";

  /**
   * Bearer token
   */
  public static final String BEARER_TOKEN = "Bearer_token";


  /**
   * 用户信息
   */
  public static final String USER_INFO = "user_info";

  /**
   * 会员等级
   */
  public static final String MINLEVEL = "minLevel";

  /**
   * 会员等级名称
   */
  public static final String LEVELNAME = "levelName";


  /**
   * 二维码
   */
  public static final String POSQRCODE = "posQRCode";

  /**
   * customerName
   */
  public static final String CUSTOMERNAME = "customerName";

  /**
   * customerId
   */
  public static final String CUSTOMERID = "customerId";

  /**
   * 隐私协议
   */
  public static final String PRIVACY = "privacy";

}
