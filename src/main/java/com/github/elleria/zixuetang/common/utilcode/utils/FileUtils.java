package com.github.elleria.zixuetang.common.utilcode.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * Creates the directory and any missing parents.
     */
    public static void makeRootDirectory(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
