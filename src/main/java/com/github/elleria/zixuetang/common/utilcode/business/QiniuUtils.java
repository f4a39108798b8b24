/*
 * Uploads local files to Qiniu storage through one lazily built UploadManager held by a lazily
 * built singleton. The manager's configuration keeps resumable-upload records in the app cache
 * directory and names each record from the upload key and file path. upload gives each file a new
 * random key that keeps its extension, and passes that key to the callback once the upload
 * succeeds.
 */
package com.github.elleria.zixuetang.common.utilcode.business;

import com.github.elleria.zixuetang.common.utilcode.callback.TCallback;
import com.github.elleria.zixuetang.common.utilcode.utils.FileManager;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.vondear.rxtool.view.RxToast;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class QiniuUtils {

    private UploadManager mUploadManager = null;
    private static QiniuUtils mInstance;

    private QiniuUtils() {
    }

    public static QiniuUtils getInstance() {
        if (mInstance == null) {
            mInstance = new QiniuUtils();
        }
        return mInstance;
    }

    /**
     * Built on the first call and reused afterwards, so the configuration is read only once.
     */
    public UploadManager getUploadManager() {
        if (mUploadManager == null) {
            mUploadManager = new UploadManager(getConfiguration());
        }
        return mUploadManager;
    }

    /**
     * Returns null when creating the record store throws an IOException, which is only printed.
     */
    private Configuration getConfiguration() {
        Configuration configuration = null;
        try {
            String dirPath = FileManager.getInstance().getDir(FileManager.DIRType.CACHE);
            //断点续传的记录保存在缓存目录
            FileRecorder recorder = new FileRecorder(dirPath);
            // Example: key "ab.jpg" and file "/s/p.png" give the record name "ab.jpg_._gnp.p/s/".
            KeyGenerator keyGen = new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    // 断点记录的文件名：key加上反转的文件路径
                    return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                }
            };

            // Files above 512 KiB go in 256 KiB chunks, which is what the recorder resumes;
            // smaller files are sent in one request.
            configuration = new Configuration.Builder()
                    .chunkSize(256 * 1024)
                    .putThreshhold(512 * 1024)
                    .connectTimeout(90) // 链接超时
                    .responseTimeout(180) // 服务器响应超时
                    .recorder(recorder, keyGen)
                    // -Dqiniu.upload.url=http://127.0.0.1:PORT sends uploads to that host instead of zone0.
                    .zone(System.getProperty("qiniu.upload.url") == null ? FixedZone.zone0
                            : new FixedZone(new String[]{java.net.URI.create(System.getProperty("qiniu.upload.url")).getAuthority()}))
                    .build();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return configuration;
    }

    /**
     * Uploads the file under a new key (getFilename) and hands the key on; a failed upload toasts.
     */
    public void upload(String path, String token, TCallback<String> onUploaded) {
        getUploadManager().put(path, getFilename(path), token, (key, info, response) -> {
            if (info.isOK()) {
                onUploaded.callback(key);
            } else {
                RxToast.showToast("上传失败");
            }
        }, null);
    }

    /**
     * Takes the text after the last dot as the extension, so "/s/pic.jpg" gives a random UUID plus
     * ".jpg"; with no dot, lastIndexOf is -1 and the whole path becomes the extension.
     */
    public static String getFilename(String path) {
        String extension = path.substring(path.lastIndexOf(".") + 1);
        String filename = UUID.randomUUID().toString() + "." + extension;
        return filename;
    }

}
