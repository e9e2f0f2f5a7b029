/*
 * Feeds CommentResponseDTODeserializer a hand-built page of two comments, the second with no
 * author key. It checks that both comments are kept in order and that the missing author is read
 * as null.
 */
package com.ixmevel.callevel.comment.network.deserializer

import com.google.gson.JsonParser
import com.ixmevel.callevel.comment.network.CommentResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** How a page of comments from the interactions service is read. */
class CommentResponseDTODeserializerTest {

    @Test
    fun aCommentWithoutAnAuthorIsReadWithTheRestOfThePage() {
        val json = JsonParser.parseString("""{"resultCode":0,"data":{"nextTimestamp":null,"comments":[""" +
            """{"commentUuid":"c1","commentText":"Nice run","postedAt":1700000000000,"status":"NONE","type":"COMMENT",""" +
            """"author":{"authorId":7,"name":"Fran","avatar":null},"permissions":{"level":"NONE"}},""" +
            """{"commentUuid":"c2","commentText":"Great pace","postedAt":1700000001000,"status":"NONE","type":"COMMENT",""" +
            """"permissions":{"level":"NONE"}}]}}""")

        // The test passes no deserialization context, so reading the page must not depend on one.
        val page = CommentResponseDTODeserializer().deserialize(json, CommentResponse::class.java, null)

        assertEquals(listOf("c1", "c2"), page.data.comments.map { it.commentUuid })
        assertEquals(7, page.data.comments[0].author?.authorId)
        assertNull(page.data.comments[1].author)
    }
}
