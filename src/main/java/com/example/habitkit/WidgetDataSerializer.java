/*
 * Hand-written kotlinx.serialization strategy that reads WidgetData from JSON and writes nothing.
 * deserialize first decodes the whole input as a JsonObject, then looks up each key by name. It
 * decodes nested habits and configurations with Json.Default, not with the settings of the decoder
 * it was given. The habits list and both flags fall back to defaults when absent, while both
 * configuration keys are required. The static descriptor only satisfies the KSerializer contract.
 */
package com.example.habitkit;

import androidx.glance.session.TimeSource$Companion$$ExternalSyntheticLambda0;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.descriptors.StructureKind$MAP;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

public final class WidgetDataSerializer implements KSerializer {
    /**
     * Single shared instance, returned by WidgetData.Companion.serializer().
     */
    public static final WidgetDataSerializer INSTANCE = new WidgetDataSerializer();
    public static final SerialDescriptorImpl descriptor;

    static {
        SerialDescriptor[] typeParams = new SerialDescriptor[0];
        if (!StringsKt.isBlank("WidgetData")) {
            ClassSerialDescriptorBuilder builder = new ClassSerialDescriptorBuilder("WidgetData");
            // Named WidgetData with MAP kind. The element count comes from a builder to which no
            // elements are added, so the descriptor lists no fields.
            descriptor = new SerialDescriptorImpl("WidgetData", StructureKind$MAP.INSTANCE$1, builder.elementNames.size(), ArraysKt.toList(typeParams), builder);
        } else {
            TimeSource$Companion$$ExternalSyntheticLambda0.m$1("Blank serial names are prohibited");
            descriptor = null;
        }
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        Json json = Json.Default;
        // Decodes the entire value as a generic JsonObject, so that each key can be checked and
        // defaulted by hand below.
        JsonObject jsonObject = (JsonObject) decoder.decodeSerializableValue$1(JsonObject.Companion.serializer());
        JsonElement jsonElement = (JsonElement) jsonObject.get("habits");
        // A missing habits key leaves this empty list. A present key must hold a JSON array, since
        // getJsonArray rejects any other element.
        List habits = EmptyList.INSTANCE;
        if (jsonElement != null) {
            JsonArray jsonArray = JsonElementKt.getJsonArray(jsonElement);
            // Each array element is decoded with HabitWidgetData's serializer.
            List list = (List) json.decodeFromJsonElement(new ArrayListSerializer(HabitWidgetData.Companion.serializer()), jsonArray);
            if (list != null) {
                habits = list;
            }
        }
        JsonElement jsonElement2 = (JsonElement) jsonObject.get("isPro");
        // A missing key, or a primitive that is not a boolean, yields null and so false; for
        // example "isPro": 1 ends up false. An object or array under this key throws from
        // getJsonPrimitive.
        Boolean booleanOrNull = jsonElement2 != null ? JsonElementKt.getBooleanOrNull(JsonElementKt.getJsonPrimitive(jsonElement2)) : null;
        boolean booleanValue = booleanOrNull != null ? booleanOrNull.booleanValue() : false;
        JsonElement jsonElement3 = (JsonElement) jsonObject.get("isPureBlackDarkMode");
        // Same defaulting rule as isPro.
        Boolean booleanOrNull2 = jsonElement3 != null ? JsonElementKt.getBooleanOrNull(JsonElementKt.getJsonPrimitive(jsonElement3)) : null;
        boolean booleanValue2 = booleanOrNull2 != null ? booleanOrNull2.booleanValue() : false;
        JsonElement jsonElement4 = (JsonElement) jsonObject.get("mediumWidgetConfiguration");
        // The medium configuration is required and is checked before the small one, so input
        // lacking both reports the medium key.
        if (jsonElement4 == null) {
            throw new SerializationException("MediumWidgetConfiguration is missing");
        }
        HabitConfiguration$Companion companion = HabitConfiguration.Companion;
        HabitConfiguration habitConfiguration = (HabitConfiguration) json.decodeFromJsonElement(companion.serializer(), jsonElement4);
        // A null decode result gets the same message as a missing key.
        if (habitConfiguration == null) {
            throw new SerializationException("MediumWidgetConfiguration is missing");
        }
        JsonElement jsonElement5 = (JsonElement) jsonObject.get("smallWidgetConfiguration");
        if (jsonElement5 == null) {
            throw new SerializationException("SmallWidgetConfiguration is missing");
        }
        // Same required-key and null handling as the medium configuration, reusing the same
        // companion serializer.
        HabitConfiguration habitConfiguration2 = (HabitConfiguration) json.decodeFromJsonElement(companion.serializer(), jsonElement5);
        if (habitConfiguration2 != null) {
            return new WidgetData(habits, booleanValue, booleanValue2, habitConfiguration, habitConfiguration2);
        }
        throw new SerializationException("SmallWidgetConfiguration is missing");
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override // kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // Only decoding is supported; nothing is written.
    }
}
