package com.evtano.app

import android.app.Application
import android.content.Context
import com.evtano.app.utils.AppLocale
import com.evtano.app.utils.push.Push
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class EvtaNoApp : Hilt_EvtaNoApp() {
    // Apply the in-app language to the base context.
    override fun attachBaseContext(base: Context) {
        // Every context created from the application inherits the in-app locale.
        super.attachBaseContext(AppLocale.wrap(base))
    }

    // Register the notification channels.
    override fun onCreate() {
        super.onCreate()
        // Runs once per process, before any activity, so channels exist before notifications are
        // posted.
        Push.createChannels(this)
    }
}
