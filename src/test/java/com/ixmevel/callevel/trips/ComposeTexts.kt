/*
 * Reads a Compose screen's texts without a Compose test rule. It walks the activity's view tree
 * from the decor view to find each Compose root, then walks each root's unmerged semantics tree
 * and appends every Text value it finds.
 */
package com.ixmevel.callevel.trips

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/**
 * The texts a Compose screen shows, read from its semantics tree (the tree Compose's own test
 * rules read), in drawing order.
 */
object ComposeTexts {
    @JvmStatic
    fun of(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        // Unmerged nodes keep the texts of merged children as separate entries rather than joined
        // on their parent.
        roots(activity.window.decorView).forEach { collect(it.semanticsOwner.unmergedRootSemanticsNode, texts) }
        return texts
    }

    /**
     * Searches depth-first in child index order and does not look inside a Compose root once
     * found. Views that are neither a root nor a group add nothing.
     */
    private fun roots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun collect(node: SemanticsNode, into: MutableList<String>) {
        // A node's Text property can hold several strings, and each is added. Nodes without the
        // property add nothing.
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { into.add(it.text) }
        // Adds the parent's texts before its children's.
        node.children.forEach { collect(it, into) }
    }
}
