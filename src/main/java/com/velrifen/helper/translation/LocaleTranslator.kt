/*
 * Looks up translated text for one locale, matching rows by model id and optionally by field.
 */
package com.velrifen.helper.translation

import com.velrifen.helper.models.Translation

/**
 * The translations of one locale.
 */
class LocaleTranslator(val localeCode: String, translations: List<Translation>) {

    /**
     * With rows (id 7, title) and (id 7, body), a null fieldName returns the title text because it
     * comes first, "body" returns the body text, and an unknown id returns null.
     */
    private val translations = translations.groupBy { it.foreignKey }

    /**
     * The text for field fieldName of the model with this id, or any of its fields when fieldName
     * is null; null when there is none.
     */
    fun getTranslationForId(id: String, fieldName: String? = null): String? =
        translations[id]?.firstOrNull { fieldName == null || it.field == fieldName }?.content
}
