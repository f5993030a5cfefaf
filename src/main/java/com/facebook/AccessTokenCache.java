/*
 * A single class whose integer classId decides which of several unrelated jobs an instance does,
 * with the one Object field holding that job's state: a set, an access-ordered map, an atomic
 * counter or flag, a main-looper Handler, app SharedPreferences, a built dialog URI, a database
 * helper, a billing product list or an Ed25519 public key. Constructors set classId and fill the
 * field, and many methods then cast the field to the type their role needs, so calling one on an
 * instance built for another role fails with ClassCastException. accept and onActivityResult
 * branch again on classId. verify checks a 64-byte signature against the stored key using only
 * local state and static helpers.
 */
package com.facebook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.AppCompatTextView$SuperCaller;
import androidx.compose.runtime.Anchor$$ExternalSyntheticOutline0;
import androidx.core.util.AtomicFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager$LaunchedFragmentInfo;
import androidx.fragment.app.FragmentManagerImpl;
import androidx.glance.session.TimeSource$Companion$$ExternalSyntheticLambda0;
import androidx.recyclerview.widget.RecyclerView$LayoutManager;
import androidx.recyclerview.widget.RecyclerView$LayoutParams;
import androidx.recyclerview.widget.ViewBoundsCheck$Callback;
import androidx.room.concurrent.FileLock;
import androidx.room.driver.SupportSQLiteConnection;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteDriver;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.android.billingclient.api.QueryProductDetailsParams$Product;
import com.dexterous.flutterlocalnotifications.PermissionRequestListener;
import com.facebook.internal.Utility;
import com.facebook.internal.Validate;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest;
import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.internal.auth_api.zbad;
import com.google.android.gms.internal.auth_api.zbau;
import com.google.android.gms.internal.auth_api.zbav;
import com.google.android.gms.internal.auth_api.zbc;
import com.google.android.gms.internal.auth_api.zbv;
import com.google.android.gms.internal.auth_api.zby;
import com.google.android.gms.internal.auth_blockstore.zzaa;
import com.google.android.gms.internal.auth_blockstore.zzc;
import com.google.android.gms.internal.auth_blockstore.zzf;
import com.google.android.gms.internal.auth_blockstore.zzg;
import com.google.android.gms.internal.auth_blockstore.zzv;
import com.google.android.gms.internal.play_billing.zzbw;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.zzw;
import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.internal.Ed25519;
import com.google.crypto.tink.internal.Ed25519$CachedXYZT;
import com.google.crypto.tink.internal.Ed25519$XYZT;
import com.google.crypto.tink.internal.Ed25519Constants;
import com.google.crypto.tink.subtle.EngineFactory;
import com.google.crypto.tink.subtle.EngineFactory$Policy;
import com.google.crypto.tink.subtle.EngineWrapper;
import com.google.crypto.tink.util.Bytes;

import io.flutter.plugin.common.MethodChannel$Result;
import io.flutter.util.HandlerCompat;

import java.lang.reflect.InvocationTargetException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

/**
 * Each implemented interface is served by a different subset of instances. A caller must pair a
 * method with an instance whose constructor stored the matching object type, because nothing here
 * checks classId before casting.
 */
public class AccessTokenCache implements AppCompatTextView$SuperCaller, ActivityResultCallback, ViewBoundsCheck$Callback, SQLiteDriver, PermissionRequestListener, Factory, RemoteCall, EngineFactory$Policy {
    // Selects which of the merged implementations this instance provides.
    public final int classId;
    /**
     * Despite its name, the field's type depends on the constructor used: a HashSet,
     * LinkedHashMap, AtomicInteger, AtomicBoolean, Handler, SharedPreferences, URI, open helper,
     * WorkDatabase, Bytes key, FileLock, nested instance or any object passed to the (int, Object)
     * constructor. It stays null for the (int, boolean) constructor until setProductList assigns
     * it.
     */
    public Object sharedPreferences;
    public static volatile AccessTokenCache INSTANCE;

