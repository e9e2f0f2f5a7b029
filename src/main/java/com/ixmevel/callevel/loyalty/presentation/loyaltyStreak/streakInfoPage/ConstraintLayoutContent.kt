/*
 * Builds a streak info page as the content of a constraint layout, placing three views by
 * reference: a vertically scrolling block, a divider, and a call-to-action button. The scrolling
 * block holds a nested constraint layout whose children come from ConstraintLayoutInnerContent,
 * which receives the points values and the first-day cell callback. The divider's bottom is linked
 * to the button's top, and the button's bottom is linked to the parent's bottom. Each constraint
 * lambda is kept in the composer's remembered slots so it is reused across recompositions. The
 * helper hash is compared before and after the pass so the enclosing layout is told when helpers
 * change.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import androidx.compose.foundation.background
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MultiMeasureLayout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.rememberConstraintLayoutMeasurePolicy
import androidx.compose.foundation.rememberScrollState

import com.ixmevel.callevel.loyalty.R
import com.ixmevel.callevel.ui.compose.button.CellButton
import com.ixmevel.callevel.ui.compose.button.CellButtonMode
import com.ixmevel.callevel.ui.compose.cell.HorizontalCellDivider
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * The scope field is the outer layout's scope, which is reset and filled with fresh references on
 * every call to invoke.
 */
