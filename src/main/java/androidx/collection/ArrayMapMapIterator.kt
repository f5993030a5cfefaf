/*
 * Iterates an ArrayMap's entries by position, and the iterator itself serves as the current
 * Map.Entry, so no entry objects are made. next() advances mIndex and marks the entry valid. key,
 * value, setValue, equals and hashCode then read or write the map at mIndex only while it stays
 * valid. remove() deletes at mIndex, pulls mIndex and mEnd back by one, and clears validity until
 * the next call to next().
 */
package androidx.collection

import androidx.glance.session.`TimeSource$Companion$$ExternalSyntheticLambda0`
import kotlin.random.`Random$$ExternalSyntheticBUOutline0`

// Iterates the entries of an ArrayMap, handing itself out as the current entry.
class `ArrayMap$MapIterator`(@JvmField val `this$0`: ArrayMap<Any?, Any?>) :
    MutableIterator<Any?>, MutableMap.MutableEntry<Any?, Any?> {
    @JvmField var mEntryValid = false
    /**
     * Last index to visit. It is -1 for an empty map, so hasNext() is false at once.
     */
    @JvmField var mEnd: Int = `this$0`.size - 1
    /**
     * Starts before the first slot, so the first next() lands on 0.
     */
    @JvmField var mIndex: Int = -1

    override fun equals(other: Any?): Boolean {
        if (mEntryValid) {
            if (other is Map.Entry<*, *>) {
                val key = other.key
                val map = `this$0`
                // Compares with ==, so a null key or value matches only null.
                if (key == map.keyAt(mIndex) && other.value == map.valueAt(mIndex)) {
                    return true
                }
            }
            return false
        }
        `TimeSource$Companion$$ExternalSyntheticLambda0`.m("This container does not support retaining Map.Entry objects")
        return false
    }

    override val key: Any?
        get() {
            if (mEntryValid) {
                return `this$0`.keyAt(mIndex)
            }
            `TimeSource$Companion$$ExternalSyntheticLambda0`.m("This container does not support retaining Map.Entry objects")
            return null
        }

    override val value: Any?
        get() {
            if (mEntryValid) {
                return `this$0`.valueAt(mIndex)
            }
            `TimeSource$Companion$$ExternalSyntheticLambda0`.m("This container does not support retaining Map.Entry objects")
            return null
        }

    override fun hasNext(): Boolean {
        // Example: with 3 entries, mEnd is 2, and this is true for mIndex -1, 0 and 1.
        return mIndex < mEnd
    }

    override fun hashCode(): Int {
        if (mEntryValid) {
            val map = `this$0`
            val key = map.keyAt(mIndex)
            val value = map.valueAt(mIndex)
            // Follows the Map.Entry rule: key hash xor value hash, with null counting as 0.
            return (key?.hashCode() ?: 0) xor (value?.hashCode() ?: 0)
        }
        `TimeSource$Companion$$ExternalSyntheticLambda0`.m("This container does not support retaining Map.Entry objects")
        return 0
    }

    override fun next(): Any? {
        if (hasNext()) {
            mIndex++
            mEntryValid = true
            // Returns the same object each time, so a held result reflects whichever entry is
            // current.
            return this
        }
        `Random$$ExternalSyntheticBUOutline0`.`m$2`()
        return null
    }

    override fun remove() {
        if (!mEntryValid) {
            // Thrown when remove() comes before any next(), or twice in a row.
            throw IllegalStateException()
        }
        `this$0`.removeAt(mIndex)
        // Example: removing slot 1 of 3 shifts slot 2 down to 1. Then mIndex becomes 0 and mEnd
        // becomes 1, so next() visits the shifted entry.
        mIndex--
        mEnd--
        mEntryValid = false
    }

    override fun setValue(newValue: Any?): Any? {
        if (mEntryValid) {
            return `this$0`.setValueAt(mIndex, newValue)
        }
        `TimeSource$Companion$$ExternalSyntheticLambda0`.m("This container does not support retaining Map.Entry objects")
        return null
    }

    override fun toString(): String {
        // Reads through the key and value getters, so it shares their validity check.
        return "$key=$value"
    }
}
