/*
 * Posts a RestartMainActivityEvent on the default EventBus each time the service handles an
 * intent; the intent's contents are ignored.
 */
package sk.calmetia.services

import android.app.IntentService
import android.content.Intent
import android.util.Log

import org.greenrobot.eventbus.EventBus

import sk.calmetia.events.RestartMainActivityEvent

/**
 * Posts an event asking the main activity to restart.
 */
class AppRestartService : IntentService("AppRestartService") {
    override fun onHandleIntent(intent: Intent?) {
        Log.i(javaClass.simpleName, "Sending activity restart event.")
        EventBus.getDefault().post(RestartMainActivityEvent())
    }
}
