package com.drarilor.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started by MainActivity when the home screen opens; it keeps the app's process a started service
 * (restarted by the system after being killed) for as long as it runs. Nothing binds to it.
 */
class ForgroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}
