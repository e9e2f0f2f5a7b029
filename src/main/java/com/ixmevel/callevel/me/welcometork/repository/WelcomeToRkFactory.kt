package com.ixmevel.callevel.me.welcometork.repository

import android.content.Context

/**
 * Gives the screens the Welcome card's repository.
 */
object WelcomeToRkFactory {
    @JvmStatic
    fun getRepository(context: Context): WelcomeToRkRepository = WelcomeToRkRepositoryImpl.newInstance(context.applicationContext)
}
