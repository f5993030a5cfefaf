/*
 * Supplies fixed results through one function object: invoke() returns the value for classId, and
 * every id above 28 yields MessagesPigeonCodec(3). Cases 0, 1, 2 and 4 throw
 * IllegalStateException, so any caller that reaches them fails with that message. Most other cases
 * build a new object on every call, such as a Job, a Bundle, a Lock or a serializer, so callers
 * never share instances. Cases 13 and 14 look up non-public SQLite methods by reflection and
 * return null if the lookup fails.
 */
package androidx.work

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.Bundle
import android.os.CancellationSignal
import androidx.collection.internal.Lock
import androidx.glance.color.DynamicThemeColorProviders
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import androidx.work.impl.constraints.SharedNetworkCallback
import com.example.habitkit.HabitKindPeriod
import com.example.habitkit.PowerSyncCompletion
import com.example.habitkit.PowerSyncHabit
import com.example.habitkit.PowerSyncHabitFrequencyInterval
import com.google.firebase.sessions.ProcessData
import io.flutter.plugins.urllauncher.MessagesPigeonCodec
import kotlinx.coroutines.Job
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.LinkedHashMapSerializer
import kotlinx.serialization.internal.StringSerializer

class WorkerLambda1(
    val classId: Int,
) : () -> Any?{

    /**
     * obj is ignored; only methodId decides what invoke returns.
     */
    constructor(methodId: Int, obj: Any) : this(methodId)

    override fun invoke(): Any? {
        return when (classId) {

            // Used by Worker.getForegroundInfo; the exception fails getForegroundInfoAsync's future.
            0 -> {
                throw IllegalStateException(
                    "Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`"
                )
            }

            1 -> {
                throw IllegalStateException("No default size")
            }

            2 -> {
                throw IllegalStateException("No default context")
            }

            3 -> {
                null
            }

            4 -> {
                throw IllegalStateException("No default glance id")
            }

            5 -> {
                DynamicThemeColorProviders
            }

            6 -> {
                // A new, empty Bundle on each call.
                Bundle()
            }

            7 -> {
                val nanoTime = System.nanoTime()
                // The current System.nanoTime reading, which is monotonic and suited to measuring
                // intervals, not wall-clock time.
                nanoTime
            }

            8 -> {
                // Each call makes a new, active Job with no parent; case 9 does the same.
                Job()
            }

            9 -> {
                Job()
            }

            10 -> {
                Unit
            }

            11 -> {
                Unit
            }

            12 -> {
                true
            }

            13 -> {
                try {
                    // Makes the non-public getThreadSession method callable; any failure,
                    // including the method not existing on this platform version, gives null.
                    SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply {
                        isAccessible = true
                    }
                } catch (e: Throwable) {
                    null
                }
            }

            14 -> {
                try {
                    // If getThreadSessionMethod is null the chain yields null; otherwise
                    // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal) is
                    // looked up on that method's return type, and a missing method also gives
                    // null.
                    FrameworkSQLiteDatabase.getThreadSessionMethod
                        ?.returnType
                        ?.getDeclaredMethod(
                            /* name = */ "beginTransaction",
                            /* ...parameterTypes = */ Int::class.javaPrimitiveType, SQLiteTransactionListener::class.java, Int::class.javaPrimitiveType, CancellationSignal::class.java
                        )
                } catch (e: Throwable) {
                    null
                }
            }

            15 -> {
                // A new Lock on each call.
                Lock()
            }

            16 -> {
                SharedNetworkCallback
                Unit
            }

            17 ->{
                // Cases 17 to 19 return list serializers for the named element types, building a
                // new serializer on each call.
                ArrayListSerializer(PowerSyncHabit.serializer())
            }

            18 ->{
                ArrayListSerializer(PowerSyncCompletion.serializer())
            }

            19 ->{
                ArrayListSerializer(PowerSyncHabitFrequencyInterval.serializer())
            }

            20 ->{
                // Serializes a map of string to a map of string to string, such as {"a": {"b":
                // "c"}}; case 21 has the same shape with Double inner values.
                LinkedHashMapSerializer(StringSerializer,LinkedHashMapSerializer(StringSerializer,StringSerializer));
            }

            21 ->{
                LinkedHashMapSerializer(StringSerializer,LinkedHashMapSerializer(StringSerializer,DoubleSerializer));
            }

            22 ->{
                // A serializer for a list of strings, such as ["a", "b"].
                ArrayListSerializer(StringSerializer);
            }

            23 ->{
                ArrayListSerializer(HabitKindPeriod.serializer());
            }

            24 ->{
                // A serializer for a map from string keys to ProcessData values.
                LinkedHashMapSerializer(StringSerializer,ProcessData.serializer());
            }

            25 -> {
                0x02000000
            }

            26->{
                // Ids 26 and 27 both return MessagesPigeonCodec(1); 28 returns
                // MessagesPigeonCodec(2).
                MessagesPigeonCodec(1)
            }

            27->{
                MessagesPigeonCodec(1)
            }

            28->{
                MessagesPigeonCodec(2)
            }

            else -> {
                MessagesPigeonCodec(3)
            }
        }
    }
}
