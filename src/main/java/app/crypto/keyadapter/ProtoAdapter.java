/*
 * Routes each interface call through a switch on an integer fixed at construction, so one instance
 * can play a different role in each method. The key serializers turn SIV or CMAC keys into a
 * KeySerialization holding a type URL, the protobuf-encoded key bytes, a SYMMETRIC material type,
 * an output prefix taken from the variant and the key's id requirement. The key parsers reverse
 * this after checking the type URL and requiring version 0. The parameter serializers and parsers
 * do the same for SIV, CMAC and HMAC parameters through a KeyData wrapped in SharedState. convert
 * turns Cue objects into Bundles and back, storing spans as typed sub-bundles and bitmaps as PNG
 * bytes. createPrimitive builds MAC primitives or checks a serialized key against the shared
 * registry.
 */
package app.crypto.keyadapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.lifecycle.u0_2;

import app.platform.KeyManagerRegistry;
import app.platform.KeyParser;
import app.platform.KeyCreator;
import app.platform.KeySerialization;
import app.platform.KeySerializationRegistry;
import app.platform.ParamsParser;
import app.platform.PrefixValidators;
import app.platform.PrimitiveFactory;
import app.platform.Providers;
import app.platform.Serialization;
import app.platform.SerializedKeyInput;
import app.platform.SharedState;

import app.codec.BinaryMessenger;
import app.codec.Checks;

import app.internal.KeyInput;

import app.channel.Logger2;

import com.google.crypto.tink.shaded.protobuf.f0_2;
import com.google.crypto.tink.shaded.protobuf.g_2;
import com.google.crypto.tink.shaded.protobuf.h;
import com.google.crypto.tink.shaded.protobuf.n_2;
import com.google.crypto.tink.shaded.protobuf.v_2;

import settings.AppSettings;

import siv.AesSivParameters;
import siv.SivKey;

import sivutil.SivVariants;

import values.NamedValue;

import defaults.DefaultKeyManager;

import cues.BoldSpan;
import cues.ColorSpan;
import cues.Cue;
import cues.FontSpan;
import cues.LinkSpan;
import cues.SpanBundles;

import timing.TimeConverters;
import timing.TimeValue;

import mac.CmacKey;
import mac.CmacParameters;
import mac.HmacHashType;
import mac.HmacKey;
import mac.HmacKeyInput;
import mac.HmacVariant;

import format.KeyFormatter;

import macinternal.AesCmacFallback;
import macinternal.AesCmacJce;
import macinternal.AesCmacVariants;
import macinternal.HmacFallback;
import macinternal.HmacMappings;
import macinternal.NoopMac;

import managers.KeyManager;
import managers.KeyManagerProvider;

import proto.AesCmacKey;
import proto.AesCmacKeyFormat;
import proto.AesCmacParams;
import proto.AesSivKey;
import proto.AesSivKeyFormat;
import proto.HashType;
import proto.HmacParams;
import proto.KeyData;
import proto.KeyDataBuilder;
import proto.KeyMaterialType;
import proto.OutputPrefixType;
import proto.RegistrationPolicy;

import primitives.MacPrimitive;

import secret.SecretData;

import errors.ErrorLog;

import serializer.KeySerializer;

