/*
 * Flattens one level of nesting before a plain Gson reads the object. A nested object's own key is
 * dropped and its members sit beside the top-level primitives and arrays. The input must be a JSON
 * object, since asJsonObject throws otherwise.
 */
package com.velrifen.helper.utilities.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Lifts the members of every nested object into the parent object and reads the result as the
 * requested type, so {"ProductTranslation":{"id":"1",...}} reads like {"id":"1",...}.
 */
class ExtractToParentTypeAdapter<T> : JsonDeserializer<T> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?
    ): T {
        val parent = JsonObject()
        for ((key, value) in json.asJsonObject.entrySet()) {
            if (value.isJsonObject) {
                // JsonObject.add replaces an existing key, so the last writer wins:
                // {"a":1,"X":{"a":2}} yields a = 2. Objects nested deeper stay nested.
                value.asJsonObject.entrySet().forEach { (innerKey, innerValue) -> parent.add(innerKey, innerValue) }
            } else {
                parent.add(key, value)
            }
        }
        // A fresh Gson, as in MobileMessageTypeAdapter, so this adapter is not applied again.
        return Gson().fromJson(parent, typeOfT)
    }
}
