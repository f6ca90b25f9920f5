/*
 * Translates an id with the current locale's translator and returns defaultText when the
 * translator is missing or gives null.
 */
@file:JvmName("UserTranslationsManagerKt")

package com.velrifen.helper.translation

import android.app.Application

import com.velrifen.helper.utilities.HelperUtil

fun translatedText(id: String, defaultText: String): String {
    UserTranslationsManager.getInstance(HelperUtil.appContext as Application).let { manager ->
        val translator = manager.getCurrentLocalTranslator()
        return translator?.getTranslationForId(id) ?: defaultText
    }
}
