/*
 * Builds parcelable objects for twelve numbered types plus a ParcelImpl fallback, and writes a
 * ServiceRequest back out. Each creator instance is bound to one type number at construction, and
 * newArray and createFromParcel must agree case by case on which class that number means. Most
 * readers walk a tagged field stream: a loop reads a header int, takes its low 16 bits as the
 * field id, reads the value with a helper given the full header, and stops once the parcel
 * position reaches a bound taken first. writeServiceRequest emits the same ids that type 11 reads,
 * so the two must change together.
 */
package billing.cert;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.play_billing.r1_2;

import service.ServiceResponse;
import service.ServiceFeature;
import service.ServiceRequest;
import service.ResolveParams;
import service.ConnectionOptions;
import service.FeatureList;

import parcel.ParcelWriter;

import result.IntentResult;
import result.SenderIntent;

import java.util.ArrayList;

public final class ParcelCreator implements Parcelable.Creator {

    // Selects which parcelable type this creator builds.
    public final int type;

    /**
     * Any value outside 0 to 11, negatives included, reaches the ParcelImpl branch in both
     * newArray and createFromParcel.
     */
    public ParcelCreator(int i) {
        this.type = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Each case returns an array of length i of the same class that createFromParcel builds
        // for that number, so adding a type means adding it to both switches with the same number.
        switch (this.type) {
            case 0:
                return new StatusDetail[i];
            case 1:
                return new Token[i];
            case 2:
                return new Scope[i];
            case 3:
                return new Status[i];
            case 4:
                return new IntentResult[i];
            case 5:
                return new SenderIntent[i];
            case 6:
                return new FeatureList[i];
            case 7:
                return new ServiceFeature[i];
            case 8:
                return new ConnectionOptions[i];
            case 9:
                return new ServiceResponse[i];
            case 10:
                return new ResolveParams[i];
            case 11:
                return new ServiceRequest[i];
            default:
                return new ParcelImpl[i];
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Declared above the switch because all cases share one block scope; mark is a saved
        // position in types 6 and 9 but the loop bound in type 11, and end is the bound for types
        // 7 and 10.
        int mark;
        int end;
        switch (this.type) {
            case 0:
                // The value from w0 is the exclusive limit for the parcel position: fields are
                // read until dataPosition reaches it.
                int detailEnd = r1_2.w0(parcel);
                PendingIntent pendingIntent = null;
                String str = null;
                // Absent fields keep these defaults, zero for both ints and null for the
                // PendingIntent and the string.
                int i = 0;
                int i2 = 0;
                while (parcel.dataPosition() < detailEnd) {
                    int readInt = parcel.readInt();
                    // Only the low 16 bits choose the field; a header of 0x00040002 gives c equal
                    // to 2, yet the whole header is still passed to the helper.
                    char c = (char) readInt;
                    if (c == 1) {
                        // If an id appears twice, the later value overwrites the earlier one, here
                        // and in every loop below.
                        i = r1_2.k0(parcel, readInt);
                    } else if (c == 2) {
                        i2 = r1_2.k0(parcel, readInt);
                    } else if (c == 3) {
                        pendingIntent = (PendingIntent) r1_2.u(parcel, readInt, PendingIntent.CREATOR);
                    } else if (c != 4) {
                        // Every id other than 1 to 4 is handed to r0 with its full header.
                        r1_2.r0(parcel, readInt);
                    } else {
                        str = r1_2.v(parcel, readInt);
                    }
                }
                r1_2.P(parcel, detailEnd);
                // Arguments follow field ids 1 to 4 in order.
                return new StatusDetail(i, i2, pendingIntent, str);
            case 1:
                int tokenEnd = r1_2.w0(parcel);
                String str2 = null;
                // Starts at -1, so a token with no field 3 reports -1 rather than 0.
                long j = -1;
                int i3 = 0;
                while (parcel.dataPosition() < tokenEnd) {
                    int readInt2 = parcel.readInt();
                    char c2 = (char) readInt2;
                    if (c2 == 1) {
                        str2 = r1_2.v(parcel, readInt2);
                    } else if (c2 == 2) {
                        i3 = r1_2.k0(parcel, readInt2);
                    } else if (c2 != 3) {
                        r1_2.r0(parcel, readInt2);
                    } else {
                        // The 8 passed here matches the eight bytes that readLong then consumes.
                        r1_2.D0(parcel, readInt2, 8);
                        j = parcel.readLong();
                    }
                }
                r1_2.P(parcel, tokenEnd);
                return new Token(j, str2, i3);
            case 2:
                int scopeEnd = r1_2.w0(parcel);
                String str3 = null;
                int i4 = 0;
                while (parcel.dataPosition() < scopeEnd) {
                    int readInt3 = parcel.readInt();
                    char c3 = (char) readInt3;
                    if (c3 == 1) {
                        i4 = r1_2.k0(parcel, readInt3);
                    } else if (c3 != 2) {
                        r1_2.r0(parcel, readInt3);
                    } else {
                        str3 = r1_2.v(parcel, readInt3);
                    }
                }
                r1_2.P(parcel, scopeEnd);
                // The string from field 2 is passed first and the int from field 1 second, unlike
                // the read order.
                return new Scope(str3, i4);
            case 3:
                int statusEnd = r1_2.w0(parcel);
                int i5 = 0;
                String str4 = null;
                PendingIntent pendingIntent2 = null;
                StatusDetail statusDetail = null;
                while (parcel.dataPosition() < statusEnd) {
                    int readInt4 = parcel.readInt();
                    char c4 = (char) readInt4;
                    if (c4 == 1) {
                        i5 = r1_2.k0(parcel, readInt4);
                    } else if (c4 == 2) {
                        str4 = r1_2.v(parcel, readInt4);
                    } else if (c4 == 3) {
                        pendingIntent2 = (PendingIntent) r1_2.u(parcel, readInt4, PendingIntent.CREATOR);
                    } else if (c4 != 4) {
                        r1_2.r0(parcel, readInt4);
                    } else {
                        // Field 4 nests a StatusDetail read through StatusDetail.CREATOR rather
                        // than by this creator directly.
                        statusDetail = (StatusDetail) r1_2.u(parcel, readInt4, StatusDetail.CREATOR);
                    }
                }
                r1_2.P(parcel, statusEnd);
                return new Status(i5, str4, pendingIntent2, statusDetail);
            case 4:
                // getClass on a null parcel throws NullPointerException before anything is read.
                parcel.getClass();
                // No field framing here: the first int is the result value, then a presence int
                // where 0 means no Intent and any other value means an Intent follows. The ints 7
                // and 0 give an IntentResult holding null and 7.
                int readInt5 = parcel.readInt();
                Intent intent = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
                // The intent goes first and the earlier-read int second.
                return new IntentResult(intent, readInt5);
            case 5:
                parcel.getClass();
                // getClass on the result throws NullPointerException if the parcel held a null
                // IntentSender; the Intent read next may stay null.
                IntentSender intentSender = (IntentSender) parcel.readParcelable(IntentSender.class.getClassLoader());
                intentSender.getClass();
                // Java evaluates arguments left to right, so the IntentSender, the Intent and then
                // the two ints are read in parameter order; reordering these arguments changes
                // what is read from where.
                return new SenderIntent(intentSender, (Intent) parcel.readParcelable(Intent.class.getClassLoader()), parcel.readInt(), parcel.readInt());
            case 6:
                int listEnd = r1_2.w0(parcel);
                ArrayList arrayList = null;
                int i6 = 0;
                while (parcel.dataPosition() < listEnd) {
                    int readInt6 = parcel.readInt();
                    char c5 = (char) readInt6;
                    if (c5 == 1) {
                        i6 = r1_2.k0(parcel, readInt6);
                    } else if (c5 != 2) {
                        r1_2.r0(parcel, readInt6);
                    } else {
                        // The helper result is used as a byte length: zero leaves the list null;
                        // otherwise the list is read and the position forced to the saved start
                        // plus that length. With a start of 100 and a length of 24, reading
                        // resumes at 124 whatever the list read consumed.
                        int size = r1_2.m0(parcel, readInt6);
                        mark = parcel.dataPosition();
                        if (size != 0) {
                            ArrayList createTypedArrayList = parcel.createTypedArrayList(ServiceFeature.CREATOR);
                            parcel.setDataPosition(mark + size);
                            arrayList = createTypedArrayList;
                        } else {
                            arrayList = null;
                        }
                    }
                }
                r1_2.P(parcel, listEnd);
                // The list is null when field 2 was absent or had length zero.
                return new FeatureList(i6, arrayList);
            case 7:
                end = r1_2.w0(parcel);
                String str5 = null;
                String str6 = null;
                // Absent fields default to zero or null, except field 9, which defaults to -1.
                long j2 = 0;
                long j3 = 0;
                int i7 = 0;
                int i8 = 0;
                int i9 = 0;
                int i10 = 0;
                int i11 = -1;
                while (parcel.dataPosition() < end) {
                    int readInt7 = parcel.readInt();
                    switch ((char) readInt7) {
                        case 1:
                            i7 = r1_2.k0(parcel, readInt7);
                            break;
                        case 2:
                            i8 = r1_2.k0(parcel, readInt7);
                            break;
                        case 3:
                            i9 = r1_2.k0(parcel, readInt7);
                            break;
                        case 4:
                            r1_2.D0(parcel, readInt7, 8);
                            j2 = parcel.readLong();
                            break;
                        case 5:
                            r1_2.D0(parcel, readInt7, 8);
                            j3 = parcel.readLong();
                            break;
                        case 6:
                            str5 = r1_2.v(parcel, readInt7);
                            break;
                        case 7:
                            str6 = r1_2.v(parcel, readInt7);
                            break;
                        // '\b' and '\t' are the char values 8 and 9, so these branches handle
                        // field ids 8 and 9.
                        case '\b':
                            i10 = r1_2.k0(parcel, readInt7);
                            break;
                        case '\t':
                            i11 = r1_2.k0(parcel, readInt7);
                            break;
                        default:
                            r1_2.r0(parcel, readInt7);
                            break;
                    }
                }
                r1_2.P(parcel, end);
                // Arguments follow field ids 1 to 9 in order.
                return new ServiceFeature(i7, i8, i9, j2, j3, str5, str6, i10, i11);
            case 8:
                // Ids 2 and 3 hold booleans read through i0; ids 1, 4 and 5 hold ints.
                int optionsEnd = r1_2.w0(parcel);
                int i12 = 0;
                boolean flag = false;
                boolean flag2 = false;
                int i13 = 0;
                int i14 = 0;
                while (parcel.dataPosition() < optionsEnd) {
                    int readInt8 = parcel.readInt();
                    char c6 = (char) readInt8;
                    if (c6 == 1) {
                        i12 = r1_2.k0(parcel, readInt8);
                    } else if (c6 == 2) {
                        flag = r1_2.i0(parcel, readInt8);
                    } else if (c6 == 3) {
                        flag2 = r1_2.i0(parcel, readInt8);
                    } else if (c6 == 4) {
                        i13 = r1_2.k0(parcel, readInt8);
                    } else if (c6 != 5) {
                        r1_2.r0(parcel, readInt8);
                    } else {
                        i14 = r1_2.k0(parcel, readInt8);
                    }
                }
                r1_2.P(parcel, optionsEnd);
                // Arguments follow field ids 1 to 5 in order.
                return new ConnectionOptions(i12, flag, flag2, i13, i14);
            case 9:
                int responseEnd = r1_2.w0(parcel);
                Bundle bundle = null;
                ResolveParams resolveParams = null;
                Token[] tokenArr = null;
                int i15 = 0;
                while (parcel.dataPosition() < responseEnd) {
                    int readInt9 = parcel.readInt();
                    char c7 = (char) readInt9;
                    if (c7 == 1) {
                        // Same length-framed pattern as the list above: length zero leaves bundle
                        // null, otherwise the position is reset to the saved start plus the length
                        // after readBundle.
                        int bundleSize = r1_2.m0(parcel, readInt9);
                        mark = parcel.dataPosition();
                        if (bundleSize != 0) {
                            bundle = parcel.readBundle();
                            parcel.setDataPosition(mark + bundleSize);
                        } else {
                            bundle = null;
                        }
                    } else if (c7 == 2) {
                        // Field 2 is a Token array read through Token.CREATOR.
                        tokenArr = (Token[]) r1_2.w(parcel, readInt9, Token.CREATOR);
                    } else if (c7 == 3) {
                        i15 = r1_2.k0(parcel, readInt9);
                    } else if (c7 != 4) {
                        r1_2.r0(parcel, readInt9);
                    } else {
                        resolveParams = (ResolveParams) r1_2.u(parcel, readInt9, ResolveParams.CREATOR);
                    }
                }
                r1_2.P(parcel, responseEnd);
                // Built empty and filled by assignment: field 1 goes to extras, field 2 to
                // features, field 3 to code and field 4 to resolveParams, each staying null or
                // zero when absent.
                ServiceResponse serviceResponse = new ServiceResponse();
                serviceResponse.extras = bundle;
                serviceResponse.features = tokenArr;
                serviceResponse.code = i15;
                serviceResponse.resolveParams = resolveParams;
                return serviceResponse;
            case 10:
                end = r1_2.w0(parcel);
                ConnectionOptions connectionOptions = null;
                int[] iArr = null;
                int[] iArr2 = null;
                boolean flag3 = false;
                boolean flag4 = false;
                int i16 = 0;
                // Ids 1 to 3 and 5 hold a nested ConnectionOptions, two booleans and an int; ids 4
                // and 6 hold int arrays.
                while (parcel.dataPosition() < end) {
                    int readInt10 = parcel.readInt();
                    switch ((char) readInt10) {
                        case 1:
                            connectionOptions = (ConnectionOptions) r1_2.u(parcel, readInt10, ConnectionOptions.CREATOR);
                            break;
                        case 2:
                            flag3 = r1_2.i0(parcel, readInt10);
                            break;
                        case 3:
                            flag4 = r1_2.i0(parcel, readInt10);
                            break;
                        case 4:
                            // Both int arrays use the length-framed pattern, so a length of zero
                            // yields null rather than an empty array.
                            int arraySize = r1_2.m0(parcel, readInt10);
                            int dataPosition = parcel.dataPosition();
                            if (arraySize == 0) {
                                iArr = null;
                                break;
                            } else {
                                iArr = parcel.createIntArray();
                                parcel.setDataPosition(dataPosition + arraySize);
                                break;
                            }
                        case 5:
                            i16 = r1_2.k0(parcel, readInt10);
                            break;
                        case 6:
                            int arraySize2 = r1_2.m0(parcel, readInt10);
                            int dataPosition2 = parcel.dataPosition();
                            if (arraySize2 == 0) {
                                iArr2 = null;
                                break;
                            } else {
                                iArr2 = parcel.createIntArray();
                                parcel.setDataPosition(dataPosition2 + arraySize2);
                                break;
                            }
                        default:
                            r1_2.r0(parcel, readInt10);
                            break;
                    }
                }
                r1_2.P(parcel, end);
                // Arguments follow field ids 1 to 6 in order.
                return new ResolveParams(connectionOptions, flag3, flag4, iArr, i16, iArr2);
            case 11:
                // Here mark holds the loop bound, not a saved position.
                mark = r1_2.w0(parcel);
                // With no field 7 the request gets this empty Bundle, while a field 7 of length
                // zero replaces it with null.
                Bundle bundle2 = new Bundle();
                // Scopes and both feature arrays fall back to the shared ServiceRequest constants
                // when their fields are absent.
                Scope[] scopeArr = ServiceRequest.DEFAULT_SCOPES;
                Token[] tokenArr2 = ServiceRequest.DEFAULT_FEATURES;
                String str7 = null;
                IBinder iBinder = null;
                Account account = null;
                String str8 = null;
                int i17 = 0;
                int i18 = 0;
                int i19 = 0;
                boolean flag5 = false;
                int i20 = 0;
                boolean flag6 = false;
                // Copied before the loop, so when field 11 is missing tokenArr3 holds
                // DEFAULT_FEATURES, not whatever field 10 supplied.
                Token[] tokenArr3 = tokenArr2;
                while (parcel.dataPosition() < mark) {
                    int readInt11 = parcel.readInt();
                    // No branch handles id 9, so a header with that id goes to the default branch,
                    // matching writeServiceRequest, which never writes id 9.
                    switch ((char) readInt11) {
                        case 1:
                            i17 = r1_2.k0(parcel, readInt11);
                            break;
                        case 2:
                            i18 = r1_2.k0(parcel, readInt11);
                            break;
                        case 3:
                            i19 = r1_2.k0(parcel, readInt11);
                            break;
                        case 4:
                            str7 = r1_2.v(parcel, readInt11);
                            break;
                        case 5:
                            // Length-framed like the bundles: length zero leaves the binder null,
                            // otherwise the position is reset to the saved start plus the length.
                            int binderSize = r1_2.m0(parcel, readInt11);
                            int dataPosition3 = parcel.dataPosition();
                            if (binderSize == 0) {
                                iBinder = null;
                                break;
                            } else {
                                iBinder = parcel.readStrongBinder();
                                parcel.setDataPosition(dataPosition3 + binderSize);
                                break;
                            }
                        case 6:
                            scopeArr = (Scope[]) r1_2.w(parcel, readInt11, Scope.CREATOR);
                            break;
                        case 7:
                            int bundleSize2 = r1_2.m0(parcel, readInt11);
                            int dataPosition4 = parcel.dataPosition();
                            if (bundleSize2 == 0) {
                                bundle2 = null;
                                break;
                            } else {
                                bundle2 = parcel.readBundle();
                                parcel.setDataPosition(dataPosition4 + bundleSize2);
                                break;
                            }
                        // '\b', '\n', '\f' and '\r' are the char values 8, 10, 12 and 13, so these
                        // branches handle those field ids.
                        case '\b':
                            account = (Account) r1_2.u(parcel, readInt11, Account.CREATOR);
                            break;
                        case '\n':
                            tokenArr2 = (Token[]) r1_2.w(parcel, readInt11, Token.CREATOR);
                            break;
                        case 11:
                            tokenArr3 = (Token[]) r1_2.w(parcel, readInt11, Token.CREATOR);
                            break;
                        case '\f':
                            flag5 = r1_2.i0(parcel, readInt11);
                            break;
                        case '\r':
                            i20 = r1_2.k0(parcel, readInt11);
                            break;
                        case 14:
                            flag6 = r1_2.i0(parcel, readInt11);
                            break;
                        case 15:
                            str8 = r1_2.v(parcel, readInt11);
                            break;
                        default:
                            r1_2.r0(parcel, readInt11);
                            break;
                    }
                }
                r1_2.P(parcel, mark);
                // Arguments follow field ids 1 to 8 and 10 to 15 in order.
                return new ServiceRequest(i17, i18, i19, str7, iBinder, scopeArr, bundle2, account, tokenArr2, tokenArr3, flag5, i20, flag6, str8);
            default:
                // The fallback hands the whole parcel to ParcelImpl's constructor without reading
                // any header here.
                return new ParcelImpl(parcel);
        }
    }

    /**
     * Writes the fields that type 11 of createFromParcel reads, under the same ids, inside an
     * outer header whose start from beginHeader is later passed to finishHeader. The flags value i
     * is passed on to every typed array and parcelable write.
     */
    public static void writeServiceRequest(ServiceRequest serviceRequest, Parcel parcel, int i) {
        int start = ParcelWriter.beginHeader(parcel, 20293);
        // Each fixed int field gets a header with its id and 4, the byte count that writeInt then
        // emits.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(serviceRequest.version);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(serviceRequest.serviceId);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(serviceRequest.clientVersion);
        ParcelWriter.writeString(parcel, 4, serviceRequest.callingPackage);
        IBinder iBinder = serviceRequest.accountAccessor;
        // A null binder omits field 5, so the reader keeps its null default; a non-null one gets
        // its own beginHeader and finishHeader pair.
        if (iBinder != null) {
            int start2 = ParcelWriter.beginHeader(parcel, 5);
            parcel.writeStrongBinder(iBinder);
            ParcelWriter.finishHeader(parcel, start2);
        }
        ParcelWriter.writeTypedArray(parcel, 6, serviceRequest.scopes, i);
        Bundle bundle = serviceRequest.extras;
        // A null extras omits field 7, so the reader rebuilds it as an empty Bundle rather than
        // null.
        if (bundle != null) {
            int start3 = ParcelWriter.beginHeader(parcel, 7);
            parcel.writeBundle(bundle);
            ParcelWriter.finishHeader(parcel, start3);
        }
        ParcelWriter.writeParcelable(parcel, 8, serviceRequest.account, i);
        ParcelWriter.writeTypedArray(parcel, 10, serviceRequest.defaultFeatures, i);
        ParcelWriter.writeTypedArray(parcel, 11, serviceRequest.apiFeatures, i);
        // Booleans go out as the int 1 or 0 under ids 12 and 14, and an int request id goes under
        // id 13.
        boolean z = serviceRequest.supportsConnectionInfo;
        ParcelWriter.writeHeader(parcel, 12, 4);
        parcel.writeInt(z ? 1 : 0);
        int i2 = serviceRequest.requestId;
        ParcelWriter.writeHeader(parcel, 13, 4);
        parcel.writeInt(i2);
        boolean z2 = serviceRequest.pendingIntentRequired;
        ParcelWriter.writeHeader(parcel, 14, 4);
        parcel.writeInt(z2 ? 1 : 0);
        ParcelWriter.writeString(parcel, 15, serviceRequest.attributionTag);
        // Uses the start returned by the first beginHeader call, so it runs after every field has
        // been written.
        ParcelWriter.finishHeader(parcel, start);
    }
}
