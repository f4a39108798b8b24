/*
 * Builds file and directory paths for the app and creates each directory on demand before
 * returning its path. The singleton fixes an external-storage root once, in its constructor.
 * getFilePath, getFile and getDir all share one rule: H5 uses its own absolute path under the
 * app's internal files directory, and every other DIRType's path is appended to that root. The
 * returned directory paths end with a separator, so a file name can be appended directly.
 */
package com.github.elleria.zixuetang.common.utilcode.utils;

import android.os.Environment;

import com.github.elleria.zixuetang.App;

import java.io.File;

public class FileManager {

    private static volatile FileManager instance;

    private static final String CACHE_DIR = File.separator + "cache" + File.separator;
    private static final String IMG_DIR = File.separator + "image" + File.separator;
    private static final String LOG_DIR = File.separator + "log" + File.separator;
    private static final String CRASH_DIR = File.separator + "crash" + File.separator;
    private static final String FILE_DIR = File.separator + "file" + File.separator;
    private static final String BACK_UP_DIR = File.separator + "backup" + File.separator;
    /**
     * These paths are computed when the class initialises. The application context must therefore
     * be ready before FileManager or DIRType is first used, because DIRType's constants read these
     * fields.
     */
    private static final String H5_DIR = App.Companion.getContext().getFilesDir().getAbsolutePath() + File.separator + "h5" + File.separator;
    private static final String DIR_APP = App.Companion.getContext().getFilesDir().getAbsolutePath() + File.separator;
    private static final String TEMP_DIR = App.Companion.getContext().getFilesDir().getAbsolutePath() + File.separator + "temp" + File.separator;


    private String sdCardRootPath;

    public String getSdCardRootPath() {
        return sdCardRootPath;
    }

    private FileManager() {
        // The root and its directory are set up once. Later calls reuse this string and do not
        // check external storage again.
        sdCardRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zynn";
        createDir(sdCardRootPath);
    }

    public static FileManager getInstance() {
        // Double-checked locking. The volatile field makes sure a second thread sees a fully
        // constructed instance, and only the first caller builds one.
        if( null == instance ) {
            synchronized (FileManager.class) {
                if( null == instance ) {
                    instance = new FileManager();
                }
            }
        }
        return instance;
    }

    public String getFilePath(DIRType dirType, String fileName) {

        // H5 already holds an absolute path, so the root prefix is skipped. By contrast, IMAGE
        // with "a.png" gives root + "/image/a.png".
        if (dirType.equals(DIRType.H5)) {
            createDir(dirType.getPath());
            return dirType.getPath() + fileName;
        }
        createDir(sdCardRootPath + dirType.getPath());
        return sdCardRootPath + dirType.getPath() + fileName;
    }

    public File getFile(DIRType dirType, String fileName) {
        return new File(getFilePath(dirType, fileName));
    }

    /**
     * Uses the same branching as getFilePath but with no file name, so the result ends with a
     * separator.
     */
    public String getDir(DIRType dirType) {
        String path;
        if (dirType.equals(DIRType.H5)) {
            createDir(dirType.getPath());
            path = dirType.getPath();
        } else {
            createDir(sdCardRootPath + dirType.getPath());
            path = sdCardRootPath + dirType.getPath();
        }

        return path;
    }

    /**
     * The result of mkdirs is ignored, so callers still receive the path even if the directory
     * could not be created.
     */
    private void createDir(String filePath) {
        File dir = new File(filePath);

        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public enum DIRType {
        DIR_ROOT(DIR_APP),
        CACHE(CACHE_DIR),
        IMAGE(IMG_DIR),
        LOG(LOG_DIR),
        CRASH(CRASH_DIR),
        FILE(FILE_DIR),
        BACK_UP(BACK_UP_DIR),
        H5(H5_DIR),
        TEMP(TEMP_DIR);

        private String path;

        DIRType(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

}