import keys.Key;
import keys.PrimitiveKeyManager;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * Multi-purpose adapter whose behavior is selected by {@link #kind}: it serializes and parses
 * AES-SIV, AES-CMAC and HMAC keys and parameters, creates MAC primitives, converts cues to and
 * from bundles and supplies key managers.
 */
public final class ProtoAdapter implements KeySerializer, KeyManagerProvider, PrimitiveFactory, KeyParser, ParamsParser, KeyCreator, KeyFormatter, KeySerializationRegistry {
    /**
     * Read by every switch, and each method reads it on its own terms. For example, kind 4
     * serializes SIV keys in serializeKey, but in every other method it falls to the default
     * branch: a TimeValue in convert, the CMAC parser in parseKey and the HMAC branches of
     * parseParameters and toProtoKey.
     */
    public final int kind;

    /**
     * Any int is accepted without a check, and values that no case matches take each method's
     * default branch.
     */
    public ProtoAdapter(int kind) {
        this.kind = kind;
    }

    // Helpers that always throw.
    public static void throwClassCast() {
        throw new ClassCastException();
    }

    /**
     * The message is built by appending the string form of value to message. For example, "bad
     * size: " and 7 give "bad size: 7", and a null value gives "bad size: null".
     */
    public static void throwIllegalArgument(Object value, String message) {
        throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    /**
     * In both key branches the raw secret bytes are copied into the key proto, so the returned
     * serialization carries secret material. Both branches tag it SYMMETRIC and pass the key's
     * idRequirement through unchanged.
     */
    @Override
    public KeySerialization serializeKey(KeyInput key) throws GeneralSecurityException {
        // Only 4 and 13 are matched. Every other kind is treated as AES-CMAC and casts the key to
        // CmacKey.
        switch (kind) {
            // The SIV key proto stores only the key bytes. No key size is written, so parseKey
            // with kind 5 recovers the size from the length of the stored bytes.
            case 4: // AES-SIV key serializer
                SivKey sivKey = (SivKey) key;
                v_2 sivBuilder = AesSivKey.newBuilder();
                // keyMaterial.value is cast to SecretData. A key whose material has any other type
                // throws ClassCastException here, before any proto is built.
                SecretData sivKeyValue = (SecretData) sivKey.keyMaterial.value;
                byte[] sivKeyBytes = sivKeyValue.getBytes();
                g_2 sivKeyString = h.e(sivKeyBytes, 0, sivKeyBytes.length);
                sivBuilder.e();
                AesSivKey.setKeyValue((AesSivKey) sivBuilder.Y, sivKeyString);
                AesSivKey sivKeyProto = (AesSivKey) sivBuilder.b();
                // The output prefix comes from the parameters' variant rather than from
                // idRequirement. Both are recorded in the serialization side by side.
                OutputPrefixType sivPrefix = SivVariants.toPrefix(sivKey.parameters.variant);
                return KeySerialization.create(
                        "type.googleapis.com/google.crypto.tink.AesSivKey",
                        sivKeyProto.toByteString(),
                        KeyMaterialType.SYMMETRIC,
                        sivPrefix,
                        sivKey.idRequirement
                );
            // Passthrough. The key already holds a KeySerialization, and that same object, not a
            // copy, is validated and then handed to the caller.
            case 13: // serialized key input
                KeySerialization serialization = ((SerializedKeyInput) key).serialization;
                SerializedKeyInput.validate(serialization);
                return serialization;
            // Unlike the SIV branch, the CMAC key proto nests an AesCmacParams with the tag size
            // next to the key bytes. The key size is again left to be inferred from the byte
            // length.
            default: // AES-CMAC key serializer
                CmacKey cmacKey = (CmacKey) key;
                v_2 cmacBuilder = AesCmacKey.newBuilder();
                CmacParameters cmacParameters = cmacKey.parameters;
                // The params message is finished with b() before it is attached, because setParams
                // takes the built AesCmacParams and not its builder.
                v_2 cmacParamsBuilder = AesCmacParams.newBuilder();
                int cmacTagSize = cmacParameters.tagSize;
                cmacParamsBuilder.e();
                AesCmacParams.setTagSize((AesCmacParams) cmacParamsBuilder.Y, cmacTagSize);
                AesCmacParams cmacParams = (AesCmacParams) cmacParamsBuilder.b();
                cmacBuilder.e();
                AesCmacKey.setParams((AesCmacKey) cmacBuilder.Y, cmacParams);
                byte[] cmacKeyBytes = ((SecretData) cmacKey.keyMaterial.value).getBytes();
                g_2 cmacKeyString = h.e(cmacKeyBytes, 0, cmacKeyBytes.length);
                cmacBuilder.e();
                AesCmacKey.setKeyValue((AesCmacKey) cmacBuilder.Y, cmacKeyString);
                // The prefix mapping belongs to the key type: AesCmacVariants here, SivVariants in
                // the SIV branch. parseKey uses the matching fromPrefix for each type.
                return KeySerialization.create(
                        "type.googleapis.com/google.crypto.tink.AesCmacKey",
                        ((AesCmacKey) cmacBuilder.b()).toByteString(),
                        KeyMaterialType.SYMMETRIC,
                        AesCmacVariants.toPrefix(cmacKey.parameters.variant),
                        cmacKey.idRequirement
                );
        }
    }

    /**
     * This ignores kind. shutdown stops new tasks from being accepted but does not wait for running
     * ones to finish.
     */
    @Override
    public void accept(Object p1) {
        ((ExecutorService) p1).shutdown();
    }

    /**
     * Dispatches as follows: 0 only casts, 6 formats a NamedValue, 15 reads a Cue's padding color,
     * 16 rebuilds a Cue from a Bundle and 17 flattens a Cue into a Bundle. Case 16 reads the keys
     * that case 17 writes, so a Cue can travel through a Bundle and back.
     */
    @Override
    public Object convert(Object p1) {
        // Values of kind not listed fall to the default branch, which requires a TimeValue.
        switch (kind) {

            case 0:
                // Only a cast. A null argument passes through as null, and an object of another
                // type throws ClassCastException.
                return (ParcelWriter) p1;
            case 6:
                NamedValue it = (NamedValue) p1;
                // Name and value are joined with ": ". For example, name "size" and value 16 give
                // "size: 16", and string concatenation renders a null field as "null".
                return it.name + ": " + it.value;
            case 15:
                // The int field is boxed to Integer because convert returns Object.
                return ((Cue) p1).paddingColor;
            case 16:
                // Each optional field missing from the bundle gets a placeholder: -Float.MAX_VALUE
                // for floats and Integer.MIN_VALUE for ints. The exceptions are the padding
                // fields, which default to 0, and shadow color, which defaults to black.
                Bundle bundle = (Bundle) p1;

                CharSequence text = bundle.getCharSequence(Cue.TEXT);
                // Spans are rebuilt only when the bundle has both text and a SPANS list. The text
                // becomes a SpannableString first so that setSpan can be called on it. Text
                // without SPANS stays exactly as it was read.
                if (text != null) {

                    ArrayList<Bundle> spanBundles = bundle.getParcelableArrayList(Cue.SPANS);
                    if (spanBundles != null) {
                        text = SpannableString.valueOf(text);

                        for (Bundle sb : spanBundles) {
                            int start = sb.getInt(SpanBundles.START);
                            int end = sb.getInt(SpanBundles.END);
                            int flags = sb.getInt(SpanBundles.FLAGS);
                            // START, END and FLAGS default to 0 when absent. TYPE defaults to -1,
                            // so a span bundle without a type matches no case and is skipped
                            // silently.
                            int type = sb.getInt(
                                    SpanBundles.TYPE,
                                    -1
                            );

                            // EXTRA holds the fields specific to each span type. The bold case
                            // needs none, which is why it never reads b.
                            Bundle b = sb.getBundle(SpanBundles.EXTRA);

                            // The type codes match those written by case 17: 1 font, 2 color, 3
                            // bold, 4 link. Any other code adds no span and raises no error.
                            switch (type) {
                                case 1:
                                    // assert only runs when assertions are enabled. Otherwise a
                                    // missing EXTRA bundle shows up as a NullPointerException at
                                    // the first call on b. A missing FAMILY string throws
                                    // NullPointerException through requireNonNull instead of
                                    // producing a span with a null family.
                                    assert b != null;

                                    ((SpannableString) text).setSpan(
                                            new FontSpan(
                                                    Objects.requireNonNull(b.getString(FontSpan.FAMILY)),
                                                    b.getInt(FontSpan.STYLE)
                                            ),
                                            start,
                                            end,
                                            flags
                                    );
                                    break;
                                case 2:
                                    // As in the font case, a missing EXTRA surfaces as a
                                    // NullPointerException when assertions are off. Absent color
                                    // ints read as 0.
                                    assert b != null;

                                    ((SpannableString) text).setSpan(
                                            new ColorSpan(
                                                    b.getInt(ColorSpan.FIRST),
                                                    b.getInt(ColorSpan.SECOND),
                                                    b.getInt(ColorSpan.THIRD)
                                            ),
                                            start,
                                            end,
                                            flags
                                    );
                                    break;
                                case 3:
                                    ((SpannableString) text).setSpan(
                                            new BoldSpan(),
                                            start,
                                            end,
                                            flags
                                    );
                                    break;
                                case 4:
                                    // A missing URL in EXTRA throws NullPointerException through
                                    // requireNonNull, so a link span is never created without one.
                                    assert b != null;

                                    ((SpannableString) text).setSpan(
                                            new LinkSpan(
                                                    Objects.requireNonNull(b.getString(LinkSpan.URL))
                                            ),
                                            start,
                                            end,
                                            flags
                                    );
                                    break;
                            }
                        }
                    }
                }

                // getSerializable returns null for an absent key, so either alignment may be null
                // in the rebuilt Cue.
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(Cue.ALIGNMENT);

                Layout.Alignment multiRowAlignment = (Layout.Alignment) bundle.getSerializable(Cue.MULTI_ROW_ALIGNMENT);

                // A cue carrying a bitmap has no text.
                Bitmap bitmap = bundle.getParcelable(Cue.BITMAP);
                // A parcelled BITMAP wins, and IMAGE_BYTES is decoded only when no BITMAP is
                // present. Whenever IMAGE_BYTES exists the text is cleared, even if BitmapFactory
                // cannot decode the bytes and returns null.
                if (bitmap == null) {
                    byte[] imageBytes = bundle.getByteArray(Cue.IMAGE_BYTES);
                    if (imageBytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        text = null;
                    }
                } else {
                    text = null;
                }

                float line;
                int lineType;
                // Line and line type are read only as a pair. For example, a bundle with LINE but
                // no LINE_TYPE loses both and gets -Float.MAX_VALUE and Integer.MIN_VALUE.
                if (bundle.containsKey(Cue.LINE) && bundle.containsKey(Cue.LINE_TYPE)) {
                    line = bundle.getFloat(Cue.LINE);
                    lineType = bundle.getInt(Cue.LINE_TYPE);
                } else {
                    line = -Float.MAX_VALUE;
                    lineType = Integer.MIN_VALUE;
                }

                // Line anchor and the two position fields are optional one by one, unlike line and
                // size, which must arrive in pairs.
                int lineAnchor = bundle.containsKey(Cue.LINE_ANCHOR) ? bundle.getInt(Cue.LINE_ANCHOR) : Integer.MIN_VALUE;

                float position = bundle.containsKey(Cue.POSITION) ? bundle.getFloat(Cue.POSITION) : -Float.MAX_VALUE;
                int positionAnchor = bundle.containsKey(Cue.POSITION_ANCHOR) ? bundle.getInt(Cue.POSITION_ANCHOR) : Integer.MIN_VALUE;

                float size;
                int sizeType;
                // Size follows the same pair rule as line: both SIZE and SIZE_TYPE must be
                // present, or both take their placeholders.
                if (bundle.containsKey(Cue.SIZE) && bundle.containsKey(Cue.SIZE_TYPE)) {
                    size = bundle.getFloat(Cue.SIZE);
                    sizeType = bundle.getInt(Cue.SIZE_TYPE);
                } else {
                    size = -Float.MAX_VALUE;
                    sizeType = Integer.MIN_VALUE;
                }

                float textSize = bundle.containsKey(Cue.TEXT_SIZE) ? bundle.getFloat(Cue.TEXT_SIZE) : -Float.MAX_VALUE;
                // VERTICAL_TYPE is read with getFloat, matching case 17, which writes it with
                // putFloat. Reading it with getInt would find no int under that key.
                float verticalType = bundle.containsKey(Cue.VERTICAL_TYPE) ? bundle.getFloat(Cue.VERTICAL_TYPE) : -Float.MAX_VALUE;

                int shadowColor;
                boolean hasShadowColor;
                // When SHADOW_COLOR is absent, Color.BLACK is used, and the absence is remembered
                // for the bold decision below.
                if (bundle.containsKey(Cue.SHADOW_COLOR)) {
                    shadowColor = bundle.getInt(Cue.SHADOW_COLOR);
                    hasShadowColor = true;
                } else {
                    shadowColor = Color.BLACK;
                    hasShadowColor = false;
                }
                // bold is true only when BOLD_TEXT is true and SHADOW_COLOR is present. For
                // example, a bundle with BOLD_TEXT true and no SHADOW_COLOR yields bold false.
                boolean bold = bundle.getBoolean(Cue.BOLD_TEXT, false) && hasShadowColor;

                int windowColor = bundle.containsKey(Cue.WINDOW_COLOR) ? bundle.getInt(Cue.WINDOW_COLOR) : Integer.MIN_VALUE;
                // The padding fields default to 0 rather than to a placeholder, so an absent
                // padding cannot be told apart from an explicit 0.
                float paddingFraction = bundle.containsKey(Cue.PADDING) ? bundle.getFloat(Cue.PADDING) : 0f;
                int paddingColor = bundle.containsKey(Cue.PADDING_COLOR) ? bundle.getInt(Cue.PADDING_COLOR) : 0;

                return new Cue(
                        text,
                        textAlignment,
                        multiRowAlignment,
                        bitmap,
                        line,
                        lineType,
                        lineAnchor,
                        position,
                        positionAnchor,
                        sizeType,
                        size,
                        textSize,
                        verticalType,
                        bold,
                        shadowColor,
                        windowColor,
                        paddingFraction,
                        paddingColor
                );
            // Text and spans are written only when text is non-null. The bitmap is stored as PNG
            // bytes under IMAGE_BYTES and never under BITMAP, so case 16 always rebuilds it
            // through its decode path.
            case 17:
                Cue cue = (Cue) p1;
                CharSequence text0 = cue.text;
                Bitmap bitmap0 = cue.bitmap;

                Bundle bundle0 = new Bundle();
                if (text0 != null) {
                    bundle0.putCharSequence(Cue.TEXT, text0);

                    // Spans are collected only from Spanned text. Each supported span class gets
                    // its own pass over the whole range, so the list is ordered font, color, bold,
                    // link, whatever their positions in the text.
                    if (text0 instanceof Spanned) {
                        Spanned spanned = (Spanned) text0;
                        String key = SpanBundles.START;
                        ArrayList<Bundle> arrayList = new ArrayList<>();

                        for (FontSpan fontSpan : spanned.getSpans(
                                0,
                                spanned.length(),
                                FontSpan.class)) {

                            Bundle spanBundle = new Bundle();
                            spanBundle.putString(
                                    FontSpan.FAMILY,
                                    fontSpan.family
                            );
                            spanBundle.putInt(
                                    FontSpan.STYLE,
                                    fontSpan.style
                            );

                            // Code 1 with FAMILY and STYLE in the extra bundle is the shape that
                            // case 16 expects for a font span.
                            arrayList.add(
                                    SpanBundles.toBundle(
                                            spanned,
                                            fontSpan,
                                            1,
                                            spanBundle
                                    )
                            );
                        }

                        for (ColorSpan colorSpan : spanned.getSpans(
                                0,
                                spanned.length(),
                                ColorSpan.class)) {

                            Bundle spanBundle = new Bundle();
                            spanBundle.putInt(
                                    ColorSpan.FIRST,
                                    colorSpan.first
                            );
                            spanBundle.putInt(
                                    ColorSpan.SECOND,
                                    colorSpan.second
                            );
                            spanBundle.putInt(
                                    ColorSpan.THIRD,
                                    colorSpan.third
                            );

                            // Code 2 pairs with the FIRST, SECOND and THIRD ints that case 16
                            // passes back to the ColorSpan constructor in the same order.
                            arrayList.add(
                                    SpanBundles.toBundle(
                                            spanned,
                                            colorSpan,
                                            2,
                                            spanBundle
                                    )
                            );
                        }

                        for (BoldSpan boldSpan : spanned.getSpans(
                                0,
                                spanned.length(),
                                BoldSpan.class)) {

                            // Bold spans pass null as the extra bundle, since the bold case in
                            // case 16 reads no extra fields.
                            arrayList.add(
                                    SpanBundles.toBundle(
                                            spanned,
                                            boldSpan,
                                            3,
                                            null
                                    )
                            );
                        }

                        for (LinkSpan linkSpan : spanned.getSpans(
                                0,
                                spanned.length(),
                                LinkSpan.class)) {

                            Bundle spanBundle = new Bundle();
                            spanBundle.putString(
                                    LinkSpan.URL,
                                    linkSpan.url
                            );

                            // Code 4 with URL is what case 16 needs to rebuild a LinkSpan.
                            arrayList.add(
                                    SpanBundles.toBundle(
                                            spanned,
                                            linkSpan,
                                            4,
                                            spanBundle
                                    )
                            );
                        }

                        // SPANS is left out when no supported span was found. Case 16 then keeps
                        // the text as a plain CharSequence.
                        if (!arrayList.isEmpty()) {
                            bundle0.putParcelableArrayList(
                                    Cue.SPANS,
                                    arrayList
                            );
                        }
                    }
                }
                // The alignments are written even when null, so case 16 gets null back for them.
                bundle0.putSerializable(
                        Cue.ALIGNMENT,
                        cue.textAlignment
                );
                bundle0.putSerializable(
                        Cue.MULTI_ROW_ALIGNMENT,
                        cue.multiRowAlignment
                );
                // Every layout field is written unconditionally, placeholders included. Case 16
                // therefore finds each key present and copies the placeholder values back as they
                // are.
                bundle0.putFloat(Cue.LINE, cue.line);
                bundle0.putInt(
                        Cue.LINE_TYPE,
                        cue.lineType
                );
                bundle0.putInt(
                        Cue.LINE_ANCHOR,
                        cue.lineAnchor
                );
                bundle0.putFloat(Cue.POSITION, cue.position);
                bundle0
                        .putInt(
                                Cue.POSITION_ANCHOR,
                                cue.positionAnchor
                        );
                bundle0
                        .putInt(
                                Cue.SIZE_TYPE,
                                cue.sizeType
                        );
                bundle0.putFloat(Cue.SIZE, cue.size);
                bundle0
                        .putFloat(
                                Cue.TEXT_SIZE,
                                cue.textSize
                        );
                bundle0
                        .putFloat(
                                Cue.VERTICAL_TYPE,
                                cue.verticalType
                        );
                bundle0.putBoolean(
                        Cue.BOLD_TEXT,
                        cue
                                .bold
                );
                // SHADOW_COLOR is always written, so case 16 honors the stored BOLD_TEXT after a
                // round trip, because it applies bold only when SHADOW_COLOR is present.
                bundle0.putInt(
                        Cue.SHADOW_COLOR,
                        cue
                                .shadowColor
                );
                bundle0.putInt(
                        Cue.WINDOW_COLOR,
                        cue
                                .windowColor
                );
                bundle0.putFloat(
                        Cue.PADDING,
                        cue
                                .paddingFraction
                );
                bundle0.putInt(
                        Cue.PADDING_COLOR,
                        cue
                                .paddingColor
                );
                // PNG is lossless, so the quality argument 0 does not reduce fidelity.
                // Checks.check receives the boolean that compress returns.
                if (bitmap0 != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    Checks.check(
                            bitmap0.compress(
                                    Bitmap.CompressFormat.PNG,
                                    0,
                                    byteArrayOutputStream
                            )
                    );
                    bundle0.putByteArray(
                            Cue.IMAGE_BYTES,
                            byteArrayOutputStream.toByteArray()
                    );
                }

                return bundle0;
            default:
                // An unset time is reported as zero.
                long time = ((TimeValue) p1).millis;
                // Only this exact value is mapped to 0. Every other value passes through
                // unchanged, including other negatives. For example, 1500 stays 1500 and -1 stays
                // -1.
                return time == -9223372036854775807L ? 0L : time;
        }
    }

    /**
     * Cases 19 to 22 build MAC primitives from CMAC or HMAC keys. The default branch works from a
     * serialized key. Each rejection in these branches calls ErrorLog.error and then returns null.
     */
    @Override
    public Object createPrimitive(KeyInput p1) throws GeneralSecurityException {
        switch (kind) {

            case 19:
                CmacKey key = (CmacKey) p1;

                // Only 32-byte keys pass. For example, a keySize of 16 is rejected here before any
                // provider is consulted.
                if (key.parameters.keySize != 32) {
                    ErrorLog.error("AesCmacKey size wrong, must be 32 bytes");
                    return null;
                }
                // The FIPS availability check comes before the provider lookup, so when it reports
                // unavailable, neither the JCE path nor the fallback is reached.
                if (!AesCmacFallback.fips.isAvailable()) {
                    ErrorLog.error("Cannot use AES-CMAC in FIPS-mode.");
                    return null;
                }
                // With no provider the fallback implementation is returned. Otherwise AesCmacJce
                // is tried, and any GeneralSecurityException it throws is swallowed and also leads
                // to the fallback.
                Provider provider = Providers.getProvider();
                if (provider == null) {
                    return new AesCmacFallback();
                }
                try {
                    return AesCmacJce.create(key, provider);
                } catch (GeneralSecurityException ex) {
                    return new AesCmacFallback();
                }

            case 20:
                CmacKey cmacKey = (CmacKey) p1;

                // This branch repeats the 32-byte rule from case 19 but has no FIPS or provider
                // step, and it wraps the key in MacPrimitive directly.
                if (cmacKey.parameters.keySize != 32) {
                    ErrorLog.error("AesCmacKey size wrong, must be 32 bytes");
                    return null;
                }
                return new MacPrimitive(cmacKey);
            case 21:
                Object fips = HmacFallback.fips;
                HmacKeyInput key0 = (HmacKeyInput) p1;
                HmacFallback hmacFallback0 = new HmacFallback();

                // The HmacFallback is built first and then replaced by null when FIPS support is
                // reported unavailable.
                if (!HmacFallback.fips.isAvailable()) {
                    ErrorLog.error("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
                    hmacFallback0 = null;
                }

                return hmacFallback0;
            case 22:
                HmacKeyInput hmacKey0 = (HmacKeyInput) p1;

                // No size or FIPS check is made here; any HmacKeyInput goes straight into
                // MacPrimitive.
                return new MacPrimitive(hmacKey0);
            default:
                // The serialization is validated first. Then the key manager registered for its
                // type URL is asked for a primitive from the serialized value, and finally the
                // output prefix is checked against the id requirement.
                KeySerialization keySerialization = ((SerializedKeyInput) p1).serialization;

                SerializedKeyInput.validate(keySerialization);
                // idRequirement is an Integer and may be null. It is handed unchanged to the
                // legacy and tink prefix validators below.
                Integer integer = keySerialization.idRequirement;

                // KeyManagerRegistry.instance is shared, so the manager returned here depends on
                // what was registered before this call.
                PrimitiveKeyManager primitiveKeyManager = (PrimitiveKeyManager) KeyManagerRegistry
                        .instance
                        .getKeyManager(
                                PrimitiveKeyManager.class,
                                keySerialization.typeUrl
                        )
                        .getPrimitive(keySerialization.value);

                // Check the prefix.
                OutputPrefixType prefix = keySerialization.prefix;
                switch (prefix) {
                    case RAW:
                        PrefixValidators.raw.validate();
                        break;
                    // CRUNCHY and LEGACY share the legacy validator, while RAW uses a fixed
                    // validator that takes no id.
                    case CRUNCHY:
                    case LEGACY:
                        PrefixValidators.legacy(
                                        integer
                                )
                                .validate();
                        break;
                    case TINK:
                        PrefixValidators.tink(
                                        integer
                                )
                                .validate();
                        break;
                    default:
                        ErrorLog.error("unknown output prefix type");
                        return null;
                }

                return new NoopMac();
        }
    }

    /**
     * Each branch first checks the type URL and returns null after a warning on a mismatch. It
     * then decodes the key proto, requires version 0 and rebuilds the key from parameters inferred
     * from the proto, the secret bytes wrapped in SecretData and the serialization's id
     * requirement.
     */
    @Override
    public KeyInput parseKey(Serialization serialization) throws GeneralSecurityException {
        KeySerialization keySerialization = (KeySerialization) serialization;
        switch (kind) {
            case 5: // AES-SIV key parser
                if (!keySerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                    Logger2.warn("Wrong type URL in call to AesSivParameters.parseParameters");
                    return null;
                }

                AesSivKey aesSivKey = null;
                try {
                    aesSivKey =
                            AesSivKey.parseFrom(
                                    keySerialization.value,
                                    n_2.a());
                    if (aesSivKey.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    SharedState sivParametersBuilder = AesSivParameters.newBuilder();
                    // The key size is the stored byte count. For example, 64 key bytes give SIV
                    // parameters with key size 64.
                    sivParametersBuilder.setKeySize(aesSivKey.getKeyValue().size());
                    // The variant comes from the output prefix, the reverse of the
                    // SivVariants.toPrefix mapping used when serializing.
                    sivParametersBuilder.secondary = SivVariants.fromPrefix(keySerialization.prefix);
                    AesSivParameters parameters = sivParametersBuilder.buildKeyParameters();
                    u0_2 sivKeyBuilder = new u0_2(4);
                    sivKeyBuilder.Z = null;
                    sivKeyBuilder.h0 = null;
                    sivKeyBuilder.Y = parameters;
                    byte[] sivKeyBytes = aesSivKey.getKeyValue().g();
                    sivKeyBuilder.Z = new BinaryMessenger(20, SecretData.create(sivKeyBytes));
                    sivKeyBuilder.h0 = keySerialization.idRequirement;
                    return sivKeyBuilder.w();
                } catch (f0_2 e) {
                    ErrorLog.error("Parsing AesSivKey failed");
                    return null;
                }

            default: // AES-CMAC key parser
                if (!keySerialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    Logger2.warn("Wrong type URL in call to AesCmacProtoSerialization.parseKey");
                    return null;
                }
                AesCmacKey protoKey = null;
                try {
                    protoKey =
                            AesCmacKey.parseFrom(
                                    keySerialization.value,
                                    n_2.a());
                    if (protoKey.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // The key size comes from the stored byte count, the tag size from the nested
                    // params and the variant from the output prefix through
                    // AesCmacVariants.fromPrefix.
                    u0_2 cmacParametersBuilder = CmacParameters.newBuilder();
                    cmacParametersBuilder.W(protoKey.getKeyValue().size());
                    cmacParametersBuilder.Y(protoKey.getParams().getTagSize());
                    cmacParametersBuilder.h0 = AesCmacVariants.fromPrefix(keySerialization.prefix);
                    CmacParameters cmacParams = cmacParametersBuilder.A();
                    u0_2 cmacKeyBuilder = new u0_2(18);
                    cmacKeyBuilder.Z = null;
                    cmacKeyBuilder.h0 = null;
                    cmacKeyBuilder.Y = cmacParams;
                    byte[] cmacKeyBytes = protoKey.getKeyValue().g();
                    cmacKeyBuilder.Z = new BinaryMessenger(20, SecretData.create(cmacKeyBytes));
                    cmacKeyBuilder.h0 = keySerialization.idRequirement;
                    return cmacKeyBuilder.z();
                } catch (f0_2 | IllegalArgumentException e) {
                    ErrorLog.error("Parsing AesCmacKey failed");
                    return null;
                }
        }
    }

    /**
     * Every call returns a new one-element array holding a new manager instance, so callers do not
     * share the returned array.
     */
    @Override
    public KeyManager[] getKeyManagers() {
        switch (kind) {
            case 1:
                // Only kind equal to 1 gets the IntEncoding manager, and every other value gets
                // DefaultKeyManager.
                return new KeyManager[]{new IntEncoding(16, TimeConverters.INSTANCE)};
            default:
                return new KeyManager[]{new DefaultKeyManager()};
        }
    }

    /**
     * The KeyData is taken from sharedState.secondary. A wrong type URL logs a warning that
     * includes the URL and returns null. A proto that fails to decode throws
     * GeneralSecurityException with the cause attached.
     */
    @Override
    public Key parseParameters(SharedState sharedState) throws GeneralSecurityException {
        switch (kind) {
            case 3: // AES-SIV parameters parser
                // secondary must hold a KeyData; any other object throws ClassCastException before
                // the type URL is checked.
                KeyData keyData = (KeyData) sharedState.secondary;

                if (!keyData.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                    Logger2.warnWith(keyData.getTypeUrl(),
                            "Wrong type URL in call to AesSivParameters.parseParameters: ");
                    return null;
                }

                AesSivKeyFormat aesSivKeyFormat = null;
                try {
                    aesSivKeyFormat =
                            AesSivKeyFormat.parseFrom(
                                    keyData.getValue(), n_2.a());
                    if (aesSivKeyFormat.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                } catch (f0_2 e) {
                    throw new GeneralSecurityException("Parsing AesSivParameters failed: ", e);
                }

                SharedState sivParamsBuilder = AesSivParameters.newBuilder();
                // For SIV only the key size and the variant are carried. The KeyData's output
                // prefix decides the variant through SivVariants.fromPrefix.
                sivParamsBuilder.setKeySize(aesSivKeyFormat.getKeySize());
                sivParamsBuilder.secondary = SivVariants.fromPrefix(keyData.getOutputPrefixType());
                return sivParamsBuilder.buildKeyParameters();

            case 25: // AES-CMAC parameters parser
                KeyData keyData2 = (KeyData) sharedState.secondary;

                if (!keyData2.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    Logger2.warnWith(keyData2.getTypeUrl(),
                            "Wrong type URL in call to AesCmacProtoSerialization.parseParameters: ");
                    return null;
                }

                AesCmacKeyFormat keyFormat;
                try {
                    keyFormat =
                            AesCmacKeyFormat.parseFrom(
                                    keyData2.getValue(),
                                    n_2.a());
                } catch (f0_2 e) {
                    throw new GeneralSecurityException("Parsing AesCmacParameters failed: ", e);
                }
                u0_2 cmacParamsBuilder = CmacParameters.newBuilder();
                // The format supplies the key size and the tag size, and the KeyData's output
                // prefix supplies the variant through AesCmacVariants.fromPrefix.
                cmacParamsBuilder.W(keyFormat.getKeySize());
                cmacParamsBuilder.Y(keyFormat.getParams().getTagSize());
                cmacParamsBuilder.h0 = AesCmacVariants.fromPrefix(keyData2.getOutputPrefixType());
                return cmacParamsBuilder.A();
            default: // HMAC parameters parser
                KeyData keyData3 = (KeyData) sharedState.secondary;
                HmacKey hmacKey0 = null;

                if (!keyData3.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    Logger2.warnWith(
                            keyData3.getTypeUrl(),
                            "Wrong type URL in call to HmacProtoSerialization.parseParameters: ");
                    return null;
                }

                // The HMAC key format is decoded as RegistrationPolicy, the same type that
                // toProtoKey's default branch encodes, so both sides must keep using it.
                RegistrationPolicy protoParams = null;
                try {
                    protoParams =
                            RegistrationPolicy.parseFrom(
                                    keyData3.getValue(),
                                    n_2.a());
                } catch (f0_2 e) {
                    throw new GeneralSecurityException("Parsing HmacParameters failed: ", e);
                }

                // The version is checked outside the try, after decoding, and the message names
                // the version found. For example, version 1 yields "Parsing HmacParameters failed:
                // unknown Version 1".
                if (protoParams.getVersion() != 0) {
                    throw new GeneralSecurityException(
                            "Parsing HmacParameters failed: unknown Version " + protoParams.getVersion());
                }

                AppSettings hmacBuilder = HmacKey.newBuilder();
                hmacBuilder.keySize = protoParams.getKeySize();
                hmacBuilder.tagSize = protoParams.getParams().getTagSize();
                // Hash type and variant go through HmacMappings with fromProto. toProtoKey's HMAC
                // branch uses toProto on the same tables, so the two directions stay in step.
                hmacBuilder.hashType = (HmacHashType) HmacMappings.hashMapping.fromProto(protoParams.getParams().getHash());
                hmacBuilder.variant = (HmacVariant) HmacMappings.variantMapping
                        .fromProto(keyData3.getOutputPrefixType());
                hmacKey0 = hmacBuilder.build();

                return hmacKey0;
        }
    }

    /**
     * Kinds 2, 24 and the default here mirror kinds 3, 25 and the default in parseParameters. Each
     * builds a KeyData with a type URL, an encoded key format and an output prefix, then wraps it
     * with SharedState.fromPlayer.
     */
    @Override
    public SharedState toProtoKey(Key key) throws GeneralSecurityException {
        switch (kind) {
            case 2: // AES-SIV parameters serializer
                AesSivParameters parameters = (AesSivParameters) key;
                KeyDataBuilder keyDataBuilder = KeyData.newBuilder();
                keyDataBuilder.setTypeUrl("type.googleapis.com/google.crypto.tink.AesSivKey");
                v_2 sivFormatBuilder = AesSivKeyFormat.newBuilder();
                int sivKeySize = parameters.keySize;
                sivFormatBuilder.e();
                AesSivKeyFormat.setKeySize((AesSivKeyFormat) sivFormatBuilder.Y, sivKeySize);
                AesSivKeyFormat keyFormat = (AesSivKeyFormat) sivFormatBuilder.b();
                // Only the key size and the output prefix are stored for SIV parameters; no key
                // bytes are involved.
                keyDataBuilder.setValue(keyFormat.toByteString());
                keyDataBuilder.setOutputPrefixType(SivVariants.toPrefix(parameters.variant));

                return SharedState.fromPlayer((KeyData) keyDataBuilder.b());
            case 24: // AES-CMAC parameters serializer
                CmacParameters parameters2 = (CmacParameters) key;

                KeyDataBuilder keyDataBuilder2 = KeyData.newBuilder();
                keyDataBuilder2.setTypeUrl("type.googleapis.com/google.crypto.tink.AesCmacKey");

                v_2 builder = AesCmacKeyFormat.newBuilder();

                // The tag size goes into a nested AesCmacParams, which is finished before the
                // format because setParams takes the built message.
                v_2 paramsBuilder = AesCmacParams.newBuilder();
                int cmacTagSize = parameters2.tagSize;
                paramsBuilder.e();
                AesCmacParams.setTagSize((AesCmacParams) paramsBuilder.Y, cmacTagSize);
                AesCmacParams params = (AesCmacParams) paramsBuilder.b();

                builder.e();
                AesCmacKeyFormat.setParams((AesCmacKeyFormat) builder.Y, params);
                // The key size is written into the format itself, next to the nested params.
                // parseParameters reads it back through getKeySize.
                int cmacKeySize = parameters2.keySize;
                builder.e();
                AesCmacKeyFormat.setKeySize((AesCmacKeyFormat) builder.Y, cmacKeySize);

                keyDataBuilder2.setValue(((AesCmacKeyFormat) builder.b()).toByteString());
                keyDataBuilder2.setOutputPrefixType(AesCmacVariants.toPrefix(parameters2.variant));

                return SharedState.fromPlayer((KeyData) keyDataBuilder2.b());
            // Any kind other than 2 or 24 lands here and requires an HmacKey.
            default: // HMAC parameters serializer
                HmacKey hmacParameters = (HmacKey) key;
                KeyDataBuilder keyDataBuilder3 = KeyData.newBuilder();
                keyDataBuilder3.setTypeUrl("type.googleapis.com/google.crypto.tink.HmacKey");
                v_2 bld =
                        RegistrationPolicy.newBuilder();
                v_2 paramsBuilder0 = HmacParams.newBuilder();
                int hmacTagSize = hmacParameters.tagSize;
                paramsBuilder0.e();
                HmacParams.setTagSize((HmacParams) paramsBuilder0.Y, hmacTagSize);
                // The hash type is turned into its proto enum through HmacMappings.hashMapping,
                // the same table that parseParameters reads with fromProto.
                HashType hashType = (HashType) HmacMappings.hashMapping.toProto(hmacParameters.hashType);
                paramsBuilder0.e();
                HmacParams.setHash((HmacParams) paramsBuilder0.Y, hashType);
                HmacParams params0 = (HmacParams) paramsBuilder0.b();
                bld.e();
                RegistrationPolicy.setParams((RegistrationPolicy) bld.Y, params0);
                int hmacKeySize = hmacParameters.keySize;
                bld.e();
                RegistrationPolicy.setKeySize((RegistrationPolicy) bld.Y, hmacKeySize);
                RegistrationPolicy keyFormat0 = (RegistrationPolicy) bld.b();
                keyDataBuilder3.setValue(
                        keyFormat0.toByteString());
                // The variant becomes the KeyData's output prefix through the shared variant
                // mapping, and parseParameters reverses it with fromProto.
                keyDataBuilder3.setOutputPrefixType((OutputPrefixType) HmacMappings.variantMapping.toProto(hmacParameters.variant));
                return SharedState.fromPlayer((KeyData) keyDataBuilder3.b());
        }
    }
}
