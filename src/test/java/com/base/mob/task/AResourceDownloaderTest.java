/*
 * Checks that a NetResourceDownloader stopped before it starts fails its next download, whose save
 * path already holds part of the package, with IllegalStateException. The same downloader then
 * still saves a later file as the whole package that BackendServer serves.
 */
package com.base.mob.task;

import com.base.mob.bean.ClientUpdateDownloadItem;
import com.obtazo.bag.app.AppTestBase;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

public class AResourceDownloaderTest extends AppTestBase {

    @Test
    public void aDownloaderStoppedOnAResumedFileThenSavesTheNextFileWhole() throws Exception {
        File partial = new File(app.getFilesDir(), "partial.apk");
        // Only the first 100 bytes of the package go to the save path, so the file is shorter than
        // the size set in item(). The test name calls this a resumed file.
        Files.write(partial.toPath(), Arrays.copyOf(BackendServer.PACKAGE, 100));
        File next = new File(app.getFilesDir(), "next.apk");
        NetResourceDownloader downloader = new NetResourceDownloader(app, null);
        // The stop comes before any download, so the test expects it to end the very next
        // downloadResource call.
        downloader.stopDownload();
        try {
            downloader.downloadResource(item(partial));
            fail("a stopped download ends with an error");
        } catch (IllegalStateException stopped) {
        }

        // The downloader is the same object, so this asserts that the earlier stop ends only the
        // one download it failed.
        downloader.downloadResource(item(next));
        assertArrayEquals(BackendServer.PACKAGE, Files.readAllBytes(next.toPath()));
    }

    private static ClientUpdateDownloadItem item(File saveTo) {
        ClientUpdateDownloadItem item = new ClientUpdateDownloadItem();
        item.setSavePath(saveTo.getPath());
        item.setDownloadUrl("http://card-api.example:8081/coupon/app/download/cardbag-2.apk");
        // The full package length, so the 100-byte partial file counts as incomplete against it.
        item.setSize(BackendServer.PACKAGE.length);
        return item;
    }
}
