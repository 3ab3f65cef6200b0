/*
 * Fills the shared localizedName field of the event type constants with strings from the app's
 * resources, so labels follow the context's locale.
 */
package sk.calmetia.util

import android.content.Context

import sk.calmetia.R
import sk.calmetia.enums.EventType

/**
 * Overwrites values set by any earlier call. Call it again with a new Context after a locale
 * change, before event names are shown.
 */
fun localiseEventNames(context:Context){
    EventType.PRICHOD.localizedName = context.getString(R.string.entrance)
    // pre odchod
    EventType.ODCHOD.localizedName = context.getString(R.string.leave)
    // pre prestavky
    EventType.PRESTAVKA.localizedName = context.getString(R.string.pause)
    EventType.SLUZOBNY_ODCHOD.localizedName = context.getString(R.string.bussiness_leave)
    EventType.ZACIATOK_ZAKAZKY.localizedName = context.getString(R.string.job_start)
    EventType.KONIEC_ZAKAZKY.localizedName = context.getString(R.string.job_stop)
    EventType.NAHRADNE_VOLNO.localizedName = context.getString(R.string.compensatory_time)
    EventType.PRERUSENIE.localizedName = context.getString(R.string.personal_leave)
    EventType.LEKAR.localizedName = context.getString(R.string.doctors_visit)
    EventType.LEKAR_OCR.localizedName = context.getString(R.string.doctors_visit_family)
}
