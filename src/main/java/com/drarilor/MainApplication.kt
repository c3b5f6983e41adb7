/*
 * Application entry point that passes the Application to FlowManager.init when the base class
 * calls init.
 */
package com.drarilor

import android.app.Application
import com.ralvovex.base.BaseApplicationImpl
import com.cybenia.config.FlowManager

open class MainApplication : BaseApplicationImpl() {

    override fun init(application: Application) {
        FlowManager.init(application)
    }
}
