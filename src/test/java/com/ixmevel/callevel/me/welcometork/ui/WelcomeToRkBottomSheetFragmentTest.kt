/*
 * Checks that the Welcome sheet shows the same progress and milestone title after its host
 * activity is rebuilt. It shows the sheet with a two-milestone info in a plain activity and drains
 * the main looper. It then recreates the activity, drains again, and finds the sheet by its tag.
 * texts walks the dialog's view tree and, on reaching a Compose root, reads the Text property of
 * every node that nodes flattens from its semantics tree.
 */
package com.ixmevel.callevel.me.welcometork.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkInfo
import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkMilestone
import com.ixmevel.callevel.ui.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The Me tab's Welcome sheet: when the screen is built again while the sheet shows (a rotation),
 * the sheet comes back with the same progress and milestones.
 */
@RunWith(AndroidHostRunner::class)
class WelcomeToRkBottomSheetFragmentTest {

    /**
     * The ViewRootForTest case must stay before the ViewGroup case: a Compose root is also a view
     * group, but its texts sit in semantics nodes rather than child views. Nodes without a Text
     * property add nothing, through orEmpty.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Flattens the tree depth first with each node ahead of its children; a root with two leaf
     * children gives three nodes.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    @Test
    fun theSheetComesBackWithItsProgressWhenTheScreenIsBuiltAgain() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The assertion below expects these two numbers to appear as the text "1 / 2".
        val info = WelcomeToRkInfo(listOf(WelcomeToRkMilestone.CREATE_GOAL, WelcomeToRkMilestone.SET_WORKOUT_REMINDER), 1, 2)
        WelcomeToRkBottomSheetFragment(info).show(screen.get().supportFragmentManager, "WTRK")
        // Runs the posted show work, so the sheet is in place before the rebuild.
        shadowOf(Looper.getMainLooper()).idle()

        // The assertions that follow read the sheet that the fragment manager brings back after
        // this rebuild.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        // The "WTRK" tag given to show is the lookup key; the cast throws if no fragment holds it.
        val sheet = screen.get().supportFragmentManager.findFragmentByTag("WTRK") as WelcomeToRkBottomSheetFragment
        val shown = texts(sheet.requireDialog().window!!.decorView)
        // The whole list is the failure message, so a failing run shows what was on screen.
        assertTrue(shown.toString(), shown.contains("1 / 2"))
        assertTrue(shown.toString(), shown.contains(screen.get().getString(R.string.welcome_to_rk_milestone_create_goal_title)))
    }
}
