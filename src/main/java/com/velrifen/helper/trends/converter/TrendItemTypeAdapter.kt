/*
 * Gson deserializer that turns a JSON object whose values are each a trend item into a
 * TrendItemsContainer. The keys are dropped, and each value is deserialized through the context in
 * the order keySet yields them.
 */
package com.velrifen.helper.trends.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.velrifen.helper.trends.models.TrendItem
import com.velrifen.helper.trends.models.TrendItemsContainer
import java.lang.reflect.Type
import timber.log.Timber

class TrendItemTypeAdapter : JsonDeserializer<TrendItemsContainer> {

    override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
    ): TrendItemsContainer {
        val jsonObject = json.asJsonObject
        // Each key of the parent object holds one trend item
        val trendItems = jsonObject.keySet().map {
            val element = jsonObject.get(it)
            // asJsonObject throws if any value is not a JSON object, so one such entry fails the
            // whole parse.
            context.deserialize<TrendItem>(element.asJsonObject, TrendItem::class.java)
        }
        Timber.d("Serializing")
        return TrendItemsContainer(trendItems)
    }
}
