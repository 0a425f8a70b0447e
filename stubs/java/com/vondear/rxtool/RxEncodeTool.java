// Stand-in for RxTool (com.vondear.rxtool): encoding helper.
package com.vondear.rxtool;

import android.util.Base64;

public class RxEncodeTool {

    /**
     * Base64 of input, without line breaks.
     */
    public static String base64Encode2String(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
