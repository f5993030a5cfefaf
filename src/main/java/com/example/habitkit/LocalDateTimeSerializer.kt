/*
 * Converts LocalDateTime to and from plain text for kotlinx.serialization, reading ISO text and
 * dropping one trailing Z before parsing.
 */
package com.example.habitkit

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    override val descriptor = PrimitiveSerialDescriptor("LocalDateTime", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): LocalDateTime {
        val s = decoder.decodeString()
        // Values may carry a trailing UTC marker that LocalDateTime cannot parse
        return LocalDateTime.parse(s.removeSuffix("Z"))
    }

    /**
     * Writes the ISO form without any Z, so text decoded from a value ending in Z does not
     * round-trip to identical text.
     */
    override fun serialize(encoder: Encoder, value: LocalDateTime) = encoder.encodeString(value.toString())
}
