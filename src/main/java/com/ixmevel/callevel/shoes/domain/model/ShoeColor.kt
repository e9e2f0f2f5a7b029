/*
 * Fixed set of shoe colours, each pairing a lowercase text id with a string resource for its
 * display name and a drawable for its shoe illustration. The id, not the enum name, holds the
 * lowercase text: GREY has id "grey", so code matching stored text has to compare against id
 * rather than the name.
 */
package com.ixmevel.callevel.shoes.domain.model

import com.ixmevel.callevel.pro.R

enum class ShoeColor (
    val id: String,
    val displayNameRes: Int,
    val shoeIllustrationRes: Int
) {
    BLACK("black", R.string.shoeColor_black, R.drawable.ic_shoes_black),
    BLUE("blue", R.string.shoeColor_blue, R.drawable.ic_shoes_blue),
    BROWN("brown", R.string.shoeColor_brown, R.drawable.ic_shoes_brown),
    GOLD("gold", R.string.shoeColor_gold, R.drawable.ic_shoes_gold),
    GREY("grey", R.string.shoeColor_grey, R.drawable.ic_shoes_grey),
    GREEN("green", R.string.shoeColor_green, R.drawable.ic_shoes_green),
    ORANGE("orange", R.string.shoeColor_orange, R.drawable.ic_shoes_orange),
    PINK("pink", R.string.shoeColor_pink, R.drawable.ic_shoes_pink),
    PURPLE("purple", R.string.shoeColor_purple, R.drawable.ic_shoes_purple),
    RED("red", R.string.shoeColor_red, R.drawable.ic_shoes_red),
    WHITE("white", R.string.shoeColor_white, R.drawable.ic_shoes_white),
    YELLOW("yellow", R.string.shoeColor_yellow, R.drawable.ic_shoes_yellow)
}
