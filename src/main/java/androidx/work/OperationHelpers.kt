/*
 * Holds shared static helpers. They cover four jobs. One applies a fragment view's target state to
 * a container. Others release several kinds of resources (closeables, executors, typed arrays,
 * media retrievers and DRM sessions). The rest name state codes, fold values into a running hash,
 * join strings and pair Glance selectors with layout info. The helpers keep no shared state and
 * work only on their arguments, though _applyState and the release helpers change the objects
 * passed in. The class is abstract and declares no resolver method of its own, so subclasses must
 * supply it and the companion is what callers use directly.
 */
package androidx.work

import android.content.res.TypedArray
import android.database.Cursor
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.`Anchor$$ExternalSyntheticOutline0`
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentManagerImpl
import androidx.glance.appwidget.BoxChildSelector
import androidx.glance.appwidget.ContainerInfo
import androidx.glance.appwidget.ContainerSelector
import androidx.glance.appwidget.LayoutInfo
import androidx.glance.appwidget.LayoutSize
import androidx.glance.appwidget.RowColumnChildSelector
import androidx.glance.appwidget.SizeSelector
import androidx.glance.session.`TimeSource$Companion$$ExternalSyntheticLambda0`
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.random.`Random$$ExternalSyntheticBUOutline0`

/**
 * Any concrete subclass must implement the resolver callback inherited from
 * CallbackToFutureAdapter.Resolver.
 */
