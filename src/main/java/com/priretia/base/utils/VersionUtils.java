/*
 * Compares dotted version strings segment by segment as numbers rather than text, so 1.10 ranks
 * above 1.9.
 */
package com.priretia.base.utils;

/**
 * 版本号比较
 */
public class VersionUtils {

    /**
     * 按 "." 分段逐段比较数字，缺少的段按0计
     *
     * @return 1：version2 比 version1 新（有新版本）；-1：version1 较新；0：相同
     */
    public static int compareVersions(String version1, String version2) {
        String[] parts1 = StringUtils.getString(version1).trim().split("\\.");
        String[] parts2 = StringUtils.getString(version2).trim().split("\\.");
        // The shorter version is padded with zero segments. For "1.2" against "1.2.1", the third
        // round compares 0 with 1 and returns 1.
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long v1 = i < parts1.length ? parseSegment(parts1[i]) : 0;
            long v2 = i < parts2.length ? parseSegment(parts2[i]) : 0;
            if (v2 > v1) {
                return 1;
            } else if (v2 < v1) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * 只取段首的数字部分，如 "3-beta" 为3
     */
    private static long parseSegment(String segment) {
        int end = 0;
        // Only leading digits count, so "rc1" gives 0, and the single empty segment produced by an
        // empty input also gives 0.
        while (end < segment.length() && Character.isDigit(segment.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return Long.parseLong(segment.substring(0, end));
        } catch (NumberFormatException e) {
            // A digit run too long for a long still ranks above any number that fits.
            return Long.MAX_VALUE;
        }
    }
}
