/*
 * Builds the generic signup title by placing an uppercased callout line into a localized format
 * string. The callout is then styled with a title appearance and the heaviest font. All of this
 * runs once, from onViewCreated, and writes to a binding that is cleared in onDestroyView.
 */
package com.ixmevel.callevel.eliteSignup

import android.os.Bundle
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.ixmevel.callevel.core.util.CustomTypefaceSpan
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentEliteSignupGenericContentBinding

class EliteSignupGenericContentFragment : EliteSignupContentFragment() {

    private var binding: FragmentEliteSignupGenericContentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEliteSignupGenericContentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleString()
    }

    private fun setTitleString() {
        val appLocale = LocaleFactory.provider(requireContext()).appLocale
        val stringFormat = getString(R.string.rkGoSignup_generic_title)
        // Uppercased with the app's chosen locale, so the case rules follow the language the app
        // displays.
        val likelyAnnotationText = getString(R.string.rkGoSignup_generic_15xMoreLikely).uppercase(appLocale)
        var percentAnnotation = "\n$likelyAnnotationText"
        var text = stringFormat

        // The callout always starts on its own line. If the placeholder is followed directly by a
        // period, the period stays after the callout and a line break follows it. For example,
        // "You're %1$s." becomes "You're \nCALLOUT.\n". Otherwise, a placeholder with more than
        // one character after it gets a trailing newline on the callout itself.
        val splitIndex = stringFormat.indexOf("%1\$s")
        val lastIndex = stringFormat.indexOf("%1\$s.")
        if (lastIndex >= 0) {
            text = stringFormat.replaceRange(lastIndex, lastIndex + 5, "%1\$s.\n").toString()
        } else if (splitIndex < stringFormat.length - 5) {

            percentAnnotation = "$percentAnnotation\n"
        }

        text = String.format(text, percentAnnotation)

        // The span range covers the inserted callout, including its leading newline and any
        // trailing newline.
        val annotationIndex = text.indexOf(percentAnnotation)
        val string = SpannableString(text)
        string.setSpan(
            TextAppearanceSpan(context, R.style.EliteSignup_Main_Title_Callout),
            annotationIndex,
            annotationIndex + percentAnnotation.length,
            0
        )


        // Both spans use the same range; this one adds the heaviest typeface on top of the callout
        // appearance.
        context?.let {
            string.setSpan(CustomTypefaceSpan(
                ResourcesCompat.getFont(it, R.font.font_heaviest)!!),
                annotationIndex,
                annotationIndex + percentAnnotation.length,
                0)
        }

        binding?.eliteSignupTitle?.text = string
    }
}