@Suppress("LambdaWithoutParameterPostfix")
class ConstraintLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val changedFlags: Int,
    private val onHelpersChanged: () -> Unit,
    private val onCtaButtonClick: () -> Unit,
    private val pointsPerWeek: Int,
    private val bonusPointsWeekCadence: Int,
    private val bonusPoints: Int,
    private val onFirstDayOfWeekCellClick: () -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * Render the content of the ConstraintLayout.
     *
     * @param composer The composer.
     * @param changed The changed flags.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Skips the whole body, keeping the previous output, when the changed flags masked with
        // 0xb equal 0x2 and the composer reports that it is skipping.
        if ((changed and 0xb) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Records the hash before reset so the check at the end can tell whether this pass
            // changed the helpers.
            val helpersHashCode = scope.helpersHashCode
            // Reset clears the scope's earlier state, so createRefs below starts again on each
            // pass.
            scope.reset()
            val scope = scope
            composer.startReplaceGroup(-650302951)
            // The three references come back in order and map to the scrolling block, the divider
            // and the button.
            val (contentRef, dividerRef, buttonRef) = scope.createRefs()
            val constraintSetForInlineDsl = scope
            composer.startReplaceGroup(671752316)
            // A new ConstrainContent is built only when dividerRef differs from the last pass or
            // the slot is still empty; otherwise the stored one is reused.
            val invalid = composer.changed(dividerRef)
            var it = composer.rememberedValue()
            if (invalid || it === Composer.Empty) {
                it = ConstrainContent(dividerRef)
                composer.updateRememberedValue(it)
            }
            val constrainContent = it as (ConstrainScope) -> Unit
            composer.endReplaceGroup()

            // Modifiers apply outside in, so the 32 dp vertical padding sits outside the
            // background, and scrolling is applied inside both.
            val modifier =
                with(constraintSetForInlineDsl) { Modifier.constrainAs(contentRef, constrainContent) }
                    .padding(vertical = DsSize.DP_32)
                    .background(DsColor.background)
                    .verticalScroll(rememberScrollState())

            // Each of the three groups below creates its value only while its slot is empty, so
            // the Measurer, the nested scope and the false-initialised state are created once and
            // then kept.
            composer.startReplaceableGroup(-270267587)
            composer.startReplaceableGroup(-3687241)
            var rememberedValue = composer.rememberedValue()
            if (rememberedValue === Composer.Empty) {
                rememberedValue = Measurer()
                composer.updateRememberedValue(rememberedValue)
            }
            composer.endReplaceableGroup()
            val measurer = rememberedValue as Measurer
            composer.startReplaceableGroup(-3687241)
            rememberedValue = composer.rememberedValue()
            if (rememberedValue === Composer.Empty) {
                rememberedValue = ConstraintLayoutScope()
                composer.updateRememberedValue(rememberedValue)
            }
            composer.endReplaceableGroup()
            val layoutScope = rememberedValue as ConstraintLayoutScope
            composer.startReplaceableGroup(-3687241)
            rememberedValue = composer.rememberedValue()
            if (rememberedValue === Composer.Empty) {
                rememberedValue = mutableStateOf(false)
                composer.updateRememberedValue(rememberedValue)
            }
            composer.endReplaceableGroup()
            // The returned pair gives the measure policy and a callback that the nested content
            // invokes when its own helpers change.
            val rememberConstraintLayoutMeasurePolicy =
                rememberConstraintLayoutMeasurePolicy(
                    0x101,
                    layoutScope,
                    rememberedValue as MutableState<Boolean>,
                    measurer,
                    composer,
                    0x11c0
                )
            val measurePolicy = rememberConstraintLayoutMeasurePolicy.first
            val onLayoutHelpersChanged = rememberConstraintLayoutMeasurePolicy.second
            // Wraps the nested content so it can be passed as the children of MultiMeasureLayout.
            val composableLambda =
                composableLambda(
                    composer,
                    -819894182,
                    true,
                    ConstraintLayoutInnerContent(
                        layoutScope,
                        0x0,
                        onLayoutHelpersChanged,
                        pointsPerWeek,
                        bonusPointsWeekCadence,
                        bonusPoints,
                        onFirstDayOfWeekCellClick
                    )
                )
            val contentReceiver = composableLambda
            // The semantics block exposes the same measurer as the design info provider;
            // mergeDescendants is false, so child semantics are not merged into this node.
            MultiMeasureLayout(
                modifier.semantics(
                    mergeDescendants = false,
                    DesignInfoSemanticsInLambda30(measurer),
                ),
                contentReceiver,
                measurePolicy,
                composer,
                48,
                0x0
            )
            composer.endReplaceableGroup()
            composer.startReplaceGroup(672240778)
            // Same remember pattern as for the content lambda, but keyed on buttonRef.
            val invalid1 = composer.changed(buttonRef)
            val it1 = composer.rememberedValue()
            val next1 =
                (
                    if (invalid1 || it1 === Composer.Empty) {
                        ConstrainDividerToButton(buttonRef).also {
                            composer.updateRememberedValue(it)
                        }
                    } else {
                        it1
                    }
                ) as (ConstrainScope) -> Unit
            composer.endReplaceGroup()
            HorizontalCellDivider(
                with(constraintSetForInlineDsl) { Modifier.constrainAs(dividerRef, next1) },
                0L, composer, 0x0, 0x2
            )
            composer.startReplaceGroup(672247634)
            // No key is checked here, so the singleton ConstrainBottomToParent is stored once and
            // read back on later passes.
            val it2 = composer.rememberedValue()
            val next2 =
                (
                    if (it2 === Composer.Empty) {
                        ConstrainBottomToParent.also {
                            composer.updateRememberedValue(it)
                        }
                    } else {
                        it2
                    }
                ) as (ConstrainScope) -> Unit
            composer.endReplaceGroup()
            // The button's label comes from a string resource, and it uses the primary mode; its
            // click calls onCtaButtonClick.
            CellButton(
                with(constraintSetForInlineDsl) { Modifier.constrainAs(buttonRef, next2) },
                stringResource(R.string.loyalty_streak_info_cta_title, composer, 0),
                onCtaButtonClick,
                CellButtonMode.PRIMARY,
                false,
                composer,
                0xc00,
                0x10
            )
            composer.endReplaceGroup()
            // Calls onHelpersChanged only when building the references and constraints in this
            // pass changed the scope's hash.
            if (scope.helpersHashCode != helpersHashCode) {
                onHelpersChanged()
            }
        }
    }
}
