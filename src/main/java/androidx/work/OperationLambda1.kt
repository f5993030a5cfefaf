/*
 * Packs several unrelated background jobs into one Runnable. Five untyped slots carry each job's
 * inputs, and an integer id picks which job run performs. Each job first casts the slots to the
 * types it expects, so a mismatch between id and slot contents fails with a ClassCastException or
 * NullPointerException. The jobs are: tracing an operation and reporting its outcome, fetching one
 * JSON field over HTTP, checking billing feature support, grouping store products by id, and
 * initializing a named Firebase app. Results leave through the objects passed in (live data,
 * completers, references, listeners, task sources), never as a return value.
 */
package androidx.work

import android.content.Context
import android.os.Looper
import android.util.Log
import androidx.collection.`ObjectList$toString$1`
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.inputmethod.`InputConnectionCompat$$ExternalSyntheticLambda0`
import androidx.emoji2.text.MetadataRepo
import androidx.lifecycle.MutableLiveData
import androidx.sqlite.SQLite
import androidx.tracing.Trace
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingResult
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.gson.`ToNumberPolicy$EnumUnboxingLocalUtility`
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.ProductType
import com.revenuecat.purchases.amazon.`AmazonBilling$getStorefront$1`
import com.revenuecat.purchases.amazon.`AmazonBilling$makePurchaseAsync$2`
import com.revenuecat.purchases.common.BillingAbstract
import com.revenuecat.purchases.common.Config
import com.revenuecat.purchases.common.LogIntent
import com.revenuecat.purchases.common.`LogWrapperKt$WhenMappings`
import com.revenuecat.purchases.common.currentLogHandler
import com.revenuecat.purchases.common.caching.`DeviceCache$getCachedVirtualCurrencies$lambda$13$$inlined$log$3`
import com.revenuecat.purchases.common.offerings.`OfferingsFactory$getStoreProductsById$2`
import com.revenuecat.purchases.google.`BillingWrapper$onBillingSetupFinished$lambda$42$$inlined$log$2`
import com.revenuecat.purchases.models.BillingFeature
import com.revenuecat.purchases.models.StoreProduct
import io.flutter.plugins.firebase.core.CoreFirebaseOptions
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.`FlutterFirebaseCorePlugin$$ExternalSyntheticLambda6`
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets
import org.json.JSONObject

