/*
 * Walks an ArrayMap's keys or values, or an ArraySet's elements, by position, and can remove the
 * element it last returned. Each access casts `this$0` according to `$r8$classId`. The size is
 * taken once at construction, and only remove() here lowers it. next() moves index forward and
 * remove() moves it back one, so the element that shifts into the freed slot is the next one
 * returned.
 */
package androidx.collection

import androidx.glance.session.`TimeSource$Companion$$ExternalSyntheticLambda0`
import kotlin.random.`Random$$ExternalSyntheticBUOutline0`

// `$r8$classId` selects the source: 0 iterates the keys of an ArrayMap, 1 its values, 2 the elements of an ArraySet.
class `ArrayMap$KeyIterator` private constructor(
    @JvmField var size: Int,
    @JvmField val `$r8$classId`: Int,
    @JvmField val `this$0`: Any
) : MutableIterator<Any?> {
    /**
     * Set by next() and cleared by remove(), so at most one remove() is allowed per next().
     */
    @JvmField var canRemove = false
    /**
     * Position of the element that the next call to next() returns.
     */
    @JvmField var index = 0

    /**
     * The map's size is read once here, and later changes made to the map directly do not change
     * it.
     */
    constructor(map: ArrayMap<*, *>, classId: Int) : this(map.size, classId, map)

    constructor(set: ArraySet<*>) : this(set._size, 2, set)

    override fun hasNext(): Boolean {
        return index < size
    }

    override fun next(): Any? {
        if (hasNext()) {
            val index = this.index
            val element = when (`$r8$classId`) {
                0 -> (`this$0` as ArrayMap<*, *>).keyAt(index)
                1 -> (`this$0` as ArrayMap<*, *>).valueAt(index)
                else -> (`this$0` as ArraySet<*>).array[index]
            }
            this.index++
            canRemove = true
            return element
        }
        `Random$$ExternalSyntheticBUOutline0`.`m$2`()
        return null
    }

    override fun remove() {
        if (canRemove) {
            // Example: after next() returns slot 3, index is 4. Removing sets index back to 3 and
            // deletes slot 3. The old slot 4 moves down to 3 and is returned next.
            val newIndex = index - 1
            index = newIndex
            when (`$r8$classId`) {
                // Keys and values both remove the whole entry at that position.
                0 -> (`this$0` as ArrayMap<*, *>).removeAt(newIndex)
                1 -> (`this$0` as ArrayMap<*, *>).removeAt(newIndex)
                else -> (`this$0` as ArraySet<*>).removeAt(newIndex)
            }
            // Shrinks the bound so hasNext() stops at the new end.
            size--
            canRemove = false
            return
        }
        `TimeSource$Companion$$ExternalSyntheticLambda0`.m("Call next() before removing an element.")
    }
}
