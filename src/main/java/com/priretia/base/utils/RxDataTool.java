/*
 * Numeric, string and parameter helpers. Arithmetic goes through BigDecimal.valueOf so decimal
 * inputs combine exactly, e.g. add(0.1, 0.2) is 0.3 rather than 0.30000000000000004. The
 * string-to-number helpers screen input with isNullString and fall back to 0. getH5Params reads
 * saved login values through SPUtils, so SPUtils.init must have run. getSortList turns the fixed
 * SORT_JSON into Sort objects.
 */
package com.priretia.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priretia.base.bean.Sort;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据工具类：精确的四则运算、字符串转数字、格式化
 */
public class RxDataTool {

    /**
     * 排序选项，code 即搜索接口的 sortFlag（0 为默认排序，不传）
     */
    private static final String SORT_JSON = "["
            + "{\"code\":0,\"name\":\"综合排序\",\"selected\":true},"
            + "{\"code\":1,\"name\":\"最新上架\",\"selected\":false},"
            + "{\"code\":2,\"name\":\"价格从高到低\",\"selected\":false},"
            + "{\"code\":3,\"name\":\"价格从低到高\",\"selected\":false},"
            + "{\"code\":4,\"name\":\"销量优先\",\"selected\":false}"
            + "]";

    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }

    /**
     * 除法，保留 scale 位小数（四舍五入）；除数为0时返回0
     */
    public static double div(double v1, double v2, int scale) {
        // Scale 0 is allowed; only a negative scale is rejected.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // A zero divisor returns 0 instead of letting BigDecimal throw ArithmeticException.
        if (v2 == 0) {
            return 0;
        }
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * null、空白或 "null"
     */
    public static boolean isNullString(String str) {
        // "null" in any letter case, with or without surrounding whitespace, counts as null as
        // well.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 转换失败时返回0
     */
    public static double stringToDouble(String str) {
        if (isNullString(str)) {
            return 0;
        }
        try {
            // Input is trimmed before parsing; text such as "abc" gives 0.
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int stringToInt(String str) {
        if (isNullString(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            // Retried as a double, so "12.9" gives 12 because the cast truncates. "3000000000"
            // saturates to Integer.MAX_VALUE by the cast rule, and unparseable text gives 0.
            return (int) stringToDouble(str);
        }
    }

    public static long stringToLong(String str) {
        if (isNullString(str)) {
            return 0;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            // Same fallback as stringToInt, with "7.8" giving 7.
            return (long) stringToDouble(str);
        }
    }

    /**
     * 隐藏手机号中间4位：138****5678
     */
    public static String hideMobilePhone4(String mobile) {
        // Text shorter than 11 characters comes back unchanged. Otherwise everything from index 7
        // is kept: "13812345678" gives "138****5678".
        if (isNullString(mobile) || mobile.length() < 11) {
            return StringUtils.getString(mobile);
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /**
     * 卡号每4位一组，空格分隔
     */
    public static String formatCardSeparate4(String cardNo) {
        // Existing spaces are removed first, so reformatting gives the same text: "123456789"
        // becomes "1234 5678 9".
        String digits = StringUtils.getString(cardNo).replace(" ", "");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }

    /**
     * 万以上显示为 x.x万
     */
    public static String getTenThousandOfANumber(long num) {
        // Magnitudes under 10000, negatives included, are printed plainly.
        if (Math.abs(num) < 10000) {
            return String.valueOf(num);
        }
        // div rounds to one decimal half-up, then "#.#" drops a trailing .0: 15000 gives "1.5万",
        // and 19960 rounds to 2.0 and gives "2万".
        return new DecimalFormat("#.#").format(div(num, 10000, 1)) + "万";
    }

    /**
     * 千分位分隔：12345 -> 12,345
     */
    public static String getThousandOfANumber(int num) {
        // Groups digits by three and keeps the sign: -12345 gives "-12,345".
        return new DecimalFormat("#,###").format(num);
    }

    /**
     * 传给H5页面的基础参数（登录信息与客户端信息）
     */
    public static Map<String, String> getH5Params(Context context) {
        // getInstance throws IllegalStateException if SPUtils.init has not been called.
        SPUtils spUtils = SPUtils.getInstance("pelsania");
        Map<String, String> params = new HashMap<>();
        // Keys never saved come back as "" because SPUtils.getString defaults to it.
        params.put("token", spUtils.getString("token"));
        params.put("Authorization", spUtils.getString("Bearer_token"));
        params.put("customerId", spUtils.getString("customerId"));
        params.put("customerName", spUtils.getString("customerName"));
        params.put("levelName", spUtils.getString("levelName"));
        params.put("platform", "android");
        String versionName = "";
        // If the package lookup fails, versionName stays "".
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("version", StringUtils.getString(versionName));
        params.put("statusBarHeight", String.valueOf(StatusBarUtil.getStatusBarHeight(context)));
        return params;
    }

    /**
     * 商品排序选项，默认选中综合排序
     */
    public static List<Sort> getSortList(Context context) {
        // Each call parses a new list, so one caller changing selected flags does not affect
        // another.
        return new Gson().fromJson(SORT_JSON, new TypeToken<List<Sort>>() {
        }.getType());
    }
}
