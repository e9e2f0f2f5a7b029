/*
 * Wraps the permission level that a comment carries, as a single field.
 */
package com.ixmevel.callevel.comment.domain.model

data class CommentPermissions (
    val level: CommentPermissionLevels
)
