/*
 * Shows a screen where an ID is typed and submitted. The input's done action clears the field and
 * passes the text to the hosting EventChooserActivity, and a tap on the forward arrow fires that
 * same action. On each resume the field takes focus and the keyboard opens, and the keyboard is
 * hidden again on stop.
 */
package sk.calmetia.gui.fragments.selection

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import sk.calmetia.EventChooserActivity
import sk.calmetia.R
import sk.calmetia.gui.fragments.BaseFragment
import sk.calmetia.util.UIUtils

class IdSelectionFragment : BaseFragment() {
    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_choose_by_id, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val imageSize: Int = getResources().getDimensionPixelSize(R.dimen.choose_by_id_image)
        UIUtils.loadSvgImage(
            requireView().findViewById<ImageView>(R.id.imageView),
            getString(R.string.svg_employee),
            imageSize,
            imageSize
        )

        // Only the done action submits, and the listener returns false, so the action is not
        // marked as handled.
        requireView().findViewById<EditText>(R.id.etInput)
            .setOnEditorActionListener(OnEditorActionListener { v: TextView, actionId: Int, _: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The text is read before the field is cleared, so an empty field still
                    // submits an empty string; if the host is not an EventChooserActivity, the
                    // text is dropped.
                    val id: String = v.getText().toString()
                    v.setText(null)
                    (activity as? EventChooserActivity)?.onUIDEntered(id)
                }
                false
            })

        // The arrow triggers the done action rather than repeating the submit code, so both paths
        // stay identical.
        requireView().findViewById<ImageView>(R.id.ivForward)
            .setOnClickListener { requireView().findViewById<EditText>(R.id.etInput).onEditorAction(EditorInfo.IME_ACTION_DONE) }
    }

    override fun onResume() {
        super.onResume()

        requireView().findViewById<EditText>(R.id.etInput).requestFocus()
        showKeyboard()
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    /**
     * Returns true to the base class's timeout check.
     */
    protected override fun shouldApplyTimeout(): Boolean {
        return true
    }
}
