package com.ixmevel.callevel.interactions.like.repository

/** Likes and unlikes an object: the like package's repository. */
typealias LikeRepository = com.ixmevel.callevel.like.domain.repository.LikeRepository
