package com.zenrotor.huounion.sdk.util.stream;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * True when the path is non-empty and a file or folder exists there.
     */
    public static boolean isFileExists(String filePath) {
        return !StringUtils.isEmpty(filePath) && new File(filePath).exists();
    }
}
