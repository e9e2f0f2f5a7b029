/*
 * Stacks two text views vertically, the quote above its author, and fills them from a Quote page
 * component; both views are built in code, with no layout resource.
 */
package com.ixmevel.callevel.ui.infoPage.quote

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.PageComponent

/**
 * The quote component of an information page: the quote over its author.
 */
class QuoteLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val quoteView = TextView(context).also { addView(it) }
    private val authorView = TextView(context).also { addView(it) }

    init {
        orientation = VERTICAL
    }

    /**
     * Each call overwrites both texts, so a reused layout shows only the latest quote.
     */
    fun setDataQuoteComponent(data: PageComponent.Quote) {
        quoteView.text = data.quoteText
        authorView.text = data.quoteAuthor
    }
}