abstract class OperationHelpers<T> :
    CallbackToFutureAdapter.Resolver<T> {

    companion object {
        /**
         * Chooses one of four branches from the ordinal that
         * Anchor$$ExternalSyntheticOutline0.ordinal returns for state. Those branches remove the
         * view, show it (attaching it if needed), hide it as GONE, or hide it as INVISIBLE. An
         * ordinal outside 0..3 matches no branch, and the view is left untouched.
         */
        @JvmStatic
        fun _applyState(state: Int, view: View, container: ViewGroup) {
            when (`Anchor$$ExternalSyntheticOutline0`.ordinal(state)) {
                0 -> {
                    // The removal target is the view's current parent, which shadows the container
                    // argument. A view with no ViewGroup parent is left as it is.
                    val parent = view.parent
                    val container = parent as? ViewGroup
                    if (container != null) {
                        if (FragmentManagerImpl.isLoggingEnabled(Log.VERBOSE)) {
                            Log.v(
                                "FragmentManager",
                                "SpecialEffectsController: Removing view $view from " +
                                    "container $container",
                            )
                        }
                        container.removeView(view)
                    }
                }

                1 -> {
                    if (FragmentManagerImpl.isLoggingEnabled(Log.VERBOSE)) {
                        Log.v(
                            "FragmentManager",
                            "SpecialEffectsController: Setting view $view to VISIBLE",
                        )
                    }
                    // The view is attached to container only when it has no ViewGroup parent. A
                    // view already inside another parent stays there and only has its visibility
                    // changed.
                    if (view.parent as? ViewGroup == null) {
                        if (FragmentManagerImpl.isLoggingEnabled(Log.VERBOSE)) {
                            Log.v(
                                "FragmentManager",
                                "SpecialEffectsController: Adding view $view to Container " +
                                        container,
                            )
                        }
                        container.addView(view)
                    }
                    // Visibility is set after the possible addView, so the view ends up VISIBLE
                    // whether it was just attached or already present.
                    view.visibility = View.VISIBLE
                }

                // GONE removes the view from layout but keeps it attached to its parent.
                2 -> {
                    if (FragmentManagerImpl.isLoggingEnabled(Log.VERBOSE)) {
                        Log.v(
                            "FragmentManager",
                            "SpecialEffectsController: Setting view $view to GONE",
                        )
                    }
                    view.visibility = View.GONE
                }

                // INVISIBLE keeps the view's layout space but does not draw it.
                3 -> {
                    if (FragmentManagerImpl.isLoggingEnabled(Log.VERBOSE)) {
                        Log.v(
                            "FragmentManager",
                            "SpecialEffectsController: Setting view $view to INVISIBLE",
                        )
                    }
                    view.visibility = View.INVISIBLE
                }
            }
        }

        /**
         * Releases cursor according to its runtime type, testing the types in a fixed order and
         * stopping at the first match.
         */
        @JvmStatic
        fun closeCursor(cursor: Cursor?) {
            // Cursor extends AutoCloseable, so any non-null cursor is closed here. Only null
            // continues past this check, and it falls through to the final call at the end.
            if (cursor is AutoCloseable) {
                cursor.close()
                return
            }
            // For an executor, pending tasks are allowed to finish instead of being cancelled
            // outright.
            if (cursor is ExecutorService) {
                // The shared common ForkJoinPool is skipped, because shutting it down has no
                // effect and other code depends on it.
                if (cursor !== ForkJoinPool.commonPool()) {
                    var terminated = cursor.isTerminated
                    if (!terminated) {
                        cursor.shutdown()
                        // Records whether this thread was interrupted while waiting, so the
                        // interrupt can be restored afterwards instead of being lost.
                        var interrupted = false
                        while (!terminated) {
                            try {
                                // Waits in one-day slices and loops until the executor reports
                                // that it has terminated, so the method returns only after every
                                // task has ended.
                                terminated = cursor.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    // The first interrupt escalates to shutdownNow so that running
                                    // tasks are asked to stop. Later interrupts only continue the
                                    // wait.
                                    cursor.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            // Re-sets the interrupt flag that the caught exception cleared, so
                            // callers can still see that an interrupt happened.
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                return
            }
            // TypedArray and MediaMetadataRetriever do not go through close here. Each is released
            // by its own method.
            if (cursor is TypedArray) {
                cursor.recycle()
                return
            }
            if (cursor is MediaMetadataRetriever) {
                cursor.release()
                return
            }
            if ((cursor as Any?) is MediaDrm) {
                (cursor as Any as MediaDrm).release()
                return
            }
            // Reached only when no earlier type test matched, which includes null input.
            `Random$$ExternalSyntheticBUOutline0`.`m$1`()
        }

        /**
         * Maps state codes 1 to 3 to names. Any other value, including 0, gives the string "null",
         * not a null reference.
         */
        @JvmStatic
        fun stringValueOf(state: Int): String = when (state) {
			1 -> "NONE"
			2 -> "ADDING"
			3 -> "REMOVING"
			else -> "null"
		}

        /**
         * The names follow the same order as the four branches of _applyState. Values outside 1..4
         * give the string "null".
         */
        @JvmStatic
        fun stringValueOfVisibility(visibility: Int): String {
			return when (visibility) {
				1 -> "REMOVED"
				2 -> "VISIBLE"
				3 -> "GONE"
				4 -> "INVISIBLE"
				else -> "null"
			}
		}

        /**
         * Each combineHash helper computes (hash of value + running result) * prime, and Int
         * overflow wraps silently. For example, combineHashInt(3, 1, 31) gives (3 + 1) * 31 = 124.
         */
        @JvmStatic
        fun combineHashMap(
            result: Int, prime: Int, other: Map<*, *>,
        ): Int = (other.hashCode() + result) * prime

        /**
         * The argument order differs from the other combiners: a is the running result, b is the
         * multiplier and c is the value. A Boolean hashes to 1231 for true and 1237 for false, so
         * combineHashBoolean(0, 31, true) gives 38161.
         */
        @JvmStatic
        fun combineHashBoolean(a: Int, b: Int, c: Boolean): Int = (c.hashCode() + a) * b

        /**
         * A Long hashes as the XOR of its high and low 32 bits, so combineHashLong(5L, 1, 31)
         * gives (5 + 1) * 31 = 186.
         */
        @JvmStatic
        fun combineHashLong(other: Long, result: Int, prime: Int): Int = (other.hashCode() + result) * prime

        @JvmStatic
        fun combineHashString(other: String, result: Int, prime: Int): Int = (other.hashCode() + result) * prime

        @JvmStatic
        fun combineHashList(other: List<*>, result: Int, prime: Int): Int = (other.hashCode() + result) * prime

        /**
         * The char is placed last even though it is the first parameter, so concatWithChar('!',
         * "a", "b") gives "ab!".
         */
        @JvmStatic
        fun concatWithChar(first: Char, str: String, str2: String): String {
			return "$str$str2$first"
		}

        /**
         * The ints go after prefix and after suffix: concatWithInts(1, 2, "x=", ",y=") gives
         * "x=1,y=2".
         */
        @JvmStatic
        fun concatWithInts(i5: Int, i6: Int, prefix: String, suffix: String): String {
            return "$prefix$i5$suffix$i6"
        }

        @JvmStatic
        fun appendInt(subscriptionId: Int, prefix: String): String {
            return "$prefix$subscriptionId"
        }

        @JvmStatic
        fun concat2(prefix: String, suffix: String): String {
            return "$prefix$suffix"
        }

        @JvmStatic
        fun concat3(part1: String, part2: String, part3: String): String {
            return "$part1$part2$part3"
        }

        @JvmStatic
        fun concat5(part1: String, part2: String, part3: String, part4: String, part5: String): String {
            return part1 + part2 + part3 + part4 + part5
        }

        /**
         * Appends to the caller's builder and returns the builder's whole contents, including
         * anything it held before the call.
         */
        @JvmStatic
        fun appendIntAndChar(sb: StringBuilder, currentRow: Int, suffix: Char): String {
            sb.append(currentRow)
            sb.append(suffix)
            return sb.toString()
        }

        @JvmStatic
        fun appendTwoStrings(sb: StringBuilder, part1: String, part2: String): String {
			sb.append(part1)
			sb.append(part2)
			return sb.toString()
		}

        /**
         * A Boolean appends as "true" or "false". The returned string covers the builder's whole
         * contents.
         */
        @JvmStatic
        fun appendBooleanAndChar(sb: StringBuilder, value: Boolean, suffix: Char): String {
            sb.append(value)
            sb.append(suffix)
            return sb.toString()
        }

        /**
         * Returns a new builder rather than a string, so callers can keep appending.
         */
        @JvmStatic
        fun newBuilderWithInt(prefix: String, value: Int, suffix: String): StringBuilder = StringBuilder(prefix).append(value).append(suffix)

        @JvmStatic
        fun newBuilder3(a: String, b: String, c: String): StringBuilder {
            return StringBuilder(a).append(b).append(c)
        }

        @JvmStatic
        fun newBuilder5(part1: String, part2: String, part3: String, part4: String, part5: String): StringBuilder {
            return StringBuilder(part1).append(part2).append(part3).append(part4).append(part5)
        }

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun pairBoxSelector(
            layoutId: Int,
            selector: BoxChildSelector,
        ): Pair<BoxChildSelector, LayoutInfo>{
            // Wraps layoutId in a LayoutInfo and pairs it with the selector. The same pattern is
            // used for container and row/column selectors.
            val layoutInfo = LayoutInfo(layoutId)
            return selector to layoutInfo
        }

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun pairContainerSelector(
            layoutId: Int,
            selector: ContainerSelector,
        ): Pair<ContainerSelector, ContainerInfo>{
            val containerInfo = ContainerInfo(layoutId)
            return selector to containerInfo
        }

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun pairRowColumnSelector(
            layoutId: Int,
            selector: RowColumnChildSelector,
        ): Pair<RowColumnChildSelector, LayoutInfo>{
            val layoutInfo = LayoutInfo(layoutId)
            return selector to layoutInfo
        }

        @Suppress("NOTHING_TO_INLINE")
        @JvmStatic
        inline fun pairSizeSelector(
            minSize: LayoutSize,
            maxSize: LayoutSize,
            label: Int?,
        ): Pair<SizeSelector, Int?>{
            // Builds the SizeSelector from the min and max sizes. The label may be null and is
            // carried through unchanged.
            return SizeSelector(minSize, maxSize) to label
        }

        /**
         * An Int hashes to itself, so the result is simply (other + result) * prime with wrapping
         * overflow.
         */
        @JvmStatic
        fun combineHashInt(other: Int, result: Int, prime: Int): Int = (other.hashCode() + result) * prime

        @JvmStatic
        @Throws(Exception::class)
        fun closeResource(closeable: AutoCloseable?) {
            // The parameter is typed AutoCloseable, so any non-null argument is closed here. Only
            // null falls through to the final call.
            if (closeable is AutoCloseable) {
                closeable.close()
                return
            }
            if (closeable is ExecutorService) {
                if (closeable !== ForkJoinPool.commonPool()) {
                    var terminated = closeable.isTerminated
                    if (!terminated) {
                        closeable.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                terminated = closeable.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    closeable.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                return
            }
            if (closeable is TypedArray) {
                closeable.recycle()
                return
            }
            if (closeable is MediaMetadataRetriever) {
                closeable.release()
                return
            }
            if (closeable is MediaDrm) {
                closeable.release()
                return
            }
            `Random$$ExternalSyntheticBUOutline0`.`m$1`()
        }

        /**
         * Null returns at once. Any non-null value, whatever its type, leads to the same call, and
         * the value itself is not passed on.
         */
        @JvmStatic
        fun invokeIfNonNull(obj: Any?) {
            if (obj == null) {
                return
            }
            `TimeSource$Companion$$ExternalSyntheticLambda0`.m()
        }

        /**
         * Appends to the caller's builder and returns nothing, so the caller reads the result from
         * sb.
         */
        @JvmStatic
        fun appendFourStrings(sb: StringBuilder, part1: String, part2: String, part3: String, part4: String) {
            sb.append(part1)
            sb.append(part2)
            sb.append(part3)
            sb.append(part4)
        }
    }
}
