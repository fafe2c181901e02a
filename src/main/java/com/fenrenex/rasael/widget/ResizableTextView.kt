/*
 * A text view whose font size is its size from XML attributes times the app-wide zoom ratio,
 * applied again by reload.
 */
package com.fenrenex.rasael.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

import com.fenrenex.rasael.Constants

class ResizableTextView : AppCompatTextView {

    private var initialTextSize = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialTextSize = textSize
        applyFontSize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialTextSize = textSize
        applyFontSize()
    }

    fun reload() {
        applyFontSize()
    }

    private fun applyFontSize() {
        // Scales from the stored base size rather than the current size, so repeated reloads don't
        // compound: a 40px base at ratio 1.5 always gives 60px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (initialTextSize * Constants.settings.zoomRatio).toFloat())
    }
}
