/*
 * Shows a clock and date inside an inflated layout, fed by messages from the default EventBus. The
 * view subscribes only while its window is visible and unsubscribes otherwise. Both handlers are
 * sticky, so the last posted connection state and time arrive as soon as it subscribes. The time
 * text is filled only while the last connection state said online, and an offline state blanks it.
 * The date is refreshed from time messages only in one build flavor; otherwise it keeps the value
 * computed when the view was built.
 */
package sk.calmetia.gui.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sk.calmetia.BuildConfig
import sk.calmetia.R
import sk.calmetia.data.InternetConnectionStateMessage
import sk.calmetia.data.TimeUpdateMessage

class ClockView2 @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) :

        ConstraintLayout(context, attrs, defStyleAttr) {

    val TAG = "javaClass"

    init {
        val inflater = LayoutInflater.from(context)
        inflater?.inflate(R.layout.clockview, this, true)

        // The time starts blank until an online time message arrives, while the date comes
        // straight from the device clock.
        setTime("")
        setDate(generateDate(System.currentTimeMillis()))
    }

    /**
     * Defaults to false, so the time stays blank until a connection message reports online.
     */
    var online = false

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        Log.v(TAG, "Visibility change " + visibility)

        // The isRegistered checks matter because visibility callbacks can repeat, and EventBus
        // throws if the same subscriber is registered twice.
        if(visibility == VISIBLE) {
            Log.v(TAG, "Subscribing to eventbus")
            if(!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            Log.v(TAG, "Unubscribing to eventbus")
            if(EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    /**
     * Runs on the main thread because it may blank the time text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onInternetStateMessage(message: InternetConnectionStateMessage) {
        online = message.isOnline
        Log.v(TAG, "Updating online state - online - " + message.isOnline)

        if (!message.isOnline) {
            setTime("")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun updateTime(message: TimeUpdateMessage) {
        Log.v(TAG, "Updating time")
        // Offline time messages still arrive and blank the time text rather than leaving a stale
        // value.
        setTime("" + if (online) generateTimeToSet(message.time) else "")

        if (showDate()) {
            setDate(generateDate(message.time))
        }
    }

    fun setTime(time: String) {
        findViewById<TextView>(R.id.tvTime)?.text = time
    }

    fun setDate(date: String) {
        findViewById<TextView>(R.id.tvDate)?.text = date
    }

    private fun generateTimeToSet(time: Long): String {
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        calendar.timeInMillis = time

        val hours = calendar.get(Calendar.HOUR_OF_DAY)
        val minutes = calendar.get(Calendar.MINUTE)

        // Pads both fields to two digits on a 24-hour clock, so 9 hours and 5 minutes become
        // "09:05".
        return "" + (if (hours < 10) "0" + hours else hours) + ":" + (if (minutes < 10) "0" + minutes else minutes)
    }

    private fun generateDate(time: Long): String {
        val calendar = Calendar.getInstance(TimeZone.getDefault())
        calendar.timeInMillis = time

        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val month = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)

        // The day is padded to two digits and followed by the full month name for the default
        // locale in upper case, then the year, so day 3 becomes "03. " plus month and year.
        return "" + (if (day < 10) "0" + day else day) + ". " + calendar.getDisplayName(Calendar.MONTH, Calendar.LONG_FORMAT, Locale.getDefault()).toUpperCase() + " " + year
    }

    private fun showDate(): Boolean {
        // The flavor name must match exactly; in any other flavor updateTime leaves the date
        // alone.
        return BuildConfig.FLAVOR.equals("iDochazka")
    }
}
