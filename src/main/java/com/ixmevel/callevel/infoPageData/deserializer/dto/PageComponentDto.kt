package com.ixmevel.callevel.infoPageData.deserializer.dto

/**
 * One component of an information page as the server sends it; each kind is a subclass.
 */
abstract class PageComponentDto
