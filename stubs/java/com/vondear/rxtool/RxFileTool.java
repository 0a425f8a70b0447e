// Stand-in for RxTool (com.vondear.rxtool): file helper.
package com.vondear.rxtool;

import java.io.File;

public class RxFileTool {

    /**
     * The File at filePath, or null for a blank path.
     */
    public static File getFileByPath(String filePath) {
        return filePath == null || filePath.trim().isEmpty() ? null : new File(filePath);
    }
}
