/*
 * Base for the app's activities: it applies a saved language to the resources on creation, keeps
 * the activity on the EventBus while it is started, and routes a custom toolbar's home icon and
 * title into the usual back and title handling. A subclass that returns true from
 * supportsRestartOfMain schedules, on every start, an alarm that starts AppRestartService at
 * 05:00. It also answers a RestartMainActivityEvent by relaunching TidoLauncher_ and finishing
 * every activity of its affinity in the task. Other subclasses log that event and ignore it.
 */
package sk.calmetia

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import java.util.Calendar
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sk.calmetia.events.RestartMainActivityEvent
import sk.calmetia.services.AppRestartService

/**
 * Fixed request code, so every registerForRestart call resolves to the same PendingIntent, and
 * scheduling it again replaces the earlier alarm instead of adding one.
 */
val RESTART_REQUEST_CODE = 941

abstract class BaseActivity : AppCompatActivity() {

    private val timesToRestart = listOf(
        Pair<Int, Int>(4, 59),
        Pair<Int, Int>(5, 13),
        Pair<Int, Int>(9, 13),
        Pair<Int, Int>(17, 13),
        Pair<Int, Int>(21, 59))

    /**
     * Applies the "language" property only when it is set, since the "-" default marks it as
     * absent; with no application, no properties or no property, the current locale stays. Called
     * from onCreate right after super, so it runs before a subclass's own setup that follows its
     * super.onCreate call.
     */
    fun changeLanguage() {
        TidoApplication.getTidoApplication()?.properties?.let {
            if (it.getProperty("language", "-") != "-") {
                val displayMetrics = resources.displayMetrics
                val configuration = resources.configuration
                configuration.setLocale(Locale(it.getProperty("language")))
                resources.updateConfiguration(configuration, displayMetrics)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        changeLanguage()
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check stops a repeated onStart from registering twice; onStop undoes
        // it, so events arrive only while the activity is started.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Rescheduled on each start; because the PendingIntent is shared, this moves the single
        // pending alarm rather than stacking new ones.
        if (supportsRestartOfMain()) {
            registerForRestart()
        }
        setupCustomToolbar()
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, and only while this activity is started, since registration
     * follows onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRestartMainActivityEvent(event: RestartMainActivityEvent) {
        if (supportsRestartOfMain()) {
            Log.i(javaClass.simpleName, "Restarting to main activity.")
            restart()
        } else {
            Log.i(javaClass.simpleName, "Restarting to main activity was ignored.")
        }
    }

    /**
     * Starts the launcher with postpone set, then finishes this activity and the ones below it in
     * the task that share its affinity, leaving the launcher.
     */
    private fun restart() {
        TidoLauncher_.intent(this)
            .postpone(true)
            .start()
        ActivityCompat.finishAffinity(this)
    }

    protected fun registerForRestart() {
        val restartIntent = Intent(this, AppRestartService::class.java)
        val pendingIntent = PendingIntent.getService(
            this,
            RESTART_REQUEST_CODE,
            restartIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val alarmManager = this.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC uses wall-clock time and does not wake a sleeping device, so the service can start
        // later than 05:00 if the device is asleep.
        alarmManager.set(AlarmManager.RTC, getTimeForRestart(), pendingIntent)
        Log.i(javaClass.simpleName, "Restart to main activity was planned.")
    }

    /**
     * Off by default; overriding it to return true turns on both the alarm in onStart and the
     * restart on the event.
     */
    protected open fun supportsRestartOfMain(): Boolean {
        return false
    }

    open fun setupCustomToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            toolbar.findViewById<ImageView>(R.id.home)?.let { homeIcon ->
                homeIcon.setOnClickListener {
                    // A tag of "home" selects the home action; "back", any other value or no tag
                    // at all falls back to the back action.
                    when (homeIcon.tag) {
                        "home" -> performHomeAction()
                        "back" -> performBackAction()
                        else -> performBackAction()
                    }
                }
            }
        }
    }

    protected open fun performBackAction() {
        onBackPressed()
    }

    protected open fun performHomeAction() {
        // nothing by default
    }

    private fun getNextRestartTime(): Long {
        val cal = Calendar.getInstance()
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)

        var timeForRestart: Pair<Int, Int>? = null
        for (timeToRestart in timesToRestart) {
            if (timeToRestart.first >= hour && timeToRestart.second < minute) {
                timeForRestart = timeToRestart
                break
            }
        }

        if (timeForRestart == null) {
            timeForRestart = timesToRestart.first()
            cal.roll(Calendar.DAY_OF_MONTH, 1)
        }

        cal.set(Calendar.HOUR_OF_DAY, timeForRestart.first)
        cal.set(Calendar.MINUTE, timeForRestart.second)
        cal.set(Calendar.SECOND, 0)
        return cal.timeInMillis
    }

    /**
     * Builds 05:00:00 of the current day and moves it to the next day when it is already past or
     * under two seconds ahead. At 06:30 this gives tomorrow's 05:00; at 04:00 it gives today's.
     */
    private fun getTimeForRestart(): Long {
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, 5)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)

        if (cal.timeInMillis < System.currentTimeMillis() + 2000) {
            cal.add(Calendar.DAY_OF_MONTH, 1)
        }

        return cal.timeInMillis
    }

    /**
     * With a toolbar_title text view present, the title goes only there, the default title is
     * cleared, and the method returns early. Without one, the default title is used.
     */
    override fun setTitle(title: CharSequence?) {
        findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            toolbar.findViewById<TextView>(R.id.toolbar_title)?.let {
                // we prevent title from getting into default toolbar to not show it in any case
                super.setTitle(null)
                it.text = title
                return
            }
        }
        // if there is no custom title text view, then setting title in default toolbar
        super.setTitle(title)
    }

    fun isIDochadzka() = BuildConfig.FLAVOR == "iDochadzka"
}
