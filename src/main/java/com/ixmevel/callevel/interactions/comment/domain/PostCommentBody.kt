package com.ixmevel.callevel.interactions.comment.domain

/** The comment domain of the interactions module is the comment package's: com.ixmevel.callevel.comment.network.PostCommentBody. */
typealias PostCommentBody = com.ixmevel.callevel.comment.network.PostCommentBody
