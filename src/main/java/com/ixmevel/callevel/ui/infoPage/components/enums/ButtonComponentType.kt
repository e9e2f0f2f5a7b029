package com.ixmevel.callevel.ui.infoPage.components.enums

/**
 * Style of a button component of an information page ([com.ixmevel.callevel.ui.infoPage.components.PageComponent.Button]).
 * No page source names a style yet, so there are no constants.
 */
enum class ButtonComponentType
