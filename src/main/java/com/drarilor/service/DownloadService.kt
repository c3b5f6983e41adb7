/*
 * Downloads an APK through the system DownloadManager to a fixed temporary path and opens the
 * package installer when the download finishes. onStartCommand deletes any earlier file at that
 * path, registers a completion receiver and then queues the request, so the receiver is in place
 * before the download can finish. The receiver looks up the finished download by id and, on
 * success, launches the installer. It uses a content URI from Android O on and a file URI before
 * that. It then stops the service, whose onDestroy unregisters the receiver.
 */
package com.drarilor.service

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.support.v4.content.FileProvider
import android.widget.Toast
import com.ralvovex.utils.AppConfig
import java.io.File

class DownloadService : Service() {
    private var downloadManager: DownloadManager? = null

    private var downloadReceiver: BroadcastReceiver? = null

    /**
     * Set in onStartCommand before startDownload reads it with !!. Below Android O, the receiver
     * overwrites it with the downloaded file's local name.
     */
    private var downloadPath: String? = null

    /**
     * Set after the first enqueue and never reset here, so later starts on the same instance only
     * show a toast.
     */
    private var downloadStarted: Boolean = false
    override fun onDestroy() {
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A later start replaces the receiver, so the earlier one is unregistered first.
        if (downloadReceiver != null) unregisterReceiver(downloadReceiver)
        downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Falls back to id 0 when the extra is absent, and the query is filtered to that
                // one id.
                val downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, 0
                )
                val query = DownloadManager.Query()
                query.setFilterById(downloadId)
                downloadManager =
                    context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                val cursor: Cursor = downloadManager!!.query(query)
                while (cursor.moveToNext()) {
                    if (DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(
                            cursor.getColumnIndex(
                                DownloadManager.COLUMN_STATUS
                            )
                        )
                    ) {

                        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                            // From Android O the installer needs the install-unknown-apps
                            // permission. Without it the loop breaks, so the cursor is closed and
                            // the service stops without installing.
                            var haveInstallPermission =
                                packageManager.canRequestPackageInstalls()
                            if (!haveInstallPermission) {
                                // 没有安装权限，不安装，结束查询
                                break
                            }else{
                                // 执行安装操作
                                var downloadPath=AppConfig.storagePath+"/MXNovel/mxTemp.apk"

                                // This local path shadows the field. The authority must match a
                                // FileProvider declared for the app, otherwise getUriForFile
                                // throws.
                                var contentUri=FileProvider.getUriForFile(
                                    context,
                                    "com.drarilor.fileprovider",
                                    File(downloadPath)!!
                                )

                                var installIntent = Intent(Intent.ACTION_VIEW)
                                // NEW_TASK is needed to start an activity from a service context,
                                // and the read grant lets the installer open the content URI.
                                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive")
                                startActivity(installIntent)
                               }



                        }else{
                            // 下载成功
                            val columnCount: Int = cursor.getColumnCount()
                            // Scans every column, printing each one, and takes
                            // COLUMN_LOCAL_FILENAME as the install path; if that column is absent,
                            // the path set in onStartCommand remains.
                            for (i in 0 until columnCount) {
                                val columnName = cursor.getColumnName(i)
                                val value = cursor.getString(i)
                                if (columnName == DownloadManager.COLUMN_LOCAL_FILENAME) {
                                    downloadPath = value
                                }
                                // 处理值null的情况，避免NullPointerException
                                println(if (value != null) "$columnName: $value" else "$columnName:null")
                            }
                            if (downloadPath != null) {
                                val install = Intent(Intent.ACTION_VIEW)
                                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                install.setDataAndType(
                                    Uri.fromFile(File(downloadPath!!)),
                                    "application/vnd.android.package-archive"
                                )
                                startActivity(install)
                            }
                        }
                    } else {
                        // 下载失败或取消
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
                    }
                }
                cursor.close()
                // 阅读完成后停止服务
                stopSelf()
            }
        }
        downloadPath = AppConfig.storagePath + "/MXNovel/mxTemp.apk"
                       val apkFile = File(downloadPath!!)
                       if (apkFile.exists() && apkFile.isFile()) {
                           apkFile.delete()
                       }
        registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // A restart after the process died brings no intent, and nothing new is queued.
        val downloadUrl = intent?.getStringExtra("downloadUrl")
        if (downloadUrl != null) startDownload(downloadUrl)

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun startDownload(downloadUrl: String) {
        if (downloadStarted) {
            // 下载已经启动，可以根据需求进行相应的处理
            Toast.makeText(this@DownloadService, "", Toast.LENGTH_SHORT).show()
            return
        }

        val uri: Uri = Uri.parse(downloadUrl)
        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val request: DownloadManager.Request = DownloadManager.Request(uri)

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        request.setMimeType("application/vnd.android.package-archive")
        request.setShowRunningNotification(true)
        request.setVisibleInDownloadsUi(true)
        // The destination is the fixed path that onStartCommand has just cleared.
        request.setDestinationUri(Uri.fromFile(File(downloadPath!!)))
        request.setTitle("")
        // The returned id is not stored; the receiver takes the id from the completion broadcast
        // instead.
        downloadManager!!.enqueue(request)

        downloadStarted = true

        Toast.makeText(this@DownloadService, "已经开始下载，可以在状态栏查看", Toast.LENGTH_SHORT).show()
    }
}