    /**
     * Ids 1, 4, 7, 16, 26 and 27 build in-memory objects and return early. Every other id, for
     * example 0, falls out of the switch and loads the SDK's private SharedPreferences, so
     * FacebookSdk must already have an application context when such an id is used.
     */
    public AccessTokenCache(int i) {
        this.classId = i;
        switch (i) {
            case 1:
                // Starts empty. Nothing in this class adds to it, so callers that hold the
                // instance fill and read it.
                this.sharedPreferences = new HashSet();
                return;
            case 4:
                // The third argument, true, turns on access order: every get or put moves the
                // entry to the end, so iteration runs from least to most recently used. With an
                // initial capacity of 0 the table grows on the first insert.
                this.sharedPreferences = new LinkedHashMap(0, 0.75f, true);
                return;
            case 7:
                // Counter starts at zero. Being atomic, it can be bumped from several threads
                // without extra locking.
                this.sharedPreferences = new AtomicInteger(0);
                return;
            case 16:
                // Builds a Handler on the main looper whose messages are asynchronous, meaning
                // they are not held back by synchronization barriers. The async flag is set
                // differently depending on the platform level.
                Looper mainLooper = Looper.getMainLooper();
                Handler.Callback callback = null;
                Handler handler;
                // From API 28 the platform has a public factory for async handlers, reached
                // through the helper. Older releases only have a hidden three-argument
                // constructor, which is called by reflection with async set to true.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = HandlerCompat.createAsync$1(mainLooper);
                } else {
                    try {
                        // The null callback is passed as the second argument. Reflection is needed
                        // because the constructor is not public before API 28, so lookup or access
                        // can fail at runtime.
                        handler = (Handler) Handler.class.getDeclaredConstructor(new Class[]{Looper.class, Handler.Callback.class, Boolean.TYPE}).newInstance(mainLooper, callback, Boolean.TRUE);
                    } catch (InstantiationException e) {
                        // If reflection cannot build the async handler, a plain Handler on the
                        // same looper is used instead. Messages still run on the main thread, only
                        // without the async flag.
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e);
                        handler = new Handler(mainLooper);
                    } catch (NoSuchMethodException e2) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e2);
                        handler = new Handler(mainLooper);
                    } catch (IllegalAccessException e3) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e3);
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e4) {
                        // InvocationTargetException means the constructor itself threw. Its cause
                        // is rethrown unchanged when it is a RuntimeException or Error. A checked
                        // cause is wrapped in RuntimeException, because the constructor declares
                        // no checked exceptions.
                        Throwable cause = e4.getCause();
                        if (cause instanceof RuntimeException) {
                            throw ((RuntimeException)cause);
                        }
                        if (cause instanceof Error) {
                            throw ((Error)cause);
                        }
                        throw new RuntimeException(cause);
                    }
                }
                this.sharedPreferences = handler;
                return;
            case 26:
                // Id 26 nests a second instance built with id 27, so the outer field holds an
                // AccessTokenCache whose own field holds a new zzw.
                this.sharedPreferences = new AccessTokenCache(27);
                return;
            case 27:
                this.sharedPreferences = new zzw();
                return;
        }
        // Reached by every id not handled in the switch above. The preferences file name is fixed,
        // so all such instances share the same stored data.
        Context context = FacebookSdk.getApplicationContext();
        // Mode 0 is Context.MODE_PRIVATE, so only this app's uid can read the file.
        SharedPreferences preferences = context.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0);
        // getClass() serves only as a null check: a null result from getSharedPreferences throws
        // NullPointerException here, before the field is assigned.
        preferences.getClass();
        this.sharedPreferences = preferences;
    }

    /**
     * Only classId is set and the boolean is ignored. The field stays null, which is the state
     * setProductList expects before it stores a product list.
     */
    public AccessTokenCache(int n, boolean bl) {
        this.classId = n;
    }

    /**
     * Id 25 keeps the blockstore request for later. The default branch of accept reads it back
     * with a cast to RetrieveBytesRequest when the remote call runs.
     */
    public AccessTokenCache(zzaa zzaa, RetrieveBytesRequest retrieveBytesRequest) {
        this.classId = 25;
        this.sharedPreferences = retrieveBytesRequest;
    }

    /**
     * Builds a dialog URI from an action name and query parameters. Gaming actions go to a fixed
     * gaming host with no API version in the path; all other actions go to the SDK dialog
     * authority with the configured Graph API version prefix.
     */
    public AccessTokenCache(Bundle bundle, String action) {
        this.classId = 21;
        // A null bundle is replaced with an empty one, so buildUri always gets parameters,
        // possibly none.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Turns each int type code into its action name: code 1 gives "context_choose" and code 2
        // gives "join_tournament". Any other code hits throw null and fails with
        // NullPointerException, so the list can only hold these two names.
        int[] types = Anchor$$ExternalSyntheticOutline0.values(2);
        ArrayList<String> gamingActions = new ArrayList<>(types.length);
        int count = types.length;
        for (int i = 0; i < count; ++i) {
            int type = types[i];
            String name;
            if (type == 1) {
                name = "context_choose";
            } else if (type == 2) {
                name = "join_tournament";
            } else throw null;
            gamingActions.add(name);
        }
        // Example: action "join_tournament" matches and becomes path "/dialog/join_tournament" on
        // the gaming host. Action "feed" does not match and becomes "<graph version>/dialog/feed"
        // on the dialog authority.
        if (gamingActions.contains(action)) {
            FacebookSdk sdk = FacebookSdk.INSTANCE;
            // A format of "%s" with one argument returns that host string unchanged.
            String authority = String.format("%s", Arrays.copyOf(new Object[]{"fb.gg"}, 1));
            StringBuilder path = new StringBuilder("/dialog/");
            path.append(action);
            this.sharedPreferences = Utility.buildUri(authority, path.toString(), bundle);
            return;
        }
        // Non-gaming path: the authority comes from Validate, and the version string is placed
        // directly before "/dialog/".
        String authority = Validate.getDialogAuthority();
        StringBuilder path = new StringBuilder();
        path.append(FacebookSdk.getGraphApiVersion());
        path.append("/dialog/");
        path.append(action);
        this.sharedPreferences = Utility.buildUri(authority, path.toString(), bundle);
    }

    /**
     * Id 14. getClass() is a null check, so a null helper throws NullPointerException before it is
     * stored. open() later asks this helper for a writable database.
     */
    public AccessTokenCache(SupportSQLiteOpenHelper supportSQLiteOpenHelper) {
        this.classId = 14;
        supportSQLiteOpenHelper.getClass();
        this.sharedPreferences = supportSQLiteOpenHelper;
    }

    /**
     * Id 17. Here too getClass() rejects a null database with NullPointerException before the
     * field is set.
     */
    public AccessTokenCache(WorkDatabase workDatabase) {
        this.classId = 17;
        workDatabase.getClass();
        this.sharedPreferences = workDatabase;
    }

    /**
     * Id 8. The flag starts at the given value and can be flipped atomically across threads by
     * whoever holds this instance.
     */
    public AccessTokenCache(boolean bl) {
        this.classId = 8;
        this.sharedPreferences = new AtomicBoolean(bl);
    }

    /**
     * Generic form. The caller picks the id and the stored object, which must match the cast done
     * by the method used later: for example a MethodChannel$Result for complete/fail, a Provider
     * for get, a RecyclerView$LayoutManager for the bounds callbacks, an EngineWrapper for
     * getInstance, or a FragmentManagerImpl (id 11) for onActivityResult.
     */
    public AccessTokenCache(int n, Object object) {
        this.classId = n;
        this.sharedPreferences = object;
    }

    /**
     * Id 28 builds a verifier from a 32-byte key. The checks run in a fixed order: FIPS-restricted
     * mode is rejected first with IllegalStateException, then the key length, then the curve
     * constant D must be available.
     */
    public AccessTokenCache(byte[] publicKey) {
        this.classId = 28;
        if (!TinkFipsUtil.isRestrictedToFips.get()) {
            if (publicKey.length == 32) {
                // The key is kept as a Bytes wrapper over the full 32-byte array. verify reads its
                // data field back.
                this.sharedPreferences = new Bytes(publicKey, publicKey.length);
                if (Ed25519Constants.D != null) {
                    return;
                }
            } else {
                // Any key length other than 32 is reported through the helper. If that helper
                // returns, throw null still stops construction with NullPointerException.
                TimeSource$Companion$$ExternalSyntheticLambda0.m$1("Given public key's length is not 32.");
                throw null;
            }
            // Reached only when the key is 32 bytes but Ed25519Constants.D is null, which means
            // the curve tables did not load.
            TimeSource$Companion$$ExternalSyntheticLambda0.m("Could not initialize Ed25519.");
            throw null;
        }
        // In FIPS-restricted mode Ed25519 is refused. The GeneralSecurityException is wrapped
        // because the constructor cannot throw checked exceptions.
        throw new IllegalStateException(new GeneralSecurityException("Can not use Ed25519 in FIPS-mode."));
    }

    /**
     * Id 9 stores a FileLock built around the given EditText. No method in this class reads it
     * back.
     */
    public AccessTokenCache(EditText editText) {
        this.classId = 9;
        this.sharedPreferences = new FileLock(editText);
    }

    /**
     * RemoteCall body, run with the connected client and the task source. Results are not returned
     * here; they come back through the callback binder written into the parcel.
     */
    @Override
    public void accept(Object object, Object object2) {
        // Id 24 takes the auth branch. Every other id takes the default branch, which assumes the
        // field holds a RetrieveBytesRequest, as the id-25 constructor sets.
        switch (this.classId) {
            default: {
                zzf client = (zzf)object;
                TaskCompletionSource source = (TaskCompletionSource)object2;
                // The callback binder is built around the task source and goes into the parcel
                // first, so the remote side has a handle to report back on the same task.
                zzv callback = new zzv(source, 1);
                zzg service = (zzg)client.getService();
                RetrieveBytesRequest retrieveBytesRequest = (RetrieveBytesRequest)this.sharedPreferences;
                // The parcel holds, in order, the interface token, the callback binder and the
                // request, and is sent with transaction code 12. The write order must match what
                // the service reads.
                Parcel parcel = service.obtainAndWriteInterfaceToken();
                int n = zzc.$r8$clinit;
                parcel.writeStrongBinder(callback);
                zzc.zzb(parcel, retrieveBytesRequest);
                service.transactAndReadExceptionReturnVoid(parcel, 12);
                break;
            }
            case 24: {
                TaskCompletionSource source = (TaskCompletionSource)object2;
                // The field must hold the zbad request. Its zbd string is written after the
                // callback, then the API metadata, and the parcel is sent with code 2.
                zbad request = (zbad)this.sharedPreferences;
                zbau client = (zbau)object;
                zby callback = new zby(request, source, 1);
                zbv service = (zbv)client.getService();
                ApiMetadata metadata = zbav.zba();
                String string = request.zbd;
                Parcel parcel = service.zba();
                int n = zbc.$r8$clinit;
                parcel.writeStrongBinder(callback);
                parcel.writeString(string);
                zbc.zbb(parcel, metadata);
                service.zbb(parcel, 2);
            }
        }
    }

    /**
     * Sends the permission outcome back to the Flutter side as a boolean success value.
     */
    @Override
    public void complete(boolean bl) {
        ((MethodChannel$Result)this.sharedPreferences).success(bl);
    }

    /**
     * Used when a new permission request arrives while one is still pending. Flutter gets an error
     * with code "permissionRequestInProgress" instead of a boolean.
     */
    @Override
    public void fail() {
        ((MethodChannel$Result)this.sharedPreferences).error("permissionRequestInProgress", "Another permission request is already in progress", null);
    }

    /**
     * Factory that gets a Context from the stored Provider and returns its package name. A null
     * name is reported through the helper and null is returned only if that helper does not throw.
     */
    @Override
    public Object get() {
        String packageName = ((Context)((Provider)this.sharedPreferences).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        TimeSource$Companion$$ExternalSyntheticLambda0.m$2("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }

    /**
     * Plain delegation to the stored layout manager. The index is the layout manager's child
     * index.
     */
    @Override
    public View getChildAt(int n) {
        return ((RecyclerView$LayoutManager)this.sharedPreferences).getChildAt(n);
    }

    /**
     * Bottom edge used for bounds checks: the decorated bottom plus the bottom margin. Example:
     * decorated bottom 200 with margin 8 gives 208. It reads only the view, not the stored field.
     */
    @Override
    public int getChildEnd(View view) {
        RecyclerView$LayoutParams layoutParams = (RecyclerView$LayoutParams)view.getLayoutParams();
        int n = RecyclerView$LayoutManager.getDecoratedBottom(view);
        return layoutParams.bottomMargin + n;
    }

    /**
     * Top edge: the decorated top minus the top margin. Example: decorated top 50 with margin 8
     * gives 42, so margins widen the child's extent on both sides.
     */
    @Override
    public int getChildStart(View view) {
        RecyclerView$LayoutParams layoutParams = (RecyclerView$LayoutParams)view.getLayoutParams();
        int n = RecyclerView$LayoutManager.getDecoratedTop(view);
        return n - layoutParams.topMargin;
    }

    /**
     * Tries the three named JCE providers in fixed order. Providers not installed are skipped, and
     * the first one whose EngineWrapper lookup succeeds wins. If every attempt fails, the thrown
     * exception carries the first failure as its cause; if none are installed, the cause is null.
     */
    @Override
    public Object getInstance() throws GeneralSecurityException {
        String[] names = new String[]{"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
        ArrayList<java.security.Provider> providers = new ArrayList<>();
        for (int i = 0; i < 3; ++i) {
            java.security.Provider provider = Security.getProvider(names[i]);
            if (provider == null) continue;
            providers.add(provider);
        }
        Exception firstException = null;
        int size = providers.size();
        for (int i = 0; i < size; ++i) {
            java.security.Provider provider = providers.get(i);
            try {
                return ((EngineWrapper)this.sharedPreferences).getInstance(provider);
            }
            catch (Exception exception) {
                // Only the first exception is kept, because it comes from the most preferred
                // provider. Later failures are dropped.
                if (firstException == null) {
                    firstException = exception;
                }
            }
        }
        throw new GeneralSecurityException("No good Provider found.", firstException);
    }

    /**
     * Vertical parent end: the layout manager height minus bottom padding. Example: height 1000
     * and padding 16 gives 984. With getParentStart this bounds the vertical axis only.
     */
    @Override
    public int getParentEnd() {
        RecyclerView$LayoutManager layoutManager = (RecyclerView$LayoutManager)this.sharedPreferences;
        return layoutManager.mHeight - layoutManager.getPaddingBottom();
    }

    /**
     * Vertical parent start is the top padding, which pairs with getParentEnd to give the usable
     * band.
     */
    @Override
    public int getParentStart() {
        return ((RecyclerView$LayoutManager)this.sharedPreferences).getPaddingTop();
    }

    /**
     * Id 11 delivers a launched activity's result to the fragment that started it. Every other id
     * treats the field as ProxyBillingActivityV2 and ends its external offer flow.
     */
    @Override
    public void onActivityResult(Object object) {
        switch (this.classId) {
            default: {
                ProxyBillingActivityV2 activity = (ProxyBillingActivityV2)this.sharedPreferences;
                ActivityResult result = (ActivityResult)object;
                Intent data = result.data;
                int n = result.resultCode;
                // Extras may be absent. The bundle stays null for an OK result with no data, and
                // that null is what the receiver gets.
                Bundle bundle = data == null ? null : data.getExtras();
                // -1 is Activity.RESULT_OK. Any other result code gets a bundle, created if
                // needed, with error-reason and detail entries added for logging.
                if (n != -1) {
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    com.google.android.gms.internal.play_billing.zzc.zzo("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + n);
                    bundle.putInt("INTERNAL_LOG_ERROR_REASON", 134);
                    bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + n);
                }
                // The code sent to the receiver comes from the helper reading the result intent,
                // not from resultCode. So a cancelled activity can still send whatever code that
                // helper yields.
                int n2 = com.google.android.gms.internal.play_billing.zzc.zzi(data, "ProxyBillingActivityV2").zza;
                ResultReceiver receiver = activity.zzg;
                // Without a receiver the result is only logged, and the activity still finishes.
                if (receiver != null) {
                    receiver.send(n2, bundle);
                } else {
                    com.google.android.gms.internal.play_billing.zzc.zzo("ProxyBillingActivityV2", "External offer flow result receiver is null");
                }
                if (n2 != 0) {
                    com.google.android.gms.internal.play_billing.zzc.zzo("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + n2);
                }
                // Finishes on every path, so the proxy activity never stays open after a result.
                activity.finish();
                break;
            }
            case 11: {
                ActivityResult result = (ActivityResult)object;
                FragmentManagerImpl fragmentManager = (FragmentManagerImpl)this.sharedPreferences;
                // pollLast takes the most recently launched entry, so results are matched newest
                // first. An empty queue gives null and only a warning.
                FragmentManager$LaunchedFragmentInfo info = (FragmentManager$LaunchedFragmentInfo)fragmentManager.mLaunchedFragments.pollLast();
                if (info == null) {
                    Log.w("FragmentManager", "No Activities were started for result for " + this);
                    break;
                }
                String who = info.mWho;
                int n = info.mRequestCode;
                // The fragment is looked up by its who string. If it was removed meanwhile, the
                // result is dropped with a warning.
                Fragment fragment = fragmentManager.mFragmentStore.findFragmentByWho(who);
                if (fragment == null) {
                    Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
                    break;
                }
                // The fragment gets back the request code it launched with, plus the result code
                // and intent.
                fragment.onActivityResult(n, result.resultCode, result.data);
            }
        }
    }

    @Override
    public SQLiteConnection open(String string) {
        string.getClass();
        return new SupportSQLiteConnection(((SupportSQLiteOpenHelper)this.sharedPreferences).getWritableDatabase());
    }

    /**
     * Intentionally empty, like the two setters below, so calls through this callback change
     * nothing.
     */
    @Override
    public void setFirstBaselineToTopHeight(int n) {
    }

    @Override
    public void setLastBaselineToBottomHeight(int n) {
    }

    @Override
    public void setLineHeight(int n, float f) {
    }

    /**
     * Validates and stores a product list for a details query. The list must not be empty, and all
     * entries, ignoring those of type "play_pass_subs", must share one product type. Failures are
     * reported through the helper and leave the field unchanged.
     */
    public void setProductList(ArrayList list) {
        if (!list.isEmpty()) {
            HashSet<String> hashSet = new HashSet<String>();
            int size = list.size();
            for (int i = 0; i < size; ++i) {
                QueryProductDetailsParams$Product product = (QueryProductDetailsParams$Product)list.get(i);
                // play_pass_subs entries are left out of the type count. Example: types [subs,
                // subs, play_pass_subs] give the set {subs}, size 1, which is accepted; [inapp,
                // subs] gives size 2, which is rejected.
                if ("play_pass_subs".equals(product.zzb)) continue;
                hashSet.add(product.zzb);
            }
            if (hashSet.size() <= 1) {
                // Stored only after validation, as the list built from the input by zzbw.zzj.
                this.sharedPreferences = zzbw.zzj(list);
                return;
            }
            TimeSource$Companion$$ExternalSyntheticLambda0.m$1("All products should be of the same product type.");
            return;
        }
        TimeSource$Companion$$ExternalSyntheticLambda0.m$1("Product list cannot be empty.");
    }

    // Ed25519 signature check against the stored public key.
    public void verify(byte[] signature, byte[] message) throws GeneralSecurityException {
        // Length is checked before any work. The first 32 bytes are R, the encoded commitment
        // point, and the last 32 are the scalar s.
        if (signature.length != 64) {
            throw new GeneralSecurityException("The length of the signature is not 64.");
        }
        // A private copy of the key is made so the digest and point decoding read fixed bytes.
        byte[] data = ((Bytes)this.sharedPreferences).data;
        byte[] publicKey = new byte[data.length];
        System.arraycopy(data, 0, publicKey, 0, data.length);
        if (signature.length == 64) {
            // s is little-endian, so the comparison below starts at byte 31, the most significant.
            // The first differing byte decides. If s equals the order exactly, the loop ends
            // without a decision and the check fails.
            byte[] s = Arrays.copyOfRange(signature, 32, 64);
            // s must be smaller than the group order
            check: for (int i = 31; i >= 0; i--) {
                // Both bytes are masked to 0..255 so signed Java bytes compare as unsigned.
                int sByte = s[i] & 0xff;
                int orderByte = Ed25519.GROUP_ORDER[i] & 0xff;
                if (sByte != orderByte) {
                    if (sByte < orderByte) {
                        // The digest input order is R, then public key, then message; changing it
                        // changes h and breaks every valid signature.
                        MessageDigest digest = (MessageDigest) EngineFactory.MESSAGE_DIGEST.policy.getInstance();
                        digest.update(signature, 0, 32);
                        digest.update(publicKey);
                        digest.update(message);
                        byte[] hash = digest.digest();
                        // reduce the 64-byte hash modulo the group order
                        long l = Ed25519.load3(hash, 0) & 0x1fffffL;
                        long l1 = Ed25519.load4(hash, 2) >> 5 & 0x1fffffL;
                        long l2 = Ed25519.load3(hash, 5) >> 2 & 0x1fffffL;
                        long l3 = Ed25519.load4(hash, 7) >> 7 & 0x1fffffL;
                        long l4 = Ed25519.load4(hash, 10) >> 4 & 0x1fffffL;
                        long l5 = Ed25519.load3(hash, 13) >> 1 & 0x1fffffL;
                        long l6 = Ed25519.load4(hash, 15) >> 6 & 0x1fffffL;
                        long l7 = Ed25519.load3(hash, 18) >> 3 & 0x1fffffL;
                        long l8 = Ed25519.load3(hash, 21) & 0x1fffffL;
                        long l9 = Ed25519.load4(hash, 23) >> 5 & 0x1fffffL;
                        long l10 = Ed25519.load3(hash, 26) >> 2 & 0x1fffffL;
                        long l11 = Ed25519.load4(hash, 28) >> 7 & 0x1fffffL;
                        long l12 = Ed25519.load4(hash, 31) >> 4 & 0x1fffffL;
                        long l13 = Ed25519.load3(hash, 34) >> 1 & 0x1fffffL;
                        long l14 = Ed25519.load4(hash, 36) >> 6 & 0x1fffffL;
                        long l15 = Ed25519.load3(hash, 39) >> 3 & 0x1fffffL;
                        long l16 = Ed25519.load3(hash, 42) & 0x1fffffL;
                        long l17 = Ed25519.load4(hash, 44) >> 5 & 0x1fffffL;
                        long l18 = Ed25519.load3(hash, 47) >> 2 & 0x1fffffL;
                        long l19 = Ed25519.load4(hash, 49) >> 7 & 0x1fffffL;
                        long l20 = Ed25519.load4(hash, 52) >> 4 & 0x1fffffL;
                        long l21 = Ed25519.load3(hash, 55) >> 1 & 0x1fffffL;
                        long l22 = Ed25519.load4(hash, 57) >> 6 & 0x1fffffL;
                        long l23 = Ed25519.load4(hash, 60) >> 3;
                        long l24 = l16 - l23 * 683901L;
                        long l25 = l23 * 136657L + l15 - l22 * 683901L;
                        long l26 = l22 * 136657L + (l14 - l23 * 997805L) - l21 * 683901L;
                        long l27 = l21 * 136657L + (l23 * 654183L + l13 - l22 * 997805L) - l20 * 683901L;
                        long l28 = l20 * 136657L + (l22 * 654183L + (l23 * 470296L + l12) - l21 * 997805L)
                                - l19 * 683901L;
                        long l29 = l18 * 666643L + l6;
                        long l30 = l18 * 654183L + (l19 * 470296L + (l20 * 666643L + l8));
                        long l31 = l18 * 136657L
                                + (l20 * 654183L + (l21 * 470296L + (l22 * 666643L + l10)) - l19 * 997805L);
                        // Carry with rounding: adding 2^20 before shifting by 21 keeps the
                        // leftover limb in [-2^20, 2^20). Example: 3,000,000 gives carry 1 and
                        // leaves 902,848; -1,500,000 gives carry -1 and leaves 597,152.
                        long l32 = l29 + 1048576L >> 21;
                        long l33 = l18 * 470296L + (l19 * 666643L + l7) + l32;
                        long l34 = l29 - (l32 << 21);
                        long l35 = l30 + 1048576L >> 21;
                        long l36 = l19 * 654183L + (l20 * 470296L + (l21 * 666643L + l9)) - l18 * 997805L + l35;
                        long l37 = l31 + 1048576L >> 21;
                        long l38 = l19 * 136657L
                                + (l21 * 654183L + (l22 * 470296L + (l23 * 666643L + l11)) - l20 * 997805L)
                                - l18 * 683901L + l37;
                        long l39 = l31 - (l37 << 21);
                        long l40 = l28 + 1048576L >> 21;
                        long l41 = l27 + l40;
                        long l42 = l26 + 1048576L >> 21;
                        long l43 = l25 + l42;
                        long l44 = l24 + 1048576L >> 21;
                        long l45 = l17 + l44;
                        long l46 = l33 + 1048576L >> 21;
                        long l47 = l30 - (l35 << 21) + l46;
                        long l48 = l33 - (l46 << 21);
                        long l49 = l36 + 1048576L >> 21;
                        long l50 = l38 + 1048576L >> 21;
                        long l51 = l28 - (l40 << 21) + l50;
                        long l52 = l38 - (l50 << 21);
                        long l53 = l41 + 1048576L >> 21;
                        long l54 = l26 - (l42 << 21) + l53;
                        long l55 = l41 - (l53 << 21);
                        long l56 = l43 + 1048576L >> 21;
                        long l57 = l24 - (l44 << 21) + l56;
                        long l58 = l43 - (l56 << 21);
                        // Second folding round: limbs 12 to 17 produced by the first round are
                        // pushed down the same way before the next carries.
                        long l59 = l39 + l49 - l45 * 683901L;
                        long l60 = l45 * 136657L + (l36 - (l49 << 21)) - l57 * 683901L;
                        long l61 = l57 * 136657L + (l47 - l45 * 997805L) - l58 * 683901L;
                        long l62 = l58 * 136657L + (l45 * 654183L + l48 - l57 * 997805L) - l54 * 683901L;
                        long l63 = l54 * 136657L + (l57 * 654183L + (l45 * 470296L + l34) - l58 * 997805L)
                                - l55 * 683901L;
                        long l64 = l51 * 666643L + l;
                        long l65 = l51 * 654183L + (l55 * 470296L + (l54 * 666643L + l2));
                        long l66 = l51 * 136657L
                                + (l54 * 654183L + (l58 * 470296L + (l57 * 666643L + l4)) - l55 * 997805L);
                        long l67 = l64 + 1048576L >> 21;
                        long l68 = l51 * 470296L + (l55 * 666643L + l1) + l67;
                        long l69 = l64 - (l67 << 21);
                        long l70 = l65 + 1048576L >> 21;
                        long l71 = l55 * 654183L + (l54 * 470296L + (l58 * 666643L + l3)) - l51 * 997805L + l70;
                        long l72 = l65 - (l70 << 21);
                        long l73 = l66 + 1048576L >> 21;
                        long l74 = l55 * 136657L
                                + (l58 * 654183L + (l57 * 470296L + (l45 * 666643L + l5)) - l54 * 997805L)
                                - l51 * 683901L + l73;
                        long l75 = l66 - (l73 << 21);
                        long l76 = l63 + 1048576L >> 21;
                        long l77 = l62 + l76;
                        long l78 = l63 - (l76 << 21);
                        long l79 = l61 + 1048576L >> 21;
                        long l80 = l60 + l79;
                        long l81 = l61 - (l79 << 21);
                        long l82 = l59 + 1048576L >> 21;
                        long l83 = l52 + l82;
                        long l84 = l59 - (l82 << 21);
                        long l85 = l68 + 1048576L >> 21;
                        long l86 = l72 + l85;
                        long l87 = l68 - (l85 << 21);
                        long l88 = l71 + 1048576L >> 21;
                        long l89 = l75 + l88;
                        long l90 = l71 - (l88 << 21);
                        long l91 = l74 + 1048576L >> 21;
                        long l92 = l78 + l91;
                        long l93 = l77 + 1048576L >> 21;
                        long l94 = l81 + l93;
                        long l95 = l77 - (l93 << 21);
                        long l96 = l80 + 1048576L >> 21;
                        long l97 = l84 + l96;
                        long l98 = l80 - (l96 << 21);
                        long l99 = l83 + 1048576L >> 21;
                        long l100 = l83 - (l99 << 21);
                        // l99 is the single carry left above limb 11. It is folded back into limbs
                        // 0 to 5 with the same multipliers.
                        long l101 = l99 * 666643L + l69;
                        long l102 = l74 - (l91 << 21) - l99 * 683901L;
                        // From here carries are plain arithmetic shifts with no rounding bias, so
                        // each kept limb ends in [0, 2^21) and the result is canonical.
                        long l103 = l101 >> 21;
                        long l104 = l99 * 470296L + l87 + l103;
                        long l105 = l101 - (l103 << 21);
                        long l106 = l104 >> 21;
                        long l107 = l99 * 654183L + l86 + l106;
                        long l108 = l104 - (l106 << 21);
                        long l109 = l107 >> 21;
                        long l110 = l90 - l99 * 997805L + l109;
                        long l111 = l107 - (l109 << 21);
                        long l112 = l110 >> 21;
                        long l113 = l99 * 136657L + l89 + l112;
                        long l114 = l110 - (l112 << 21);
                        long l115 = l113 >> 21;
                        long l116 = l102 + l115;
                        long l117 = l113 - (l115 << 21);
                        long l118 = l116 >> 21;
                        long l119 = l92 + l118;
                        long l120 = l116 - (l118 << 21);
                        long l121 = l119 >> 21;
                        long l122 = l95 + l121;
                        long l123 = l119 - (l121 << 21);
                        long l124 = l122 >> 21;
                        long l125 = l94 + l124;
                        long l126 = l122 - (l124 << 21);
                        long l127 = l125 >> 21;
                        long l128 = l98 + l127;
                        long l129 = l125 - (l127 << 21);
                        long l130 = l128 >> 21;
                        long l131 = l97 + l130;
                        long l132 = l128 - (l130 << 21);
                        long l133 = l131 >> 21;
                        long l134 = l100 + l133;
                        long l135 = l131 - (l133 << 21);
                        // One more overflow, l136, can appear above limb 11. It is folded in once
                        // more and followed by a final carry chain.
                        long l136 = l134 >> 21;
                        long l137 = l134 - (l136 << 21);
                        long l138 = 666643L * l136 + l105;
                        long l139 = l120 - l136 * 683901L;
                        long l140 = l138 >> 21;
                        long l141 = 470296L * l136 + l108 + l140;
                        long l142 = l138 - (l140 << 21);
                        long l143 = l141 >> 21;
                        long l144 = 654183L * l136 + l111 + l143;
                        long l145 = l141 - (l143 << 21);
                        long l146 = l144 >> 21;
                        long l147 = l114 - 997805L * l136 + l146;
                        long l148 = l144 - (l146 << 21);
                        long l149 = l147 >> 21;
                        long l150 = 136657L * l136 + l117 + l149;
                        long l151 = l147 - (l149 << 21);
                        long l152 = l150 >> 21;
                        long l153 = l139 + l152;
                        long l154 = l150 - (l152 << 21);
                        long l155 = l153 >> 21;
                        long l156 = l123 + l155;
                        long l157 = l153 - (l155 << 21);
                        long l158 = l156 >> 21;
                        long l159 = l126 + l158;
                        long l160 = l156 - (l158 << 21);
                        long l161 = l159 >> 21;
                        long l162 = l129 + l161;
                        long l163 = l159 - (l161 << 21);
                        long l164 = l162 >> 21;
                        long l165 = l132 + l164;
                        long l166 = l162 - (l164 << 21);
                        long l167 = l165 >> 21;
                        long l168 = l135 + l167;
                        long l169 = l165 - (l167 << 21);
                        long l170 = l168 >> 21;
                        long l171 = l137 + l170;
                        long l172 = l168 - (l170 << 21);
                        // Packs the twelve 21-bit limbs into 32 little-endian bytes, overwriting
                        // the front of hash with the reduced h. Example: byte 2 takes bits 16-20
                        // of the first limb in its low 5 bits and the low 3 bits of the second
                        // limb above them.
                        hash[0] = (byte) (int) l142;
                        hash[1] = (byte) (int) (l142 >> 8);
                        hash[2] = (byte) (int) (l142 >> 16 | l145 << 5);
                        hash[3] = (byte) (int) (l145 >> 3);
                        hash[4] = (byte) (int) (l145 >> 11);
                        hash[5] = (byte) (int) (l145 >> 19 | l148 << 2);
                        hash[6] = (byte) (int) (l148 >> 6);
                        hash[7] = (byte) (int) (l148 >> 14 | l151 << 7);
                        hash[8] = (byte) (int) (l151 >> 1);
                        hash[9] = (byte) (int) (l151 >> 9);
                        hash[10] = (byte) (int) (l151 >> 17 | l154 << 4);
                        hash[11] = (byte) (int) (l154 >> 4);
                        hash[12] = (byte) (int) (l154 >> 12);
                        hash[13] = (byte) (int) (l154 >> 20 | l157 << 1);
                        hash[14] = (byte) (int) (l157 >> 7);
                        hash[15] = (byte) (int) (l157 >> 15 | l160 << 6);
                        hash[16] = (byte) (int) (l160 >> 2);
                        hash[17] = (byte) (int) (l160 >> 10);
                        hash[18] = (byte) (int) (l160 >> 18 | l163 << 3);
                        hash[19] = (byte) (int) (l163 >> 5);
                        hash[20] = (byte) (int) (l163 >> 13);
                        hash[21] = (byte) (int) l166;
                        hash[22] = (byte) (int) (l166 >> 8);
                        hash[23] = (byte) (int) (l166 >> 16 | l169 << 5);
                        hash[24] = (byte) (int) (l169 >> 3);
                        hash[25] = (byte) (int) (l169 >> 11);
                        hash[26] = (byte) (int) (l169 >> 19 | l172 << 2);
                        hash[27] = (byte) (int) (l172 >> 6);
                        hash[28] = (byte) (int) (l172 >> 14 | l171 << 7);
                        hash[29] = (byte) (int) (l171 >> 1);
                        hash[30] = (byte) (int) (l171 >> 9);
                        hash[31] = (byte) (int) (l171 >> 17);
                        // decode the public key into extended coordinates
                        long[] x = new long[10];
                        long[] y = Ed25519.expand(publicKey);
                        long[] z = new long[10];
                        z[0] = 1L;
                        long[] xy = new long[10];
                        long[] u = new long[10];
                        long[] v = new long[10];
                        long[] vxx = new long[10];
                        long[] diff = new long[10];
                        // u = y² - 1 and v = d·y² + 1. A valid key point must satisfy v·x² = u.
                        Ed25519.square(u, y);
                        Ed25519.mult(v, u, Ed25519Constants.D);
                        Ed25519.sub(u, u, z);
                        Ed25519.sum(v, v, z);
                        long[] v3 = new long[10];
                        // Forms v³, then x = u·v⁷, which is raised to a fixed power by the
                        // square-and-multiply chain below.
                        Ed25519.square(v3, v);
                        Ed25519.mult(v3, v3, v);
                        Ed25519.square(x, v3);
                        Ed25519.mult(x, x, v);
                        Ed25519.mult(x, x, u);
                        long[] t0 = new long[10];
                        long[] t1 = new long[10];
                        long[] t2 = new long[10];
                        // Fixed chain of squarings and products. The loop counts set the exponent;
                        // any change makes the root candidate wrong for every key.
                        Ed25519.square(t0, x);
                        Ed25519.square(t1, t0);
                        Ed25519.square(t1, t1);
                        Ed25519.mult(t1, x, t1);
                        Ed25519.mult(t0, t0, t1);
                        Ed25519.square(t0, t0);
                        Ed25519.mult(t0, t1, t0);
                        Ed25519.square(t1, t0);
                        for (int j = 1; j < 5; j++) {
                            Ed25519.square(t1, t1);
                        }
                        Ed25519.mult(t0, t1, t0);
                        Ed25519.square(t1, t0);
                        for (int j = 1; j < 10; j++) {
                            Ed25519.square(t1, t1);
                        }
                        Ed25519.mult(t1, t1, t0);
                        Ed25519.square(t2, t1);
                        for (int j = 1; j < 20; j++) {
                            Ed25519.square(t2, t2);
                        }
                        Ed25519.mult(t1, t2, t1);
                        Ed25519.square(t1, t1);
                        for (int j = 1; j < 10; j++) {
                            Ed25519.square(t1, t1);
                        }
                        Ed25519.mult(t0, t1, t0);
                        Ed25519.square(t1, t0);
                        for (int j = 1; j < 50; j++) {
                            Ed25519.square(t1, t1);
                        }
                        Ed25519.mult(t1, t1, t0);
                        Ed25519.square(t2, t1);
                        for (int j = 1; j < 100; j++) {
                            Ed25519.square(t2, t2);
                        }
                        Ed25519.mult(t1, t2, t1);
                        Ed25519.square(t1, t1);
                        for (int j = 1; j < 50; j++) {
                            Ed25519.square(t1, t1);
                        }
                        Ed25519.mult(t0, t1, t0);
                        Ed25519.square(t0, t0);
                        Ed25519.square(t0, t0);
                        // The candidate root is the chain result times v³ times u.
                        Ed25519.mult(x, t0, x);
                        Ed25519.mult(x, x, v3);
                        Ed25519.mult(x, x, u);
                        // Checks whether v·x² equals u. On mismatch it tries v·x² = -u and fixes x
                        // by multiplying with sqrt(-1); if both differ, the key is not a curve
                        // point and the check throws. The test returns true for a nonzero
                        // argument, as the error messages show.
                        Ed25519.square(vxx, x);
                        Ed25519.mult(vxx, vxx, v);
                        Ed25519.sub(diff, vxx, u);
                        if (Ed25519._access$200(diff)) {
                            Ed25519.sum(diff, vxx, u);
                            if (Ed25519._access$200(diff)) {
                                throw new GeneralSecurityException("Cannot convert given bytes to extended projective coordinates. No square root exists for modulo 2^255-19");
                            }
                            Ed25519.mult(x, x, Ed25519Constants.SQRTM1);
                        }
                        // A zero x with the sign bit set has no valid encoding and is rejected.
                        if (!Ed25519._access$200(x) && (publicKey[31] & 0xff) >> 7 != 0) {
                            throw new GeneralSecurityException("Cannot convert given bytes to extended projective coordinates. Computed x is zero and encoded x's least significant bit is not zero");
                        }
                        // x is negated when its parity already equals the encoded sign bit.
                        // Whichever parity comes out, the stored point is the negation of the key
                        // point, so the later sum subtracts h times the key.
                        if ((Ed25519.contract(x)[0] & 1) == (publicKey[31] & 0xff) >> 7) {
                            for (int j = 0; j < 10; j++) {
                                x[j] = -x[j];
                            }
                        }
                        Ed25519.mult(xy, x, y);
                        // The AtomicFile here only carries three coordinate arrays in its
                        // mBaseName, mLegacyBackupName and mNewName fields. xy is the extended T
                        // coordinate.
                        AtomicFile pointXyz = new AtomicFile(x, y, z, 21);
                        Ed25519$XYZT point = new Ed25519$XYZT(pointXyz, xy);
                        // precomputed odd multiples of the point
                        Ed25519$CachedXYZT[] cached = new Ed25519$CachedXYZT[8];
                        cached[0] = new Ed25519$CachedXYZT(point);
                        AtomicFile doubledXyz = new AtomicFile(21);
                        long[] mLegacyBackupName = (long[]) doubledXyz.mLegacyBackupName;
                        long[] mBaseName = (long[]) doubledXyz.mBaseName;
                        long[] doubledT = new long[10];
                        Ed25519$XYZT sum = new Ed25519$XYZT(doubledXyz, doubledT);
                        long[] tmp = new long[10];
                        Ed25519.square(mBaseName, x);
                        Ed25519.square(mLegacyBackupName, y);
                        Ed25519.square(doubledT, z);
                        Ed25519.sum(doubledT, doubledT, doubledT);
                        long[] mNewName = (long[]) doubledXyz.mNewName;
                        Ed25519.sum(mNewName, x, y);
                        Ed25519.square(tmp, mNewName);
                        Ed25519.sum(mNewName, mLegacyBackupName, mBaseName);
                        Ed25519.sub(mLegacyBackupName, mLegacyBackupName, mBaseName);
                        Ed25519.sub(mBaseName, tmp, mNewName);
                        Ed25519.sub(doubledT, doubledT, mLegacyBackupName);
                        Ed25519$XYZT doubled = new Ed25519$XYZT(sum);
                        for (int j = 1; j < 8; j++) {
                            Ed25519.add(sum, doubled, cached[j - 1]);
                            Ed25519$XYZT next = new Ed25519$XYZT(sum);
                            cached[j] = new Ed25519$CachedXYZT(next);
                        }
                        // Signed digit forms of h and s. A nonzero digit d selects table entry
                        // |d|/2 and is added if positive or subtracted if negative: digit 5 adds
                        // cached[2] and digit -3 subtracts cached[1].
                        byte[] hSlide = Ed25519.slide(hash);
                        byte[] sSlide = Ed25519.slide(s);
                        Ed25519$XYZT result = new Ed25519$XYZT(1);
                        Ed25519$XYZT partial = new Ed25519$XYZT(0);
                        int j;
                        // Skips leading positions where both digit strings are zero. If all are
                        // zero, j ends at -1 and the loop body never runs.
                        for (j = 255; j >= 0 && hSlide[j] == 0 && sSlide[j] == 0; j--) {}
                        long[] t;
                        AtomicFile xyz;
                        // Runs from the highest used digit down. Each step doubles the running
                        // point, then applies the h digit against the key table and the s digit
                        // against Ed25519Constants.B2, so both scalars share one doubling chain.
                        while (true) {
                            t = result.t;
                            xyz = result.xyz;
                            // t and xyz are read before the exit test, so after the break they
                            // refer to the final point's arrays.
                            if (j < 0) {
                                break;
                            }
                            long[] e0 = new long[10];
                            long[] e1 = new long[10];
                            long[] e2 = new long[10];
                            long[] mBaseName1 = (long[]) xyz.mBaseName;
                            long[] mLegacyBackupName1 = (long[]) xyz.mLegacyBackupName;
                            long[] mNewName1 = (long[]) xyz.mNewName;
                            // In-place doubling of result: the coordinates are first brought to
                            // projective form, then the same partial doubling formulas as above
                            // are applied.
                            Ed25519.mult(e0, mBaseName1, t);
                            Ed25519.mult(e1, mNewName1, mLegacyBackupName1);
                            Ed25519.mult(e2, mLegacyBackupName1, t);
                            long[] e3 = new long[10];
                            Ed25519.square(mBaseName1, e0);
                            Ed25519.square(mLegacyBackupName1, e1);
                            Ed25519.square(t, e2);
                            Ed25519.sum(t, t, t);
                            Ed25519.sum(mNewName1, e0, e1);
                            Ed25519.square(e3, mNewName1);
                            Ed25519.sum(mNewName1, mLegacyBackupName1, mBaseName1);
                            Ed25519.sub(mLegacyBackupName1, mLegacyBackupName1, mBaseName1);
                            Ed25519.sub(mBaseName1, e3, mNewName1);
                            Ed25519.sub(t, t, mLegacyBackupName1);
                            byte hDigit = hSlide[j];
                            if (hDigit > 0) {
                                // result is first copied into partial, because add and sub write
                                // into result while reading the previous value from partial.
                                Ed25519$XYZT.fromPartialXYZT(partial, result);
                                Ed25519.add(result, partial, cached[hSlide[j] / 2]);
                            } else if (hDigit < 0) {
                                Ed25519$XYZT.fromPartialXYZT(partial, result);
                                Ed25519.sub(result, partial, cached[-hSlide[j] / 2]);
                            }
                            byte sDigit = sSlide[j];
                            if (sDigit > 0) {
                                Ed25519$XYZT.fromPartialXYZT(partial, result);
                                Ed25519.add(result, partial, Ed25519Constants.B2[sSlide[j] / 2]);
                            } else if (sDigit < 0) {
                                Ed25519$XYZT.fromPartialXYZT(partial, result);
                                Ed25519.sub(result, partial, Ed25519Constants.B2[-sSlide[j] / 2]);
                            }
                            j--;
                        }
                        // encode the resulting point and compare it with R
                        long[] x1 = new long[10];
                        long[] y1 = new long[10];
                        long[] z1 = new long[10];
                        long[] mBaseName1 = (long[]) xyz.mBaseName;
                        long[] mLegacyBackupName1 = (long[]) xyz.mLegacyBackupName;
                        Ed25519.mult(x1, mBaseName1, t);
                        Ed25519.mult(y1, (long[]) xyz.mNewName, mLegacyBackupName1);
                        Ed25519.mult(z1, mLegacyBackupName1, t);
                        long[] recip = new long[10];
                        long[] xAffine = new long[10];
                        long[] yAffine = new long[10];
                        long[] z2 = new long[10];
                        long[] z9 = new long[10];
                        long[] z11 = new long[10];
                        long[] z2_5_0 = new long[10];
                        long[] z2_10_0 = new long[10];
                        long[] z2_20_0 = new long[10];
                        long[] z2_50_0 = new long[10];
                        long[] z2_100_0 = new long[10];
                        long[] t3 = new long[10];
                        long[] t4 = new long[10];
                        // z2, z9 and z11 are reused by the chain: z11 feeds the last product, and
                        // the named z2_k_0 values are the intermediate powers that the later steps
                        // combine.
                        Ed25519.square(z2, z1);
                        Ed25519.square(t4, z2);
                        Ed25519.square(t3, t4);
                        Ed25519.mult(z9, t3, z1);
                        Ed25519.mult(z11, z9, z2);
                        Ed25519.square(t3, z11);
                        Ed25519.mult(z2_5_0, t3, z9);
                        Ed25519.square(t3, z2_5_0);
                        Ed25519.square(t4, t3);
                        Ed25519.square(t3, t4);
                        Ed25519.square(t4, t3);
                        Ed25519.square(t3, t4);
                        Ed25519.mult(z2_10_0, t3, z2_5_0);
                        Ed25519.square(t3, z2_10_0);
                        Ed25519.square(t4, t3);
                        for (int n = 2; n < 10; n += 2) {
                            Ed25519.square(t3, t4);
                            Ed25519.square(t4, t3);
                        }
                        Ed25519.mult(z2_20_0, t4, z2_10_0);
                        Ed25519.square(t3, z2_20_0);
                        Ed25519.square(t4, t3);
                        for (int n = 2; n < 20; n += 2) {
                            Ed25519.square(t3, t4);
                            Ed25519.square(t4, t3);
                        }
                        Ed25519.mult(t3, t4, z2_20_0);
                        Ed25519.square(t4, t3);
                        Ed25519.square(t3, t4);
                        for (int n = 2; n < 10; n += 2) {
                            Ed25519.square(t4, t3);
                            Ed25519.square(t3, t4);
                        }
                        Ed25519.mult(z2_50_0, t3, z2_10_0);
                        Ed25519.square(t3, z2_50_0);
                        Ed25519.square(t4, t3);
                        for (int n = 2; n < 50; n += 2) {
                            Ed25519.square(t3, t4);
                            Ed25519.square(t4, t3);
                        }
                        Ed25519.mult(z2_100_0, t4, z2_50_0);
                        Ed25519.square(t4, z2_100_0);
                        Ed25519.square(t3, t4);
                        for (int n = 2; n < 100; n += 2) {
                            Ed25519.square(t4, t3);
                            Ed25519.square(t3, t4);
                        }
                        Ed25519.mult(t4, t3, z2_100_0);
                        Ed25519.square(t3, t4);
                        Ed25519.square(t4, t3);
                        for (int n = 2; n < 50; n += 2) {
                            Ed25519.square(t3, t4);
                            Ed25519.square(t4, t3);
                        }
                        Ed25519.mult(t3, t4, z2_50_0);
                        Ed25519.square(t4, t3);
                        Ed25519.square(t3, t4);
                        Ed25519.square(t4, t3);
                        Ed25519.square(t3, t4);
                        Ed25519.square(t4, t3);
                        Ed25519.mult(recip, t4, z11);
                        // Affine coordinates come from multiplying by recip. Encoding keeps y and
                        // stores the parity of x in the top bit of byte 31, matching the key
                        // format.
                        Ed25519.mult(xAffine, x1, recip);
                        Ed25519.mult(yAffine, y1, recip);
                        byte[] encoded = Ed25519.contract(yAffine);
                        encoded[31] ^= (Ed25519.contract(xAffine)[0] & 1) << 7;
                        // Compares the encoding with R, the first 32 bytes of the signature. The
                        // first mismatching byte leaves the labelled loop and reaches the final
                        // throw.
                        for (int n = 0; n < 32; n++) {
                            if (encoded[n] != signature[n]) {
                                break check;
                            }
                        }
                        // The only normal return: s was below the order and the recomputed point
                        // matched R byte for byte.
                        return;
                    }
                    // Reached when a byte of s is above the order's byte, that is s is at least
                    // the order, so the signature is rejected without hashing.
                    break;
                }
            }
        }
        // Every rejection after the length check ends here: s too large or equal to the order, or
        // an encoding that differs from R.
        throw new GeneralSecurityException("Signature check failed.");
    }
}
