/*
 * Sets up push delivery: it creates the notification channel that PushService posts into, and
 * subscribes or unsubscribes messaging topics named after each company's subDomain. The topic
 * calls return at once, and their outcome is only logged later from completion listeners.
 */
package sk.calmetia.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessaging
import java.util.LinkedList
import sk.calmetia.service.models.data.Company
import timber.log.Timber

class PushHelper {

    companion object {

        @JvmStatic
        fun registerNotificationChannels(context: Context) {
            // Notification channels exist only from API 26, so older versions skip this step. The
            // id "other" must match the channel PushService builds its notifications for.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel("other", "Other pushes", NotificationManager.IMPORTANCE_DEFAULT)
                val notificationManager = NotificationManagerCompat.from(context)
                notificationManager.createNotificationChannel(channel)
            }
        }

        @JvmStatic
        fun subscribeToTopics(list: List<Company>) {
            Timber.d("Requested subscribe to topics.")

            val companyList = LinkedList<Company>()
            companyList.addAll(list)
            // This is appended to a copy, so the caller's list stays unchanged. Its subDomain adds
            // one more topic beyond the passed companies' own.
            companyList.add(Company("all", "", ""))

            val firebaseMessaging = FirebaseMessaging.getInstance();
            companyList.forEach { company ->
                firebaseMessaging.subscribeToTopic(company.subDomain)
                    .addOnCompleteListener {
                        Timber.d("Subscription to topic ${company.subDomain} ${if (it.isSuccessful) " successful" else "not successful"}")
                    }
            }

        }

        @JvmStatic
        fun unsubscribeFromTopics(list: List<Company>) {
            Timber.d("Requested unsubscribe from topics.")

            val firebaseMessaging = FirebaseMessaging.getInstance();
            // No extra company is appended here, so only the passed companies' topics are dropped.
            list.forEach { company ->
                firebaseMessaging.unsubscribeFromTopic(company.subDomain)
                    .addOnCompleteListener {
                        Timber.d("Unsubscription from topic ${company.subDomain} ${if (it.isSuccessful) " successful" else "not successful"}")
                    }
            }

        }
    }
}
