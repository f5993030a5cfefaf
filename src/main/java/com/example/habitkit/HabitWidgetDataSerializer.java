/*
 * Turns a JSON object into a HabitWidgetData by reading its "id" and "name" keys, and exposes one
 * shared descriptor built once when the class loads. Decoding first asks the decoder for the whole
 * value as a JsonObject, then picks fields out of it by name, so field order and extra keys in the
 * input play no part.
 */
package com.example.habitkit;

import androidx.glance.session.TimeSource$Companion$$ExternalSyntheticLambda0;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlinx.serialization.descriptors.StructureKind$MAP;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

/**
 * HabitWidgetData serializer
 */
public final class HabitWidgetDataSerializer implements KSerializer {
    public static final HabitWidgetDataSerializer INSTANCE = new HabitWidgetDataSerializer();
    /**
     * Map-kind descriptor named "HabitWidgetData" with no element descriptors; getDescriptor
     * returns this same object to every caller.
     */
    public static final SerialDescriptorImpl descriptor;

    static {
        SerialDescriptor[] descriptors = new SerialDescriptor[0];
        if (StringsKt.isBlank("HabitWidgetData")) {
            TimeSource$Companion$$ExternalSyntheticLambda0.m$1("Blank serial names are prohibited");
        }
        ClassSerialDescriptorBuilder builder = new ClassSerialDescriptorBuilder("HabitWidgetData");
        descriptor = new SerialDescriptorImpl("HabitWidgetData", StructureKind$MAP.INSTANCE$1,
                builder.elementNames.size(), ArraysKt.toList(descriptors), builder);
    }

    @Override
    public Object deserialize(Decoder decoder) {
        JsonObject jsonObject = (JsonObject) decoder.decodeSerializableValue$1((KSerializer) JsonObject.Companion.serializer());
        JsonElement jsonElement1 = (JsonElement) jsonObject.get("id");
        if (jsonElement1 == null) {
            throw new SerializationException("Id is missing");
        }
        String id = null;
        // An integer id is normalised to its decimal text, so 42 and "42" both give "42"; anything
        // getInt rejects, such as "abc" or 4.5, falls through to the raw primitive content "abc"
        // or "4.5".
        try {
            id = String.valueOf(JsonElementKt.getInt(JsonElementKt.getJsonPrimitive(jsonElement1)));
        } catch (Throwable t) {
            id = JsonElementKt.getJsonPrimitive(jsonElement1).getContent();
        }
        JsonElement jsonElement2 = (JsonElement) jsonObject.get("name");

        String name;
        // A missing "name" key fails with the same exception type as a missing id, and the name
        // content is used exactly as given.
        if (jsonElement2 != null && (name = JsonElementKt.getJsonPrimitive(jsonElement2).getContent()) != null) {
            return new HabitWidgetData(id, name);
        } else {
            throw new SerializationException("Name is missing");
        }
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        HabitWidgetData habitWidgetData = (HabitWidgetData) value;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
