/*
 * Generic Gson deserializer that reads the object stored under the MobileMessage key and parses it
 * as the requested type. It uses a fresh default Gson, so custom adapters from the calling Gson
 * are not applied.
 */
package com.velrifen.helper.utilities.gson

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MobileMessageTypeAdapter<T> : JsonDeserializer<T> {

    // Unwraps the object nested under the MobileMessage key
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?
    ): T {
        // Throws if the key is missing or its value is not an object.
        return Gson().fromJson(json.asJsonObject[MOBILE_MESSAGE_KEY].asJsonObject, typeOfT)
    }

    companion object {
        private const val MOBILE_MESSAGE_KEY = "MobileMessage"
    }
}
