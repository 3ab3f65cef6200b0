/*
 * Stand-in for com.binaryfork.spanny.Spanny (a spannable text helper, which no registry here
 * serves): text with spans laid over the whole of it, as EventChooserActivity builds a dialog
 * message.
 */
package com.binaryfork.spanny;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class Spanny extends SpannableStringBuilder {

    /**
     * The text with each of the spans over all of it.
     */
    public Spanny(CharSequence text, Object... spans) {
        super(text);
        for (Object span : spans) {
            setSpan(span, 0, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
