/*
 * Extends the basic main chooser with its own layout and an extra button that reports
 * EventType.PRERUSENIE to the callback; without that button in the layout, nothing is wired.
 */
package sk.calmetia.gui.fragments.chooser

import android.widget.Button
import sk.calmetia.R
import sk.calmetia.enums.EventType

class BasicMainChooserFragment2 : BasicMainChooserFragment() {

    override fun initViews() {
        super.initViews()
        requireView().findViewById<Button>(R.id.prerusenieButton)?.setOnClickListener {
            mCallback.onEventChosen(EventType.PRERUSENIE)
        }
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_simple_chooser_2
    }
}
