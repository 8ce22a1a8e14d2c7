/*
 * Chooses where files are stored: noBackupFilesDir, which is excluded from automatic backup, on
 * API 21 and above, or filesDir on older devices.
 */
package com.yandex.metrica.storage.files

import android.content.Context
import android.os.Build
import java.io.File

object StorageDirs {

    @JvmStatic
    fun getStorageDir(context: Context): File {
        return if (supportsNoBackupDir()) {
            context.noBackupFilesDir
        } else {
            context.filesDir
        }
    }

    @JvmStatic
    fun supportsNoBackupDir(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

}
