/*
 * Robolectric tests of DownloadService. A start whose intent carries downloadUrl queues one
 * DownloadManager request. The download-complete broadcast for that request then either launches
 * the package installer or, without install permission, stops the service. A start with no intent
 * queues nothing, and destroying the service leaves no download-complete receiver registered.
 */
package com.drarilor.service

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ralvovex.utils.AppConfig
import java.nio.file.Paths
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

    @Test
    fun queuesTheDownloadAndStartsTheInstallerWhenItCompletes() {
        val app = RuntimeEnvironment.getApplication()
        val url = "http://127.0.0.1/app/update.apk"
        // The sandbox keeps AppConfig's storage path from the first test that loaded it.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConfig.storagePath))
        // startCommand runs after create and passes the built intent to onStartCommand with flags
        // 0 and start id 1.
        Robolectric.buildService(DownloadService::class.java, Intent(app, DownloadService::class.java).putExtra("downloadUrl", url))
            .create().startCommand(0, 1)

        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        val request = downloads.getRequest(0)
        assertEquals(Uri.parse(url), shadowOf(request).uri)

        // The shadow request must read as successful and installs must be allowed before the
        // completion broadcast; the third test shows the stop path when they are not.
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // Id 0 is the id getRequest(0) looks up, so the broadcast names the queued download.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        // The broadcast is delivered on the main looper, which must be idled before the started
        // activities are read.
        shadowOf(app.mainLooper).idle()

        val installer = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertEquals(Uri.parse("content://com.drarilor.fileprovider/external/MXNovel/mxTemp.apk"), installer.data)
    }

    @Test
    fun aRestartWithoutIntentQueuesNothing() {
        val app = RuntimeEnvironment.getApplication()
        // Calling onStartCommand directly with a null intent mimics a system restart; startCommand
        // would resend the built intent instead.
        Robolectric.buildService(DownloadService::class.java).create().get().onStartCommand(null, 0, 1)
        assertEquals(0, shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).requestCount)
    }

    @Test
    fun aSecondStartKeepsOneReceiverAndACompletionWithoutInstallPermissionStopsTheService() {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConfig.storagePath))
        val start = Intent(app, DownloadService::class.java).putExtra("downloadUrl", "http://127.0.0.1/app/update.apk")
        // Two starts with the same intent: if the second start registered another receiver, one
        // unregister on destroy would leave it in the final count.
        val service = Robolectric.buildService(DownloadService::class.java, start).create().startCommand(0, 1).startCommand(0, 2)
        shadowOf(shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).getRequest(0)).status = DownloadManager.STATUS_SUCCESSFUL
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        shadowOf(app.mainLooper).idle()
        assertTrue(shadowOf(service.get()).isStoppedBySelf)

        service.destroy()
        assertEquals(0, shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE) })
    }
}
