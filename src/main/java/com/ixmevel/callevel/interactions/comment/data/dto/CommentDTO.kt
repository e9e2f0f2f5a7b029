package com.ixmevel.callevel.interactions.comment.data.dto

/** One comment as received: the comment package's transfer object. */
typealias CommentDTO = com.ixmevel.callevel.comment.network.CommentDTO
