/*
 * Checks under Robolectric that StorageDirs.getStorageDir resolves to the application context's
 * no-backup files directory.
 */
package com.yandex.metrica.storage.files;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageDirsTest {
    @Test
    public void storageIsTheNoBackupDir() {
        // The Robolectric application gives a real context, so both sides are File objects and
        // assertEquals compares their paths.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getNoBackupFilesDir(), StorageDirs.getStorageDir(context));
    }
}
