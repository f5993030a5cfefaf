/*
 * Bundles many unrelated callback and helper behaviours into one class, and the Int classId picked
 * at construction decides which object sharedPreferences holds. Methods cast sharedPreferences to
 * the one type they need, so calling a method on an instance built for a different behaviour fails
 * with a ClassCastException. The behaviours cover a key-to-scope map, RecyclerView bounds and
 * child removal, a stack of Long scopes, sign-in storage and Play services binder calls, a
 * one-shot latch for task outcomes, menu and toolbar callbacks, fragment and billing activity
 * results, and credential provider lookup. The companion keeps one lazily created instance built
 * on the application context.
 */
package com.facebook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Parcel
import android.os.ResultReceiver
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.appcompat.view.menu.CascadingMenuPopup
import androidx.appcompat.view.menu.`CascadingMenuPopup$3$1`
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.widget.ActionMenuPresenter
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.MenuItemHoverListener
import androidx.appcompat.widget.Toolbar
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.credentials.CredentialProvider
import androidx.credentials.CredentialProviderFrameworkImpl
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCustomCredentialOption
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.`FragmentManager$2`
import androidx.fragment.app.FragmentManagerImpl
import androidx.glance.session.`TimeSource$Companion$$ExternalSyntheticLambda0`
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ViewBoundsCheck
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.auth.blockstore.StoreBytesData
import com.google.android.gms.common.api.ApiMetadata
import com.google.android.gms.common.api.ComplianceOptions
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.BaseGmsClient
import com.google.android.gms.identitycredentials.internal.IIdentityCredentialService
import com.google.android.gms.identitycredentials.internal.IdentityCredentialClientImpl
import com.google.android.gms.identitycredentials.internal.`InternalIdentityCredentialClient$getCredential$1$callback$1`
import com.google.android.gms.internal.auth_blockstore.zzaa
import com.google.android.gms.internal.auth_blockstore.zzf
import com.google.android.gms.internal.auth_blockstore.zzg
import com.google.android.gms.internal.auth_blockstore.zzv
import com.google.android.gms.internal.identity_credentials.zzc
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.zza
import com.google.crypto.tink.subtle.EngineFactory
import com.google.crypto.tink.subtle.EngineWrapper
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
import com.google.firebase.sessions.SessionEvents
import com.google.firebase.sessions.dagger.internal.Factory
import com.google.firebase.sessions.dagger.internal.InstanceFactory
import com.google.zxing.MultiFormatWriter
import com.google.zxing.aztec.AztecWriter
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.NoSuchPaddingException
import org.json.JSONException
import org.json.JSONObject

