// Stand-in for RxTool (com.vondear.rxtool): data conversion helper.
package com.vondear.rxtool;

public class RxDataTool {

    /**
     * The int in str (surrounding blanks ignored), or 0 when str is not an integer.
     */
    public static int stringToInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
