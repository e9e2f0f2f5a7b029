/*
 * Lists the choices offered for an image source, each with a fixed string id.
 */
package com.ixmevel.callevel.ui.photo.helper

enum class ImageSourceOption (val id: String) {
    Gallery("1"),
    Camera("2"),
    RemovePhoto("3"),
    Cancel("4")
}
