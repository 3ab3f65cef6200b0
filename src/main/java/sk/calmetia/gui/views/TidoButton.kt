/*
 * Builds a button-like FrameLayout from the tido_button layout and fills it from its XML
 * attributes. When attributes are given, the android:text reference becomes the label. The imgSrc
 * reference is resolved to text and loaded as an SVG icon, square in size, taken from the
 * button_icon_size dimension.
 */
package sk.calmetia.gui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import sk.calmetia.R
import sk.calmetia.util.UIUtils

class TidoButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        // Inflate layout
        LayoutInflater.from(context).inflate(R.layout.tido_button, this, true)

        attrs?.let {
            // Load attributes
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TidoButton, 0, 0)

            // Both attributes are read as resource ids, so they must reference resources. A
            // missing one yields id 0, which getText cannot resolve.
            val text = resources.getText(typedArray.getResourceId(R.styleable.TidoButton_android_text, 0))
            val iconCode = resources.getText(typedArray.getResourceId(R.styleable.TidoButton_imgSrc, 0))

            findViewById<AppCompatTextView>(R.id.text)?.text = text

            findViewById<ImageView>(R.id.icon)?.let { icon ->
                val size = resources.getDimensionPixelSize(R.dimen.button_icon_size)
                // The resolved imgSrc text is passed on as a string, with the same pixel size for
                // width and height.
                UIUtils.loadSvgImage(icon, iconCode.toString(), size, size)
            }

            // Recycled only after every value has been read, as TypedArray requires.
            typedArray.recycle()
        }
    }
}
