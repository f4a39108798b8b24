package com.github.elleria.zixuetang.utils

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * 缓存大小与清理
 */
object DataCleanManager {

    /**
     * The total size of the file, or of everything below the folder, as "12.5KB", "3.2MB" or
     * "1.1GB"; an empty folder gives "0.0KB".
     */
    fun getCacheSize(file: File): String {
        var size = getFolderSize(file) / 1024.0
        var unit = "KB"
        for (next in arrayOf("MB", "GB")) {
            if (size < 1024) break
            size /= 1024
            unit = next
        }
        return String.format(Locale.US, "%.1f%s", size, unit)
    }

    /**
     * Deletes everything inside the app's internal cache folder; the folder itself stays.
     */
    fun cleanInternalCache(context: Context) {
        deleteContents(context.cacheDir)
    }

    private fun getFolderSize(file: File): Long =
            if (file.isDirectory) file.listFiles()?.sumOf { getFolderSize(it) } ?: 0L else file.length()

    private fun deleteContents(dir: File) {
        dir.listFiles()?.forEach {
            if (it.isDirectory) deleteContents(it)
            it.delete()
        }
    }
}
