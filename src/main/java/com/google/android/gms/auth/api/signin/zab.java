/*
 * Rebuilds sign-in, authorization, login and block-store objects from a Parcel, with one creator
 * class serving thirty types chosen by the integer $r8$classId fixed at construction.
 * createFromParcel switches on that id. Ids 0 and 11 to 28 and the default branch each read a
 * tagged record: SQLite.validateObjectHeader gives the record's end, a loop reads field headers
 * until that end, and the collected values go to the target constructor. Ids 2 and 7 read untagged
 * values in a fixed order, and the remaining small ids hand the whole Parcel to the type's own
 * constructor. newArray repeats the same id-to-type mapping, and any id outside 0 to 28 maps to
 * DeleteBytesRequest in both methods.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.sqlite.SQLite;

import com.facebook.internal.Utility;
import com.facebook.login.CustomTabLoginMethodHandler;
import com.facebook.login.DeviceAuthDialog$RequestState;
import com.facebook.login.DeviceAuthMethodHandler;
import com.facebook.login.GetTokenLoginMethodHandler;
import com.facebook.login.InstagramAppLoginMethodHandler;
import com.facebook.login.KatanaProxyLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginClient$Request;
import com.facebook.login.LoginClient$Result;
import com.facebook.login.LoginMethodHandler;
import com.facebook.login.WebViewLoginMethodHandler;
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInRequest$GoogleIdTokenRequestOptions;
import com.google.android.gms.auth.api.identity.BeginSignInRequest$PasskeyJsonRequestOptions;
import com.google.android.gms.auth.api.identity.BeginSignInRequest$PasskeysRequestOptions;
import com.google.android.gms.auth.api.identity.BeginSignInRequest$PasswordRequestOptions;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.ClearTokenRequest;
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.auth.api.identity.RevokeAccessRequest;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.identity.zbf;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.blockstore.DeleteBytesRequest;
import com.google.android.gms.auth.blockstore.RetrieveBytesResponse$BlockstoreData;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * One instance serves a single type. createFromParcel keeps all working values in locals, and the
 * only field is final, so one instance can decode many parcels in turn without carrying anything
 * from one call to the next.
 */
public final class zab implements Parcelable.Creator {
    /**
     * Selects the type for both createFromParcel and newArray. It is set once in the constructor,
     * so a creator built with 7 always yields LoginClient objects and LoginClient arrays. A value
     * above 28 or below 0 selects the DeleteBytesRequest branches.
     */
    public final int $r8$classId;