// lambdaFactoryId selects which body run() executes
class OperationLambda1(
    @JvmField val fn: Any?,
    @JvmField val receiver: Any?,
    @JvmField val p1: Any?,
    @JvmField val p2: Any?,
    @JvmField val p3: Any?,
    @JvmField val lambdaFactoryId: Int,
) : Runnable {
    /**
     * The secondary constructor stores its second argument in p1 and its third in receiver, so
     * callers that have the string in third position land in the same slots the primary
     * constructor uses.
     */
    constructor(fn: Any?, p1: Any?, receiver: String?, p2: Any?, p3: Any?, lambdaFactoryId: Int) : this(
        fn,
        receiver,
        p1,
        p2,
        p3,
        lambdaFactoryId,
    )

    /**
     * Ids 0 to 3 select specific jobs. Every other id, including negative ones, runs the Firebase
     * initialization branch.
     */
    override fun run() {
        when(lambdaFactoryId) {
            0 -> {
                // the clock is only checked for null
                fn as SystemClock

                val label = receiver as String

                val block = p1 as Function0<*>

                val liveData = p2 as MutableLiveData<Operation.State>

                val completer = p3 as CallbackToFutureAdapter.Completer<Operation.State>

                // Tracing state is read once, so beginSection and endSection stay paired even if
                // tracing is switched on or off while the block runs.
                val enabled = Trace.isEnabled()

                try {
                    if (enabled) {
                        android.os.Trace.beginSection(Trace.truncatedTraceSectionLabel(label))
                    }

                    try {
                        // Any Throwable from the block, Errors included, is caught below and
                        // turned into a FAILURE state, so the future always completes.
                        block.invoke()

                        val newState = Data.Builder.SUCCESS

                        // postValue delivers the state to observers later on the main thread. The
                        // completer is set directly, so future listeners may see the state before
                        // LiveData observers do.
                        liveData.postValue(newState)

                        completer.set(newState)
                    } catch (throwable: Throwable) {
                        // The same throwable is both wrapped in the FAILURE state and used to fail
                        // the future, so both channels report one cause.
                        val newState = Operation.State.FAILURE(throwable)

                        liveData.postValue(newState)

                        completer.setException(throwable)
                    }
                } finally {
                    // endSection runs in finally so the trace section is closed even if posting or
                    // completing throws.
                    if (enabled) {
                        android.os.Trace.endSection()
                    }
                }

                return
            }
            1 -> {
                val url = this.fn as URL
                val key = this.receiver as String
                val result = this.p1 as Ref.ObjectRef<String?>
                val threadLock = p2 as ReentrantLock
                val condition = p3 as Condition
                // The connection is opened before the try, so if it fails the finally block never
                // runs and the condition is not signalled.
                val httpURLConnectionOpenConnection = url.openConnection() as HttpURLConnection

                try {
                    try {
                        // The body is decoded as UTF-8 with an 8 KB buffer and read whole into one
                        // string before it is parsed as JSON.
                        val bufferedReader = BufferedReader(InputStreamReader(httpURLConnectionOpenConnection.inputStream, Charsets.UTF_8), 8192)
                        val str = bufferedReader.readText()
                        httpURLConnectionOpenConnection.inputStream.close()
                        // result.element is written only after a successful fetch and parse. On
                        // any exception it keeps whatever value it held before.
                        result.element = JSONObject(str).optString(key)
                    } catch (e2: Exception) {
                        // Errors are only logged, with a fixed fallback when the exception has no
                        // message. The waiting thread must check result itself to detect failure.
                        Log.d(SQLite::class.java.getName(), e2.message ?: "Error getting public key")
                    }
                } finally {
                    // The connection is disconnected and the waiter signalled on both success and
                    // failure, so a thread blocked on the condition is always woken.
                    httpURLConnectionOpenConnection.disconnect()

                    // Condition.signal requires the associated lock to be held, so the lock is
                    // taken here and released in finally.
                    threadLock.lock()

                    try {
                        condition.signal()
                    } finally {
                        threadLock.unlock()
                    }
                }

                return
            }
            2 -> {
                val setupFinished = this.fn as AtomicBoolean
                val billingResult = this.receiver as BillingResult
                val listener = this.p1 as `InputConnectionCompat$$ExternalSyntheticLambda0`
                val billingClient = this.p2 as BillingClientImpl
                val features = this.p3 as ArrayList<BillingFeature>

                // Only the first caller proceeds. getAndSet marks setup as finished atomically,
                // and any repeat callback is just logged and ignored.
                if (setupFinished.getAndSet(true)) {
                    val intent = LogIntent.GOOGLE_ERROR

                    // The message is built lazily and is evaluated only in an arm that actually
                    // emits a log line.
                    val message = `BillingWrapper$onBillingSetupFinished$lambda$42$$inlined$log$2`(intent, billingResult, 1)

                    // The intent is fixed, so exactly one arm runs. In the debug, warn and info
                    // arms a line is emitted only when Config.logLevel is at or below that level,
                    // while the error arm always emits.
                    when (`LogWrapperKt$WhenMappings`.`$EnumSwitchMapping$0`[intent.ordinal]) {
                        1, 5, 8, 9 -> {
                            val level = LogLevel.DEBUG
                            val handler = currentLogHandler
                            if (Config.logLevel.compareTo(level) <= 0) {
                                handler.d(`ToNumberPolicy$EnumUnboxingLocalUtility`.m(level, StringBuilder("[Purchases] - ")), message.invoke() as String)
                            }
                        }
                        2, 6, 12, 14 -> currentLogHandler.e(message.invoke() as String, null)
                        3, 10, 11, 13 -> {
                            val level = LogLevel.WARN
                            val handler = currentLogHandler
                            if (Config.logLevel.compareTo(level) <= 0) {
                                handler.w(`ToNumberPolicy$EnumUnboxingLocalUtility`.m(level, StringBuilder("[Purchases] - ")), message.invoke() as String)
                            }
                        }
                        4, 7 -> {
                            val level = LogLevel.INFO
                            val handler = currentLogHandler
                            if (Config.logLevel.compareTo(level) <= 0) {
                                handler.i(`ToNumberPolicy$EnumUnboxingLocalUtility`.m(level, StringBuilder("[Purchases] - ")), message.invoke() as String)
                            }
                        }
                    }

                    return
                } else {
                    try {
                        // A non-zero response code counts as a setup failure. The listener is told
                        // false and the connection is ended.
                        if (billingResult.responseCode != 0) {
                            listener.onReceived(false)

                            billingClient.endConnection()
                        } else {
                            // Starts as true, so an empty feature list reports every feature as
                            // supported.
                            var allSupported = true
                            if (!features.isEmpty()) {
                                // Stops at the first feature whose check returns a non-zero code.
                                // For features [A, B] where A fails, B is never queried and false
                                // is reported.
                                for (feature in features) {
                                    val featureResult = billingClient.isFeatureSupported(feature.playBillingClientName)
                                    if (featureResult.responseCode != 0) {
                                        allSupported = false
                                        break
                                    }
                                }
                            }

                            // The connection is ended before the listener is called, so the
                            // listener never observes an open client.
                            billingClient.endConnection()

                            listener.onReceived(allSupported)
                        }
                    } catch (e: IllegalArgumentException) {
                        // An IllegalArgumentException raised during the checks is logged with the
                        // same fixed intent. In this path endConnection is not called before false
                        // is reported.
                        val intent = LogIntent.GOOGLE_ERROR

                        val message = `DeviceCache$getCachedVirtualCurrencies$lambda$13$$inlined$log$3`(intent, e, 2)

                        when (`LogWrapperKt$WhenMappings`.`$EnumSwitchMapping$0`[intent.ordinal]) {
                            1, 5, 8, 9 -> {
                                val level = LogLevel.DEBUG
                                val handler = currentLogHandler
                                if (Config.logLevel.compareTo(level) <= 0) {
                                    handler.d(`ToNumberPolicy$EnumUnboxingLocalUtility`.m(level, StringBuilder("[Purchases] - ")), message.invoke() as String)
                                }
                            }
                            2, 6, 12, 14 -> currentLogHandler.e(message.invoke() as String, null)
                            3, 10, 11, 13 -> {
                                val level = LogLevel.WARN
                                val handler = currentLogHandler
                                if (Config.logLevel.compareTo(level) <= 0) {
                                    handler.w(`ToNumberPolicy$EnumUnboxingLocalUtility`.m(level, StringBuilder("[Purchases] - ")), message.invoke() as String)
                                }
                            }
                            4, 7 -> {
                                val level = LogLevel.INFO
                                val handler = currentLogHandler
                                if (Config.logLevel.compareTo(level) <= 0) {
                                    handler.i(`ToNumberPolicy$EnumUnboxingLocalUtility`.m(level, StringBuilder("[Purchases] - ")), message.invoke() as String)
                                }
                            }
                        }

                        listener.onReceived(false)
                    }
                }
            }
            3 -> {
                val value = this.fn as List<StoreProduct>

                val storedIds = this.receiver as LinkedHashSet<String>

                val billingResponseListener = this.p1 as MetadataRepo

                val onSuccess = this.p2 as `AmazonBilling$makePurchaseAsync$2`

                val onError = this.p3 as `ObjectList$toString$1`

                // Products are grouped by productId in encounter order, so several entries with
                // one id share a list. For example, products with ids a, a, b give {a: [2
                // products], b: [1 product]}.
                val productDetailsByProductId = LinkedHashMap<String, MutableList<StoreProduct>>()

                for (storeProduct2 in value) {
                    val obj = productDetailsByProductId.getOrPut(storeProduct2.purchasingData.productId) { ArrayList() }

                    obj.add(storeProduct2)
                }

                // Copies the grouping into a fresh map, which is then handed to the callbacks.
                val productsById = LinkedHashMap(productDetailsByProductId)

                // The set difference keeps storedIds order. With storedIds {a, b, c} and found
                // keys {a, b}, the missing set is {c}.
                val productIdsThatDoNotExistInStore = storedIds - productsById.keys

                if (productIdsThatDoNotExistInStore.isNotEmpty()) {
                    val billingWrapper = billingResponseListener.mMetadataList as BillingAbstract

                    // Ids not found are queried again as in-app products. The first callback
                    // receives the map built so far, and failures go to the error callback.
                    billingWrapper.queryProductDetailsAsync(ProductType.INAPP, productIdsThatDoNotExistInStore, `AmazonBilling$getStorefront$1`(billingResponseListener, productsById, onSuccess, 7), `OfferingsFactory$getStoreProductsById$2`(onError, 1))
                } else {
                    // When every stored id was already found, success is reported at once with the
                    // grouped map.
                    onSuccess.invoke(productsById)
                }

                return
            }
            else -> {
                // Unlike the other branches, the context, name, options and plugin slots may be
                // null here and are checked inside the try, so a missing value fails the task
                // source instead of throwing out of run.
                val context = this.fn as Context?
                val appName = this.receiver as String?
                val coreOptions = this.p1 as CoreFirebaseOptions?

                val resultSource = p2 as TaskCompletionSource<Any?>

                val plugin = p3 as FlutterFirebaseCorePlugin?

                try {
                    // checkNotNull throws IllegalStateException with this message, which the catch
                    // below passes to resultSource.
                    checkNotNull(context) { "FlutterFirebaseCorePlugin is not attached to an engine" }

                    // A null options object throws NullPointerException. An empty or null apiKey
                    // or appId fails the Preconditions checks.
                    val apiKey = coreOptions!!.apiKey
                    Preconditions.checkNotEmpty(apiKey, "ApiKey must be set.")
                    val appId = coreOptions.appId
                    Preconditions.checkNotEmpty(appId, "ApplicationId must be set.")

                    // The seventh argument is passed as null. The other fields come straight from
                    // the core options.
                    val firebaseOptions = FirebaseOptions(
                        appId,
                        apiKey,
                        coreOptions.databaseURL,
                        coreOptions.trackingId,
                        coreOptions.messagingSenderId,
                        coreOptions.storageBucket,
                        null,
                        coreOptions.projectId,
                    )

                    // Looper.prepare throws if this thread already has a looper, so that failure
                    // is ignored.
                    try {
                        Looper.prepare()
                    } catch (e: Exception) {
                        // do nothing if looper was already prepared
                    }

                    val authDomain = coreOptions.authDomain
                    if (authDomain != null) {
                        // The auth domain is recorded under appName before the app is created, and
                        // only when one is supplied.
                        FlutterFirebasePlugin.customAuthDomain[appName] = authDomain
                    }

                    // initializeApp can throw, for example when the name is already in use. The
                    // catch below routes that to resultSource.
                    val firebaseApp = FirebaseApp.initializeApp(context, firebaseOptions, appName)

                    val taskCompletionSource = TaskCompletionSource<FirebaseApp>()

                    // The plugin must be non-null at this point. The pooled task receives the new
                    // app and a completion source for its result.
                    FlutterFirebasePlugin.cachedThreadPool.execute(`FlutterFirebaseCorePlugin$$ExternalSyntheticLambda6`(firebaseApp, taskCompletionSource, plugin!!))

                    // This thread blocks on the pooled task's completion source, and the value
                    // that Trace.await returns for it becomes the result.
                    resultSource.setResult(Trace.await(taskCompletionSource.task))
                } catch (e: Exception) {
                    // Only Exceptions are caught. Errors propagate out of run and leave
                    // resultSource incomplete.
                    resultSource.setException(e)
                }

                return
            }
        }
    }
}