class ProfileCache : MenuPresenter.Callback, MenuItemHoverListener, MenuBuilder.Callback, CorruptionHandler,
    Observer, ActivityResultCallback, ViewBoundsCheck.Callback, RemoteCall, OnSuccessListener,
    OnFailureListener, OnCanceledListener, EngineFactory.Policy, Factory {

    /** Selects which of the merged behaviours this instance provides. */
    @JvmField
    val classId: Int

    /**
     * Holds whatever object the chosen behaviour works on: a map, deque, latch, Context, Storage,
     * view, fragment, activity, function or factory. Despite the name it is a SharedPreferences
     * only in the default branch of the Int constructor.
     */
    @JvmField
    var sharedPreferences: Any?

    constructor(classId: Int) {
        // classId is set before the when so the later branch choices in accept,
        // onMenuItemSelected, onMenuModeChange and onActivityResult see the same value that chose
        // the stored object here.
        this.classId = classId
        when (classId) {
            // Ids 7, 16, 24 and 25 get an empty map (initial capacity 6), nothing, an empty Long
            // stack (capacity 16) or a latch that opens after a single countDown.
            7 -> sharedPreferences = MutableScatterMap<Any?, Any?>(6)
            16 -> sharedPreferences = null
            24 -> sharedPreferences = ArrayDeque<Long>(16)
            25 -> sharedPreferences = CountDownLatch(1)
            else -> {
                // Every other id reads the token manager preferences in mode 0 from FacebookSdk's
                // application context, so the SDK context must already be available when this
                // runs.
                val preferences: SharedPreferences = FacebookSdk.getApplicationContext()
                    .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0)
                sharedPreferences = preferences
            }
        }
    }

    /**
     * Fixes classId at 23 and keeps the StoreBytesData, which accept's default branch later writes
     * into the binder call. The zzaa argument is not stored.
     */
    constructor(task: zzaa, sharedPreferences: StoreBytesData?) : this(
        classId = 23,
        sharedPreferences = sharedPreferences
    )

    constructor(context: Context, classId: Int) {
        this.classId = classId
        when (classId) {
            // Id 9 keeps the plain Context that tryCreateClosedSourceProviderFromManifest and
            // getBestAvailableProvider$default cast back.
            9 -> sharedPreferences = context
            else -> {
                // Any other id, including the 1 used by getSharedInstance, stores the Storage
                // singleton so clearStorage can reach its lock and preferences.
                val storage = Storage.getInstance(context)
                sharedPreferences = storage
                storage.getSavedDefaultGoogleSignInAccount()
                val accountId = storage.zab("defaultGoogleSignInAccount")
                // Saved options are only looked up when a default account id exists. The lookup
                // key is built from the options prefix and that id, and a JSON parse failure is
                // ignored.
                if (!TextUtils.isEmpty(accountId)) {
                    val options = storage.zab(Storage.zae("googleSignInOptions", accountId))
                    if (options != null) {
                        try {
                            GoogleSignInOptions.zaa(options)
                        } catch (e: JSONException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * General form used where the caller already has the object the behaviour needs, such as a
     * view, fragment, function or factory.
     */
    constructor(classId: Int, sharedPreferences: Any?) {
        this.classId = classId
        this.sharedPreferences = sharedPreferences
    }

    /**
     * Each key maps either to one scope or, once a second distinct scope arrives, to a
     * MutableScatterSet of scopes, so the common single-scope case needs no set. Example: key k
     * holds A; adding B stores the set {A, B}; adding A again to a lone A leaves it unchanged.
     */
    fun add(instance: RecomposeScopeImpl, key: Any?) {
        val map = sharedPreferences as MutableScatterMap<Any?, Any?>
        // findInsertIndex returns the slot when the key is present and the bitwise inverse of a
        // free slot when it is absent. Example: -5 means absent, and index.inv() gives slot 4.
        val index = map.findInsertIndex(key)
        val exists = index >= 0
        var set: Any? = if (exists) map.values[index] else null
        set = when {
            set == null -> instance
            set is MutableScatterSet<*> -> {
                (set as MutableScatterSet<Any?>).add(instance)
                set
            }

            // A different single value is promoted to a set holding both the old and the new
            // scope. The same instance falls through to the else branch, so there are no
            // duplicates.
            set !== instance -> {
                // Create a new set for this key
                val newSet = MutableScatterSet<Any?>()
                newSet.add(set)
                newSet.add(instance)
                newSet
            }

            else -> set
        }
        // For a new key both the keys and values arrays are written at the inverted slot. An
        // existing key only has its value replaced.
        if (!exists) {
            map.keys[index.inv()] = key
            map.values[index.inv()] = set
        } else {
            map.values[index] = set
        }
    }

    /**
     * Undoes add. It returns true only if the value was stored under the key, and it drops the key
     * once its set empties or its single value matches.
     */
    fun remove(instance: Any?, value: Any?): Boolean {
        val map = sharedPreferences as MutableScatterMap<Any?, Any?>
        // A missing key returns false at once, without touching the map.
        val values = map[instance] ?: return false
        if (values is MutableScatterSet<*>) {
            val arraySet = values as MutableScatterSet<Any?>
            val removed = arraySet.remove(value)
            // Dropping the emptied set keeps the invariant that a present key always has at least
            // one scope.
            if (removed && arraySet.isEmpty()) {
                map.remove(instance)
            }
            return removed
        }
        if (values == value) {
            map.remove(instance)
            return true
        }
        return false
    }

    /**
     * The bounds callbacks measure horizontally against the stored LayoutManager: the parent span
     * is its width minus left and right padding, and a child span is its decorated edges widened
     * by its margins.
     */
    override fun getChildAt(offset: Int): View? {
        return (sharedPreferences as RecyclerView.LayoutManager).getChildAt(offset)
    }

    override fun getParentStart(): Int {
        return (sharedPreferences as RecyclerView.LayoutManager).paddingLeft
    }

    override fun getParentEnd(): Int {
        val lm = sharedPreferences as RecyclerView.LayoutManager
        // Example: a width of 1080 and right padding of 16 give a parent end of 1064.
        return lm.mWidth - lm.paddingRight
    }

    override fun getChildStart(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        // Subtracting the left margin makes the child start include its margin as well as its
        // decorations.
        return RecyclerView.LayoutManager.getDecoratedLeft(view) - lp.leftMargin
    }

    override fun getChildEnd(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        return RecyclerView.LayoutManager.getDecoratedRight(view) + lp.rightMargin
    }

    /**
     * Used with the Long stack from id 24, where the head is the scope that is currently open.
     */
    @Throws(IOException::class)
    fun checkStackEmpty() {
        val stack = sharedPreferences as ArrayDeque<*>
        // A non-empty stack means at least one scope was opened and not closed; the message
        // reports the depth and the top scope.
        if (!stack.isEmpty()) {
            throw IOException(
                "data item not completed, stackSize: "
                        + stack.size + " scope: " + getScope()
            )
        }
    }

    /**
     * Throws only when the current scope differs from expectedScope and equals -1 or -2. Example:
     * expecting 5 with -1 on top throws; with 7 on top it returns without error.
     */
    @Throws(IOException::class)
    fun checkScope(expectedScope: Long) {
        var scope = getScope()
        if (scope != expectedScope) {
            if (scope != -1L) {
                if (scope != -2L) {
                    return
                }
                scope = -2L
            }
            throw IOException("expected non-string scope or scope $expectedScope but found $scope")
        }
    }

    fun getScope(): Long {
        val stack = sharedPreferences as ArrayDeque<*>
        // An empty stack reports scope 0; otherwise the head pushed last is returned without being
        // removed.
        return if (stack.isEmpty())
            0L
        else
            stack.peek() as Long
    }

    /** Clears all auth data  */
    @Synchronized
    fun clearStorage() {
        // Wipes every entry in the Storage preferences while holding its zac lock, so other
        // Storage readers and writers do not interleave with the clear.
        val storage = sharedPreferences as Storage
        val lock: ReentrantLock = storage.zac
        lock.lock()
        try {
            // apply writes asynchronously; the in-memory preferences are cleared before the lock
            // is released.
            storage.zad.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Builds and sends a Play services binder call. The Parcel is written in a fixed order
     * (interface token, callback binder, then payload), and the receiving side reads it back in
     * that same order.
     */
    override fun accept(client: Any?, source: Any?) {
        when (classId) {
            // Id 22 sends the stored identity credential request with a callback that completes
            // taskSource. Every other id, including 23, takes the blockstore path.
            22 -> {
                val taskSource = source as TaskCompletionSource
                val request =
                    sharedPreferences as com.google.android.gms.identitycredentials.GetCredentialRequest?
                val gmsClient: BaseGmsClient = client as IdentityCredentialClientImpl
                val callback = `InternalIdentityCredentialClient$getCredential$1$callback$1`(taskSource, 0)
                val service = gmsClient.service as IIdentityCredentialService
                // The request carries metadata built from these compliance options, with zze
                // cleared before the metadata is written.
                val options = ComplianceOptions(-1, -1, 0, true)
                val metadata = ApiMetadata(options, false)
                metadata.zze = false
                val proxy = service as IIdentityCredentialService.Stub.Proxy
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
                parcel.writeStrongBinder(callback)
                zzc.zzb(parcel, request)
                zzc.zzb(parcel, metadata)
                // The call uses transaction code 1 and rethrows any exception the remote side
                // wrote into the reply.
                proxy.transactAndReadExceptionReturnVoid(parcel, 1)
                return
            }

            else -> {
                val gmsClient: BaseGmsClient = client as zzf
                val taskSource = source as TaskCompletionSource
                // The zzv callback wraps taskSource, so the remote reply completes the Task that
                // the caller is waiting on.
                val callback = zzv(taskSource, 0)
                val service = gmsClient.service as zzg
                val data = sharedPreferences as StoreBytesData?
                val parcel = service.obtainAndWriteInterfaceToken()
                parcel.writeStrongBinder(callback)
                com.google.android.gms.internal.auth_blockstore.zzc.zzb(parcel, data)
                // The blockstore call uses transaction code 10 after the stored bytes are written
                // behind the callback.
                service.transactAndReadExceptionReturnVoid(parcel, 10)
                return
            }
        }
    }

    /**
     * Notifies child-detached listeners and stops any running animation before the RecyclerView
     * drops the child. A null child at that index skips straight to the removal.
     */
    fun removeViewAt(index: Int) {
        val view = (sharedPreferences as RecyclerView).getChildAt(index)
        if (view != null) {
            (sharedPreferences as RecyclerView).dispatchChildDetached(view)
            view.clearAnimation()
        }
        (sharedPreferences as RecyclerView).removeViewAt(index)
    }

    /**
     * onFailure, onCanceled and onSuccess all count down the same latch of count 1 (id 25), so a
     * waiting thread is released whatever the task outcome, and later calls have no further
     * effect.
     */
    override fun onFailure(e: Exception) {
        (sharedPreferences as CountDownLatch).countDown()
    }

    override fun onCanceled() {
        (sharedPreferences as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (sharedPreferences as CountDownLatch).countDown()
    }

    /**
     * Picks a transform by settings_version and builds Settings from the JSON with the stored
     * AztecWriter as the first argument. getInt throws JSONException if the version field is
     * missing.
     */
    @Throws(JSONException::class)
    fun parseSettingsJson(settingsJson: JSONObject): Settings {
        val settingsVersion = settingsJson.getInt("settings_version")
        val settingsJsonTransform: SettingsJsonTransform
        when (settingsVersion) {
            // Only version 3 has a matching transform. Example: version 2 logs the error and uses
            // the AztecWriter(11) transform.
            3 -> settingsJsonTransform = MultiFormatWriter(12)
            else -> {
                Log.e(
                    "FirebaseCrashlytics",
                    "Could not determine SettingsJsonTransform for settings version " +
                            settingsVersion + ". Using default settings values.",
                    null
                )
                settingsJsonTransform = AztecWriter(11)
            }
        }
        return settingsJsonTransform.buildFromJson(
            sharedPreferences as AztecWriter,
            settingsJson
        )
    }

    /**
     * Forwards submenu opening to the window callback, if there is one, with feature id 108. It
     * returns true even when no callback is set.
     */
    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val cb: Window.Callback? = (sharedPreferences as AppCompatDelegateImpl).mWindow.callback
        cb?.onMenuOpened(108, subMenu)
        return true
    }

    /**
     * Lets the delegate react to the action menu closing.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        (sharedPreferences as AppCompatDelegateImpl).checkCloseActionMenu(menu)
    }

    /**
     * Id 4 routes the click through the ActionMenuView's listener to the Toolbar's registered menu
     * providers. The first provider whose dispatch returns true consumes the click.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        when (classId) {
            4 -> {
                val listener = (sharedPreferences as ActionMenuView).mOnMenuItemClickListener
                if (listener != null) {
                    // The listener is cast to zza, and its zza field is treated as the Toolbar
                    // that owns the menu host.
                    val toolbar = (listener as zza).zza as Toolbar
                    val iterator = (toolbar.mMenuHostHelper.mNewName as CopyOnWriteArrayList<*>).iterator()
                    while (iterator.hasNext()) {
                        if ((iterator.next() as `FragmentManager$2`).`this$0`.dispatchOptionsItemSelected()) {
                            return true
                        }
                    }
                }
                // With no listener, or no provider handling the item, the click is reported as not
                // consumed. Other ids never consume it.
                return false
            }

            else -> return false
        }
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        when (classId) {
            4 -> {
                // Id 4 passes the mode change on to the view's MenuBuilder callback, if one is
                // set.
                val listener = (sharedPreferences as ActionMenuView).mMenuBuilderCallback
                listener?.onMenuModeChange(menu)
            }

            else -> {
                val toolbar = (sharedPreferences as Toolbar)
                val presenter: ActionMenuPresenter? = toolbar.mMenuView.mPresenter
                // Other ids hold a Toolbar. While its overflow menu is showing, the prepare-menu
                // dispatch is skipped; otherwise each registered provider is asked to prepare its
                // menu.
                if (presenter == null || !presenter.isOverflowMenuShowing()) {
                    for (menuProvider in toolbar.mMenuHostHelper.mNewName as CopyOnWriteArrayList<*>) {
                        (menuProvider as `FragmentManager$2`).`this$0`.dispatchPrepareOptionsMenu()
                    }
                }
            }
        }
    }

    /**
     * Schedules opening of the submenu after the hovered item's menu, so a quick pass across items
     * does not open each submenu.
     */
    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItemImpl) {
        val popup: CascadingMenuPopup = sharedPreferences as CascadingMenuPopup
        val handler: Handler = popup.mSubMenuHoverHandler

        // Remove all pending callbacks
        handler.removeCallbacksAndMessages(null)

        // Find the index of the hovered MenuBuilder
        val showingMenus = popup.mShowingMenus
        // Linear search for the hovered menu among the showing cascade levels, with -1 meaning it
        // is not shown. In that case nothing is posted.
        val menusSize: Int = showingMenus.size
        var menuIndex: Int = 0
        while (true) {
            if (menuIndex >= menusSize) {
                menuIndex = -1
                break
            }
            if (menu === (showingMenus.get(menuIndex) as CascadingMenuPopup.CascadingMenuInfo).menu) {
                break
            }
            menuIndex++
        }
        if (menuIndex == -1) {
            return
        }
        // The level after the hovered one, if any, is handed to the posted runnable; for the
        // innermost level nextInfo is null.
        val nextIndex: Int = menuIndex + 1
        val nextInfo: CascadingMenuPopup.CascadingMenuInfo? =
            if (nextIndex < showingMenus.size) showingMenus.get(nextIndex) as CascadingMenuPopup.CascadingMenuInfo else null
        // Posted 200 ms ahead with the menu as token, so onItemHoverExit can cancel exactly this
        // menu's pending runnable.
        handler.postAtTime(
            `CascadingMenuPopup$3$1`(this, nextInfo, item, menu), menu, SystemClock.uptimeMillis() + 200L
        )
    }

    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        // Clear all callbacks for this MenuBuilder.
        (sharedPreferences as CascadingMenuPopup).mSubMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    /**
     * Delegates the corruption to the stored function and returns whatever replacement value it
     * produces.
     */
    override fun handleCorruption(ex: CorruptionException): Any? {
        return (sharedPreferences as Function1<CorruptionException, Any?>).invoke(ex)
    }

    /**
     * Runs when the observed lifecycle owner changes. Only with a non-null owner and a fragment
     * that shows as a dialog does it move the fragment's view into the dialog.
     */
    override fun onChanged(t: Any?) {
        val owner = t as LifecycleOwner?
        val fragment = sharedPreferences as DialogFragment
        if (owner != null && fragment.mShowsDialog) {
            val view: View = fragment.requireView()
            // A view without a parent is set as the dialog's content; a view that already has a
            // parent sends the container message to that helper instead.
            if (view.parent == null) {
                if (fragment.mDialog != null) {
                    if (FragmentManagerImpl.isLoggingEnabled(Log.DEBUG)) {
                        Log.d(
                            "FragmentManager",
                            ("DialogFragment " + this + " setting the content view on " + fragment.mDialog)
                        )
                    }
                    fragment.mDialog!!.setContentView(view)
                    return
                }
            } else {
                `TimeSource$Companion$$ExternalSyntheticLambda0`.m("DialogFragment can not be attached to a container view")
            }
        }
    }

    /**
     * Id 12 turns a permission result map into the arrays the waiting fragment expects. Every
     * other id handles a billing proxy activity result.
     */
    override fun onActivityResult(result: Any?) {
        when (classId) {
            12 -> {
                val resultMap = result as Map<*, *>
                val fragmentManager = sharedPreferences as FragmentManagerImpl
                // Keys and values are read from the same map, so permissions[i] lines up with
                // grantResults[i]. Example: {CAMERA=true, RECORD_AUDIO=false} gives grantResults
                // [0, -1].
                val permissions = (resultMap.keys as Set<String>).toTypedArray()
                val grantedValues = ArrayList(resultMap.values)
                val grantResults = IntArray(grantedValues.size)
                for (i in grantedValues.indices) {
                    grantResults[i] = if (grantedValues[i] as Boolean)
                        PackageManager.PERMISSION_GRANTED
                    else
                        PackageManager.PERMISSION_DENIED
                }
                // Requests are matched first in, first out: the oldest launched entry is taken,
                // even if its fragment is later found missing.
                val pendingFragment =
                    fragmentManager.mLaunchedFragments.pollFirst() as FragmentManager.LaunchedFragmentInfo?
                if (pendingFragment == null) {
                    Log.w(
                        "FragmentManager",
                        "No permissions were requested for $this"
                    )
                } else {
                    val fragmentWho: String = pendingFragment.mWho
                    val fragment = fragmentManager.mFragmentStore.findFragmentByWho(fragmentWho)
                    if (fragment == null) {
                        Log.w(
                            "FragmentManager",
                            "Permission request result delivered for unknown Fragment $fragmentWho"
                        )
                    } else {
                        // The fragment gets the request code stored when it asked.
                        fragment.onRequestPermissionsResult(pendingFragment.mRequestCode, permissions, grantResults)
                    }
                }
                return
            }

            else -> {
                // Forwards the billing response code and extras to the activity's receiver, logs
                // when either the activity result or the response code shows failure, and always
                // finishes the activity.
                val activity = sharedPreferences as ProxyBillingActivityV2
                val activityResult = result as ActivityResult
                val data: Intent? = activityResult.data
                val responseCode =
                    com.google.android.gms.internal.play_billing.zzc.zzi(data, "ProxyBillingActivityV2").zza
                val receiver: ResultReceiver? = activity.zzf
                receiver?.send(responseCode, if (data == null) null else data.extras)
                val resultCode = activityResult.resultCode
                // Example: RESULT_OK with response code 0 logs nothing, while RESULT_CANCELED or
                // any non-zero code logs both values.
                if (resultCode != Activity.RESULT_OK || responseCode != 0) {
                    com.google.android.gms.internal.play_billing.zzc.zzo(
                        "ProxyBillingActivityV2",
                        ("External offer dialog finished with resultCode: "
                                + resultCode + " and billing's responseCode: "
                                + responseCode)
                    )
                }
                activity.finish()
                return
            }
        }
    }

    /**
     * Factory that reads the FirebaseApp from the stored InstanceFactory and returns the
     * application info built from it on each call.
     */
    override fun get(): Any? {
        val firebaseApp = (sharedPreferences as InstanceFactory).instance as FirebaseApp
        return SessionEvents.getApplicationInfo(firebaseApp)
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(): Any? {
        return (sharedPreferences as EngineWrapper).getInstance(null)
    }

    /**
     * Collects every service in this app's manifest that declares the credential provider
     * meta-data key, then tries to build each one reflectively through a Context constructor.
     */
    fun tryCreateClosedSourceProviderFromManifest(): CredentialProvider? {
        // Try to fallback to closed source provider
        val context = sharedPreferences as Context
        val services =
            context.getPackageManager().getPackageInfo(
                context.getPackageName(),
                PackageManager.GET_SERVICES or PackageManager.GET_META_DATA
            )
        val providerClasses = ArrayList<String?>()
        // Services without meta-data, or without that key, are skipped.
        services.services?.forEach { serviceInfo ->
            if (serviceInfo.metaData?.getString("androidx.credentials.CREDENTIAL_PROVIDER_KEY") != null) {
                providerClasses.add(
                    serviceInfo.metaData.getString("androidx.credentials.CREDENTIAL_PROVIDER_KEY")
                )
            }
        }
        val providerClassesList = providerClasses.toList()

        // Traverse through the meta datas and try to instantiate a provider
        if (!providerClassesList.isEmpty()) {
            var provider: CredentialProvider? = null
            // Exactly one available provider is returned. Example: A available and B unavailable
            // returns A; A and B both available logs and returns null.
            outer@ for (className in providerClassesList) {
                try {
                    val providerConstructor =
                        Class.forName(className!!)
                            .getConstructor(Context::class.java)
                    val constructedProvider =
                        providerConstructor.newInstance(context) as CredentialProvider

                    // If available, use it
                    if (constructedProvider.isAvailableOnDevice()) {
                        if (provider == null) {
                            provider = constructedProvider
                        } else {
                            // Flag error because only one OEM provider
                            // should be available
                            Log.i("CredProviderFactory", "Only one active OEM CredentialProvider allowed")
                            provider = null
                            break@outer
                        }
                    }
                } catch (e: Throwable) {
                    continue
                }
            }
            return provider
        }
        // With no declaring services the result is null.
        return null
    }

    companion object {
        @JvmField
        var sharedInstance: ProfileCache? = null

        @JvmStatic
        fun `getBestAvailableProvider$default`(cache: ProfileCache, request: Any): CredentialProvider? {
            // A clear-restore request always goes to the manifest provider, before any device or
            // SDK check.
            if (request == "androidx.credentials.TYPE_CLEAR_RESTORE_CREDENTIAL") {
                return cache.tryCreateClosedSourceProviderFromManifest()
            }
            if (request is GetCredentialRequest) {
                for (option: GetCustomCredentialOption in request.credentialOptions as List<GetCustomCredentialOption>) {
                }
            }
            val context = cache.sharedPreferences as Context
            // TV and automotive devices skip the framework provider and use only the manifest
            // lookup.
            if (!context.packageManager.hasSystemFeature("android.software.leanback")
                && !context.packageManager.hasSystemFeature("android.hardware.type.automotive")
            ) {
                val sdk = Build.VERSION.SDK_INT
                // On API 34 and up the framework provider wins when it is available; otherwise the
                // manifest provider is used. Example: a phone on API 34 without the framework
                // service falls back to the manifest lookup.
                if (sdk >= 34) {
                    val frameworkProvider = CredentialProviderFrameworkImpl(context)
                    if (frameworkProvider.isAvailableOnDevice()) {
                        return frameworkProvider
                    }
                    return cache.tryCreateClosedSourceProviderFromManifest()
                }
                if (sdk <= 33) {
                    return cache.tryCreateClosedSourceProviderFromManifest()
                }
                return null
            }
            return cache.tryCreateClosedSourceProviderFromManifest()
        }

        @JvmStatic
        @Synchronized
        fun getSharedInstance(context: Context): ProfileCache {
            // Only the application context is kept, so the shared instance does not hold on to the
            // calling component.
            val applicationContext = context.applicationContext
            synchronized(ProfileCache::class.java) {
                var cache = sharedInstance
                if (cache == null) {
                    // Built with id 1, which takes the Storage branch of the Context constructor.
                    cache = ProfileCache(applicationContext, 1)
                    sharedInstance = cache
                }
                return cache
            }
        }
    }
}