    public zab(int i) {
        this.$r8$classId = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // These locals are declared once and shared by several branches. Each branch returns
        // before another could run, so values never leak between types. A tagged field that is
        // absent from the parcel keeps its default here: an AuthorizationRequest with no id 11
        // field is built with number 0, and a BeginSignInResult with no id 1 field gets a null
        // PendingIntent.
        GoogleSignInAccount googleSignInAccount = null;
        int i = this.$r8$classId;
        boolean flag = false;
        BeginSignInRequest$PasskeyJsonRequestOptions passkeyJsonOptions = null;
        LinkedHashMap extraData = null;
        byte[] bytes = null;
        ArrayList stringList = null;
        LinkedHashMap loggingExtras = null;
        String text = null;
        int number = 0;
        ArrayList scopeList = null;
        switch (i) {
            case 0: {
                // The returned value is an absolute parcel position, compared with dataPosition
                // below. Reading stops once that end is reached, so the fields of whatever object
                // follows in the parcel are not consumed by this record.
                int end = SQLite.validateObjectHeader(parcel);
                long field8 = 0;
                String field2 = null;
                String field3 = null;
                String field4 = null;
                String field5 = null;
                Uri uri = null;
                String field7 = null;
                String field9 = null;
                ArrayList scopes = null;
                String field11 = null;
                String field12 = null;
                while (parcel.dataPosition() < end) {
                    // Each loop pass reads one field header. The full int is passed to every read
                    // helper, while the switch only needs the field id.
                    int header = parcel.readInt();
                    // Casting to char keeps the low 16 bits as the field id. For example, a header
                    // of 0x00080003 selects case 3, and the upper bits are left for the SQLite
                    // helpers to interpret.
                    switch ((char) header) {
                        // This record's ids start at 2. A field with id 1, like any other unlisted
                        // id, reaches the default case and is skipped.
                        case 2:
                            field2 = SQLite.createString(parcel, header);
                            break;
                        case 3:
                            field3 = SQLite.createString(parcel, header);
                            break;
                        case 4:
                            field4 = SQLite.createString(parcel, header);
                            break;
                        case 5:
                            field5 = SQLite.createString(parcel, header);
                            break;
                        case 6:
                            // The Uri is rebuilt through Uri.CREATOR. If the field never appears,
                            // it stays null.
                            uri = (Uri) SQLite.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case 7:
                            field7 = SQLite.createString(parcel, header);
                            break;
                        case 8:
                            // This is the record's only long field. It defaults to 0 when missing.
                            field8 = SQLite.readLong(parcel, header);
                            break;
                        case 9:
                            field9 = SQLite.createString(parcel, header);
                            break;
                        case 10:
                            // Elements of the scope list are rebuilt with Scope.CREATOR. If the
                            // field is absent, the list stays null rather than empty.
                            scopes = SQLite.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        case 11:
                            field11 = SQLite.createString(parcel, header);
                            break;
                        case 12:
                            field12 = SQLite.createString(parcel, header);
                            break;
                        // Unlisted ids are passed over rather than rejected, so a record carrying
                        // extra fields still decodes. Only ids 2 to 12 feed the constructor.
                        default:
                            SQLite.skipUnknownField(parcel, header);
                            break;
                    }
                }
                // This runs only after the loop has stopped at or past end, and it receives that
                // same bound, so the helper can compare where reading finished against the
                // declared record size.
                SQLite.ensureAtEnd(parcel, end);
                // Arguments follow the field ids 2 to 12 in order: the Uri from id 6 is fifth and
                // the long from id 8 is seventh.
                return new GoogleSignInAccount(field2, field3, field4, field5, uri, field7, field8, field9, scopes, field11, field12);
            }
            // This branch and ids 3 to 6 and 8 to 10 give the whole Parcel to the type's
            // constructor. That constructor alone sets the read order for those types.
            case 1:
                return new CustomTabLoginMethodHandler(parcel);
            case 2: {
                // This type is not tagged. Three strings and then two longs are read in a fixed
                // sequence, so the writer must produce exactly this order, and swapping any two
                // reads would put values into the wrong fields.
                DeviceAuthDialog$RequestState state = new DeviceAuthDialog$RequestState();
                state.authorizationUri = parcel.readString();
                state.userCode = parcel.readString();
                state.requestCode = parcel.readString();
                state.interval = parcel.readLong();
                state.lastPoll = parcel.readLong();
                return state;
            }
            case 3:
                return new DeviceAuthMethodHandler(parcel);
            case 4:
                return new GetTokenLoginMethodHandler(parcel);
            case 5:
                return new InstagramAppLoginMethodHandler(parcel);
            case 6:
                return new KatanaProxyLoginMethodHandler(parcel);
            case 7: {
                // LoginClient is also read without field ids. Its pieces come in a fixed order:
                // the handler array, the current index, the pending request and then two string
                // maps.
                LoginClient loginClient = new LoginClient();
                // This holds -1 only until the index is read from the parcel a few steps below.
                loginClient.currentHandler = -1;
                // LoginMethodHandler's class loader is used so that the concrete handler
                // subclasses stored in the array can be resolved while it is read.
                Parcelable[] parcelables = parcel.readParcelableArray(LoginMethodHandler.class.getClassLoader());
                // A null array is turned into an empty one. The loop then produces an empty
                // handlersToTry instead of failing on null.
                if (parcelables == null) {
                    parcelables = new Parcelable[0];
                }
                ArrayList handlers = new ArrayList();
                for (Parcelable parcelable : parcelables) {
                    // Entries that are null or not LoginMethodHandler instances are dropped. For
                    // example, a written array of three entries with one null yields a two-element
                    // handlersToTry.
                    if (!(parcelable instanceof LoginMethodHandler)) {
                        parcelable = null;
                    }
                    LoginMethodHandler loginMethodHandler = (LoginMethodHandler) parcelable;
                    if (loginMethodHandler != null) {
                        // Each kept handler gets a back-reference to the client being built. The
                        // handler is fully linked before the client is returned.
                        loginMethodHandler.loginClient = loginClient;
                    }
                    if (loginMethodHandler != null) {
                        handlers.add(loginMethodHandler);
                    }
                }
                // The filtered list becomes a LoginMethodHandler array. It is empty when nothing
                // survived the filter.
                loginClient.handlersToTry = (LoginMethodHandler[]) handlers.toArray(new LoginMethodHandler[0]);
                // This int is read only after the whole array, matching the fixed write order. It
                // replaces the -1 set earlier.
                loginClient.currentHandler = parcel.readInt();
                // The pending request is resolved with LoginClient$Request's class loader. It is
                // stored as returned, including null.
                loginClient.pendingRequest = (LoginClient$Request) parcel.readParcelable(LoginClient$Request.class.getClassLoader());
                // A null map leaves loggingExtras null. A non-null map is copied into a
                // LinkedHashMap, which keeps whatever order the returned HashMap iterates in.
                HashMap loggingExtrasMap = Utility.readNonnullStringMapFromParcel(parcel);
                if (loggingExtrasMap != null) {
                    loggingExtras = new LinkedHashMap(loggingExtrasMap);
                }
                loginClient.loggingExtras = loggingExtras;
                // The extra data map is read last and handled the same way: null stays null, and
                // anything else is copied into a LinkedHashMap.
                HashMap extraDataMap = Utility.readNonnullStringMapFromParcel(parcel);
                if (extraDataMap != null) {
                    extraData = new LinkedHashMap(extraDataMap);
                }
                loginClient.extraData = extraData;
                return loginClient;
            }
            case 8:
                return new LoginClient$Request(parcel);
            case 9:
                return new LoginClient$Result(parcel);
            case 10:
                return new WebViewLoginMethodHandler(parcel);
            case 11: {
                // This AuthorizationRequest record uses ids 1 to 11. Booleans from ids 3, 4, 8 and
                // 10 default to false, and the int from id 11 goes into the shared number, which
                // defaults to 0.
                int end = SQLite.validateObjectHeader(parcel);
                boolean field3 = false;
                boolean field4 = false;
                boolean field8 = false;
                boolean field10 = false;
                ArrayList<Scope> scopes = null;
                String field2 = null;
                Account account = null;
                String field6 = null;
                String field7 = null;
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            // Scopes come first in this record. The list is null when id 1 is
                            // missing.
                            scopes = SQLite.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        case 2:
                            field2 = SQLite.createString(parcel, header);
                            break;
                        case 3:
                            field3 = SQLite.readBoolean(parcel, header);
                            break;
                        case 4:
                            field4 = SQLite.readBoolean(parcel, header);
                            break;
                        case 5:
                            // The Account is rebuilt through Account.CREATOR. It stays null if id
                            // 5 never appears.
                            account = (Account) SQLite.createParcelable(parcel, header, Account.CREATOR);
                            break;
                        case 6:
                            field6 = SQLite.createString(parcel, header);
                            break;
                        case 7:
                            field7 = SQLite.createString(parcel, header);
                            break;
                        case 8:
                            field8 = SQLite.readBoolean(parcel, header);
                            break;
                        case 9:
                            bundle = SQLite.createBundle(parcel, header);
                            break;
                        case 10:
                            field10 = SQLite.readBoolean(parcel, header);
                            break;
                        case 11:
                            // The int from id 11 is the last constructor argument.
                            number = SQLite.readInt(parcel, header);
                            break;
                        default:
                            SQLite.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                // The constructor takes values in id order 1 to 11. The Account from id 5 sits
                // between the two leading booleans and the two strings.
                return new AuthorizationRequest(scopes, field2, field3, field4, account, field6, field7, field8, bundle, field10, number);
            }
            case 12: {
                // This AuthorizationResult record uses ids 1 to 7: three strings, a string list, a
                // nested account, a PendingIntent and a Bundle.
                int end = SQLite.validateObjectHeader(parcel);
                PendingIntent pendingIntent = null;
                String field1 = null;
                String field2 = null;
                String field3 = null;
                ArrayList<String> strings = null;
                GoogleSignInAccount account = null;
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            field1 = SQLite.createString(parcel, header);
                            break;
                        case 2:
                            field2 = SQLite.createString(parcel, header);
                            break;
                        case 3:
                            field3 = SQLite.createString(parcel, header);
                            break;
                        case 4:
                            // The string list is read as a single field. It is null when id 4 is
                            // absent.
                            strings = SQLite.createStringList(parcel, header);
                            break;
                        case 5:
                            // The nested account is decoded through GoogleSignInAccount.CREATOR,
                            // inside this record's bounds.
                            account = (GoogleSignInAccount) SQLite.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                            break;
                        case 6:
                            pendingIntent = (PendingIntent) SQLite.createParcelable(parcel, header, PendingIntent.CREATOR);
                            break;
                        case 7:
                            bundle = SQLite.createBundle(parcel, header);
                            break;
                        default:
                            SQLite.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                // The constructor order matches ids 1 to 7, with the PendingIntent from id 6
                // placed before the Bundle from id 7.
                return new AuthorizationResult(field1, field2, field3, strings, account, pendingIntent, bundle);
            }
            case 13: {
                // This BeginSignInRequest record nests four option objects, at ids 1, 2, 6 and 7.
                // Each is decoded by its own CREATOR, and an absent one is passed as null.
                int end = SQLite.validateObjectHeader(parcel);
                boolean field4 = false;
                boolean field8 = false;
                BeginSignInRequest$PasswordRequestOptions passwordOptions = null;
                BeginSignInRequest$GoogleIdTokenRequestOptions idTokenOptions = null;
                String field3 = null;
                BeginSignInRequest$PasskeysRequestOptions passkeysOptions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            passwordOptions = (BeginSignInRequest$PasswordRequestOptions) SQLite.createParcelable(parcel, header, BeginSignInRequest$PasswordRequestOptions.CREATOR);
                            break;
                        case 2:
                            idTokenOptions = (BeginSignInRequest$GoogleIdTokenRequestOptions) SQLite.createParcelable(parcel, header, BeginSignInRequest$GoogleIdTokenRequestOptions.CREATOR);
                            break;
                        case 3:
                            field3 = SQLite.createString(parcel, header);
                            break;
                        case 4:
                            field4 = SQLite.readBoolean(parcel, header);
                            break;
                        case 5:
                            // The int from id 5 goes into the shared number and defaults to 0.
                            number = SQLite.readInt(parcel, header);
                            break;
                        case 6:
                            passkeysOptions = (BeginSignInRequest$PasskeysRequestOptions) SQLite.createParcelable(parcel, header, BeginSignInRequest$PasskeysRequestOptions.CREATOR);
                            break;
                        case 7:
                            passkeyJsonOptions = (BeginSignInRequest$PasskeyJsonRequestOptions) SQLite.createParcelable(parcel, header, BeginSignInRequest$PasskeyJsonRequestOptions.CREATOR);
                            break;
                        case 8:
                            field8 = SQLite.readBoolean(parcel, header);
                            break;
                        default:
                            SQLite.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                // The constructor receives ids 1 to 8 in order. The passkey JSON options from id 7
                // use the local declared at the top of the method.
                return new BeginSignInRequest(passwordOptions, idTokenOptions, field3, field4, number, passkeysOptions, passkeyJsonOptions, field8);
            }
            case 14: {
                // BeginSignInResult has a single field. Any id other than 1 is skipped, and a
                // missing id 1 leaves the PendingIntent null.
                int end = SQLite.validateObjectHeader(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        SQLite.skipUnknownField(parcel, header);
                    } else {
                        pendingIntent = (PendingIntent) SQLite.createParcelable(parcel, header, PendingIntent.CREATOR);
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                return new BeginSignInResult(pendingIntent);
            }
            case 15: {
                // The zbf record holds a string at id 1 and a boolean at id 2. The boolean uses
                // the shared flag and defaults to false.
                int end = SQLite.validateObjectHeader(parcel);
                String field1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SQLite.skipUnknownField(parcel, header);
                        } else {
                            flag = SQLite.readBoolean(parcel, header);
                        }
                    } else {
                        field1 = SQLite.createString(parcel, header);
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                return new zbf(field1, flag);
            }
            case 16: {
                // ClearTokenRequest holds two strings at ids 1 and 2. Either one stays null when
                // it is missing.
                int end = SQLite.validateObjectHeader(parcel);
                String field1 = null;
                String field2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SQLite.skipUnknownField(parcel, header);
                        } else {
                            field2 = SQLite.createString(parcel, header);
                        }
                    } else {
                        field1 = SQLite.createString(parcel, header);
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                return new ClearTokenRequest(field1, field2);
            }
            case 17: {
                // GetSignInIntentRequest reads four strings, a boolean, an int and, at id 7, a
                // list of zbf elements rebuilt with zbf.CREATOR.
                int end = SQLite.validateObjectHeader(parcel);
                boolean field5 = false;
                String field1 = null;
                String field2 = null;
                String field3 = null;
                String field4 = null;
                ArrayList<zbf> typedList = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            field1 = SQLite.createString(parcel, header);
                            break;
                        case 2:
                            field2 = SQLite.createString(parcel, header);
                            break;
                        case 3:
                            field3 = SQLite.createString(parcel, header);
                            break;
                        case 4:
                            field4 = SQLite.createString(parcel, header);
                            break;
                        case 5:
                            field5 = SQLite.readBoolean(parcel, header);
                            break;
                        case 6:
                            // The int from id 6 uses the shared number and defaults to 0.
                            number = SQLite.readInt(parcel, header);
                            break;
                        case 7:
                            typedList = SQLite.createTypedList(parcel, header, zbf.CREATOR);
                            break;
                        default:
                            SQLite.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                return new GetSignInIntentRequest(field1, field2, field3, field4, field5, number, typedList);
            }
            case 18: {
                // GoogleIdTokenRequestOptions uses ids 1 to 9. Booleans sit at ids 1, 4 and 7, and
                // id 8 holds a zbf list.
                int end = SQLite.validateObjectHeader(parcel);
                boolean field1 = false;
                boolean field4 = false;
                boolean field7 = false;
                String field2 = null;
                String field3 = null;
                String field5 = null;
                ArrayList<String> strings = null;
                ArrayList<zbf> typedList = null;
                String field9 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            field1 = SQLite.readBoolean(parcel, header);
                            break;
                        case 2:
                            field2 = SQLite.createString(parcel, header);
                            break;
                        case 3:
                            field3 = SQLite.createString(parcel, header);
                            break;
                        case 4:
                            field4 = SQLite.readBoolean(parcel, header);
                            break;
                        case 5:
                            field5 = SQLite.createString(parcel, header);
                            break;
                        case 6:
                            strings = SQLite.createStringList(parcel, header);
                            break;
                        case 7:
                            field7 = SQLite.readBoolean(parcel, header);
                            break;
                        case 8:
                            typedList = SQLite.createTypedList(parcel, header, zbf.CREATOR);
                            break;
                        case 9:
                            field9 = SQLite.createString(parcel, header);
                            break;
                        default:
                            SQLite.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                // Constructor arguments follow ids 1 to 9 exactly, so a new field id must also be
                // placed correctly in this call.
                return new BeginSignInRequest$GoogleIdTokenRequestOptions(field1, field2, field3, field4, field5, strings, field7, typedList, field9);
            }
            case 19: {
                // PasskeyJsonRequestOptions reads a boolean at id 1 and a string at id 2. The
                // constructor takes the string first, the reverse of id order.
                int end = SQLite.validateObjectHeader(parcel);
                String field2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SQLite.skipUnknownField(parcel, header);
                        } else {
                            field2 = SQLite.createString(parcel, header);
                        }
                    } else {
                        flag = SQLite.readBoolean(parcel, header);
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                return new BeginSignInRequest$PasskeyJsonRequestOptions(field2, flag);
            }
            case 20: {
                // PasskeysRequestOptions stores a boolean at id 1, a byte array at id 2 and a
                // string at id 3. The constructor takes them as id 3, id 1, id 2.
                int end = SQLite.validateObjectHeader(parcel);
                String field3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                SQLite.skipUnknownField(parcel, header);
                            } else {
                                field3 = SQLite.createString(parcel, header);
                            }
                        } else {
                            // The byte array uses the shared bytes local. It is null when id 2 is
                            // missing.
                            bytes = SQLite.createByteArray(parcel, header);
                        }
                    } else {
                        flag = SQLite.readBoolean(parcel, header);
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                return new BeginSignInRequest$PasskeysRequestOptions(field3, flag, bytes);
            }
            case 21: {
                // PasswordRequestOptions carries only the boolean at id 1. An empty record
                // therefore builds an instance with false.
                int end = SQLite.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        SQLite.skipUnknownField(parcel, header);
                    } else {
                        flag = SQLite.readBoolean(parcel, header);
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                return new BeginSignInRequest$PasswordRequestOptions(flag);
            }
            case 22: {
                // RevokeAccessRequest reads a Scope list at id 1, an Account at id 2 and a string
                // at id 3. The list uses the shared scopeList.
                int end = SQLite.validateObjectHeader(parcel);
                Account account = null;
                String field3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                SQLite.skipUnknownField(parcel, header);
                            } else {
                                field3 = SQLite.createString(parcel, header);
                            }
                        } else {
                            account = (Account) SQLite.createParcelable(parcel, header, Account.CREATOR);
                        }
                    } else {
                        scopeList = SQLite.createTypedList(parcel, header, Scope.CREATOR);
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                return new RevokeAccessRequest(scopeList, account, field3);
            }
            case 23: {
                // SignInCredential reads strings at ids 1 to 4 and 6 to 8, a Uri at id 5 and a
                // PublicKeyCredential at id 9. Arguments follow id order.
                int end = SQLite.validateObjectHeader(parcel);
                String field1 = null;
                String field2 = null;
                String field3 = null;
                String field4 = null;
                Uri uri = null;
                String field6 = null;
                String field7 = null;
                String field8 = null;
                PublicKeyCredential publicKeyCredential = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            field1 = SQLite.createString(parcel, header);
                            break;
                        case 2:
                            field2 = SQLite.createString(parcel, header);
                            break;
                        case 3:
                            field3 = SQLite.createString(parcel, header);
                            break;
                        case 4:
                            field4 = SQLite.createString(parcel, header);
                            break;
                        case 5:
                            uri = (Uri) SQLite.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case 6:
                            field6 = SQLite.createString(parcel, header);
                            break;
                        case 7:
                            field7 = SQLite.createString(parcel, header);
                            break;
                        case 8:
                            field8 = SQLite.createString(parcel, header);
                            break;
                        case 9:
                            // The PublicKeyCredential is decoded by its own CREATOR. It stays null
                            // when id 9 is absent.
                            publicKeyCredential = (PublicKeyCredential) SQLite.createParcelable(parcel, header, PublicKeyCredential.CREATOR);
                            break;
                        default:
                            SQLite.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                return new SignInCredential(field1, field2, field3, field4, uri, field6, field7, field8, publicKeyCredential);
            }
            case 24: {
                // GoogleSignInOptionsExtensionParcelable has ints at ids 1 and 2 and a Bundle at
                // id 3. Missing ints default to 0, and a missing Bundle stays null.
                int end = SQLite.validateObjectHeader(parcel);
                int field1 = 0;
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                SQLite.skipUnknownField(parcel, header);
                            } else {
                                bundle = SQLite.createBundle(parcel, header);
                            }
                        } else {
                            // The second int uses the shared number and becomes the middle
                            // constructor argument.
                            number = SQLite.readInt(parcel, header);
                        }
                    } else {
                        field1 = SQLite.readInt(parcel, header);
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                return new GoogleSignInOptionsExtensionParcelable(field1, number, bundle);
            }
            case 25: {
                // SignInConfiguration only takes ids 2 and 5. Ids 1, 3 and 4, like all others, are
                // skipped.
                int end = SQLite.validateObjectHeader(parcel);
                String field2 = null;
                GoogleSignInOptions googleSignInOptions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 5) {
                            SQLite.skipUnknownField(parcel, header);
                        } else {
                            // The nested GoogleSignInOptions is decoded through its CREATOR,
                            // within this record's end bound.
                            googleSignInOptions = (GoogleSignInOptions) SQLite.createParcelable(parcel, header, GoogleSignInOptions.CREATOR);
                        }
                    } else {
                        field2 = SQLite.createString(parcel, header);
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                return new SignInConfiguration(field2, googleSignInOptions);
            }
            case 26: {
                // GoogleSignInOptions uses ids 1 to 10. The int from id 1 goes into number, and
                // the string from id 10 goes into the shared text.
                int end = SQLite.validateObjectHeader(parcel);
                ArrayList scopes = null;
                ArrayList extensions = null;
                String field7 = null;
                String field8 = null;
                Account account = null;
                boolean field4 = false;
                boolean field5 = false;
                boolean field6 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            number = SQLite.readInt(parcel, header);
                            break;
                        case 2:
                            scopes = SQLite.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        case 3:
                            account = (Account) SQLite.createParcelable(parcel, header, Account.CREATOR);
                            break;
                        case 4:
                            field4 = SQLite.readBoolean(parcel, header);
                            break;
                        case 5:
                            field5 = SQLite.readBoolean(parcel, header);
                            break;
                        case 6:
                            field6 = SQLite.readBoolean(parcel, header);
                            break;
                        case 7:
                            field7 = SQLite.createString(parcel, header);
                            break;
                        case 8:
                            field8 = SQLite.createString(parcel, header);
                            break;
                        case 9:
                            // Extensions are gathered as a typed list here. They are handed to zam
                            // before construction instead of being passed directly.
                            extensions = SQLite.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                            break;
                        case 10:
                            text = SQLite.createString(parcel, header);
                            break;
                        default:
                            SQLite.skipUnknownField(parcel, header);
                            break;
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                // Arguments follow ids 1 to 10, except that the extension list from id 9 is given
                // to GoogleSignInOptions.zam first, and that call's result is what the constructor
                // receives.
                return new GoogleSignInOptions(number, scopes, account, field4, field5, field6, field7, field8, GoogleSignInOptions.zam(extensions), text);
            }
            case 27: {
                int end = SQLite.validateObjectHeader(parcel);
                // Unlike the other branches, these two strings start as empty strings rather than
                // null, so a SignInAccount missing id 4 or 8 still gets non-null strings for them.
                String field4 = "";
                String field8 = "";
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 4) {
                        if (fieldId != 7) {
                            if (fieldId != 8) {
                                SQLite.skipUnknownField(parcel, header);
                            } else {
                                field8 = SQLite.createString(parcel, header);
                            }
                        } else {
                            // The nested account from id 7 uses the googleSignInAccount local
                            // declared at the top of the method. It stays null if absent.
                            googleSignInAccount = (GoogleSignInAccount) SQLite.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                        }
                    } else {
                        field4 = SQLite.createString(parcel, header);
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                // Only ids 4, 7 and 8 are read. Lower and intermediate ids are skipped.
                return new SignInAccount(field4, googleSignInAccount, field8);
            }
            case 28: {
                // BlockstoreData stores a byte array at id 1 and a string at id 2. The constructor
                // takes the string first.
                int end = SQLite.validateObjectHeader(parcel);
                String field2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SQLite.skipUnknownField(parcel, header);
                        } else {
                            field2 = SQLite.createString(parcel, header);
                        }
                    } else {
                        // The byte array uses the shared bytes local. It is null when id 1 never
                        // appears.
                        bytes = SQLite.createByteArray(parcel, header);
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                return new RetrieveBytesResponse$BlockstoreData(field2, bytes);
            }
            default: {
                // The default branch handles every id outside 0 to 28. It builds
                // DeleteBytesRequest from a string list at id 1 and a boolean at id 2.
                int end = SQLite.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            SQLite.skipUnknownField(parcel, header);
                        } else {
                            flag = SQLite.readBoolean(parcel, header);
                        }
                    } else {
                        stringList = SQLite.createStringList(parcel, header);
                    }
                }
                SQLite.ensureAtEnd(parcel, end);
                // A record holding neither field yields a null list and false.
                return new DeleteBytesRequest(stringList, flag);
            }
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // This switch must map each id to the same type as createFromParcel. Otherwise an array
        // would not match the objects the creator builds, for example id 12 must give
        // AuthorizationResult in both places.
        switch (this.$r8$classId) {
            case 0:
                return new GoogleSignInAccount[i];
            case 1:
                return new CustomTabLoginMethodHandler[i];
            case 2:
                return new DeviceAuthDialog$RequestState[i];
            case 3:
                return new DeviceAuthMethodHandler[i];
            case 4:
                return new GetTokenLoginMethodHandler[i];
            case 5:
                return new InstagramAppLoginMethodHandler[i];
            case 6:
                return new KatanaProxyLoginMethodHandler[i];
            case 7:
                return new LoginClient[i];
            case 8:
                return new LoginClient$Request[i];
            case 9:
                return new LoginClient$Result[i];
            case 10:
                return new WebViewLoginMethodHandler[i];
            case 11:
                return new AuthorizationRequest[i];
            case 12:
                return new AuthorizationResult[i];
            case 13:
                return new BeginSignInRequest[i];
            case 14:
                return new BeginSignInResult[i];
            case 15:
                return new zbf[i];
            case 16:
                return new ClearTokenRequest[i];
            case 17:
                return new GetSignInIntentRequest[i];
            case 18:
                return new BeginSignInRequest$GoogleIdTokenRequestOptions[i];
            case 19:
                return new BeginSignInRequest$PasskeyJsonRequestOptions[i];
            case 20:
                return new BeginSignInRequest$PasskeysRequestOptions[i];
            case 21:
                return new BeginSignInRequest$PasswordRequestOptions[i];
            case 22:
                return new RevokeAccessRequest[i];
            case 23:
                return new SignInCredential[i];
            case 24:
                return new GoogleSignInOptionsExtensionParcelable[i];
            case 25:
                return new SignInConfiguration[i];
            case 26:
                return new GoogleSignInOptions[i];
            case 27:
                return new SignInAccount[i];
            case 28:
                return new RetrieveBytesResponse$BlockstoreData[i];
            default:
                // Any id outside 0 to 28 gets a DeleteBytesRequest array, matching the default
                // branch of createFromParcel.
                return new DeleteBytesRequest[i];
        }
    }
}
