/*
 * Reports the app and device version to each given company's server and to one extra server with a
 * fixed address. The caller's list is copied and the extra company appended to the copy. A
 * background thread then builds one sendVersionInfo call per entry and runs the calls one after
 * another, logging each response body or error.
 */
package sk.calmetia.network

import android.content.Context
import android.os.Build
import android.util.Log
import kotlin.concurrent.thread
import sk.calmetia.BuildConfig
import sk.calmetia.service.ApiServiceFactory
import sk.calmetia.service.models.data.Company
import sk.calmetia.util.Uid

class VersionSender {

    companion object {

        private const val TAG = "VersionSender"

        @JvmStatic
        fun sendVersion(context: Context, companies: List<Company>) {
            val companiesToCheck = ArrayList<Company>()
            companiesToCheck.addAll(companies)

            val companyWithDomain = Company()
            companyWithDomain.subDomain = "api"
            companyWithDomain.domain = "vendor.example"
            companiesToCheck.add(companyWithDomain)

            thread {
                val uid = Uid.getUid(context.filesDir)
                companiesToCheck.forEach {
                    val service = ApiServiceFactory.getService(it.mainUrl)
                    // A company without its own usedBranches, such as the appended one, borrows
                    // the first company's. The companies list must be non-empty, because first()
                    // is read for every request.
                    val usedBranches = it.usedBranches ?: companies.first().usedBranches
                    val appVersion = BuildConfig.VERSION_NAME
                    val buildVersion = BuildConfig.VERSION_CODE.toString()
                    val osInfo = "Android"

                    val call = service.sendVersionInfo(
                        usedBranches,
                        appVersion,
                        osInfo,
                        Build.MANUFACTURER + " " + Build.DEVICE + " " + Build.MODEL + " " + Build.PRODUCT,
                        buildVersion,
                        osInfo + " " + Build.VERSION.RELEASE,
                        "Sdk=${Build.VERSION.SDK_INT}",
                        false,
                        uid,
                        companies.first().mainUrl,
                        companies.first().subDomain + "." + companies.first().domain
                    )
                    // Only execution is guarded. A server that fails is logged, and the loop moves
                    // on to the next company.
                    try {
                        val response = call.execute()
                        Log.d(TAG, "Send version response: ${response.body()}")
                    } catch (e: Exception) {
                        Log.e(TAG, "", e)
                    }

                }
            }

        }
    }
}
