/*
 * Static helpers for combining ints into hash-like values, building strings from fixed pieces,
 * making single-entry and unmodifiable maps, adding a property to a builder before building it,
 * checking values and logging warnings. Each helper works on its arguments alone and holds no
 * state.
 */
package app.camera3;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.u0_2;
import com.google.android.gms.internal.play_billing.o1_2;

import app.codec.AnnotationValue;
import app.codec.TextMetrics;
import app.codec.Visibility;

import app.internal.KeyScope;
import app.internal.RegistrationKey;

import camerainternal.ConfigEntry;

import cameracore.NamedEvent;

import coroutines.EventSink;

import encoders.FieldDescriptor;

import extractor.StateChecks;

import futures.TaskResolver;

import mediacommon.Checks;
import mediacommon.Logger;

import registry.FactoryEntry;

import shared.DataHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ValueUtils implements TaskResolver {

    /**
     * Applies o1_2.b to the first value only and adds the rest; the sum wraps on int overflow.
     */
    public static int combineHash3(int v1, int v2, int v3) {
        return o1_2.b(v1) + v2 + v3;
    }

    /**
     * Addition order does not change the result, since wrapped int addition is commutative.
     */
    public static int combineHash4(int v1, int v2, int v3, int v4) {
        return v3 + o1_2.b(v1) + v2 + v4;
    }

    /**
     * For example seed 31, "a" (hash 97) and multiplier 31 give 31 * 128 = 3968.
     */
    public static int hashStringMix(int seed, String s, int multiplier) {
        return multiplier * (seed + s.hashCode());
    }

    /**
     * Same shape as combineHash3 but passes the first value through u0_2.a.
     */
    public static int combineIntHash3(int v1, int v2, int v3) {
        return u0_2.a(v1) + v2 + v3;
    }

    public static int combineIntHash4(int v1, int v2, int v3, int v4) {
        return v3 + u0_2.a(v1) + v2 + v4;
    }

    /**
     * Division truncates before d is added, and the result is at least e; e.g. (3,5,4,1,0) gives
     * 15/4 = 3, plus 1 = 4. A zero c throws ArithmeticException.
     */
    public static int scaleAndClamp(int a, int b, int c, int d, int e) {
        return Math.max((a * b) / c + d, e);
    }

    /**
     * Uses TextMetrics.measure of the string rather than its hashCode.
     */
    public static int hashStringScaled(int seed, String s, int multiplier) {
        return multiplier * (TextMetrics.measure(s) + seed);
    }

    /**
     * Returns a fresh ConfigEntry, not the item that was added.
     */
    public static ConfigEntry addAndCreate(ArrayList target, ConfigEntry item) {
        target.add(item);
        return new ConfigEntry();
    }

    /**
     * For example (3, 4, "v", "x") gives "v3x4".
     */
    public static String buildString4(int v1, int v2, String prefix, String separator) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(v1);
        builder.append(separator);
        builder.append(v2);
        return builder.toString();
    }

    /**
     * For example, ("(", 1, ",", 2, ")") gives "(1,2)".
     */
    public static String buildString5(String prefix, int v1, String sep, int v2, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(v1);
        builder.append(sep);
        builder.append(v2);
        builder.append(suffix);
        return builder.toString();
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * A null throwable appends "null"; otherwise its toString is used.
     */
    public static String concatWithError(String prefix, Throwable t, String sep, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(t);
        builder.append(sep);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Mutates the given builder and returns its whole content, including any earlier text.
     */
    public static String appendIntAndString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendLongAndString(StringBuilder builder, long value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder newBuilderWithLong(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * The value goes between prefix and suffix despite coming last; e.g. ("a", "b", 5) gives
     * "a5b".
     */
    public static StringBuilder newBuilderWithInt(String prefix, String suffix, int value) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * Returns a mutable HashMap holding the one entry.
     */
    public static HashMap createHandlerMap(Class key, AnnotationValue value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static HashMap createRegistryMap(Class key, RegistrationKey value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static HashMap createFactoryMap(Class key, FactoryEntry value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /**
     * The copy means later changes to source do not show through the returned view.
     */
    public static Map unmodifiableCopy(HashMap source) {
        return Collections.unmodifiableMap(new HashMap(source));
    }

    /**
     * Mutates request by adding the property, then returns its build result.
     */
    public static FieldDescriptor buildWithAnnotation(int v1, Visibility v2, DataHolder request) {
        request.withProperty(new AnnotationValue(v1, v2));
        return request.build();
    }

    public static FieldDescriptor buildWithKey(int v1, KeyScope v2, DataHolder request) {
        request.withProperty(new RegistrationKey(v1, v2));
        return request.build();
    }

    /**
     * Checks the five values in argument order.
     */
    public static void validateInts5(int v1, int v2, int v3, int v4, int v5) {
        Checks.checkValue(v1);
        Checks.checkValue(v2);
        Checks.checkValue(v3);
        Checks.checkValue(v4);
        Checks.checkValue(v5);
    }

    /**
     * Values are boxed to Integer; if the keys are equal, value2 overwrites value1.
     */
    public static void putTwoEntries(int value1, HashMap target, String key1, int value2, String key2) {
        target.put(key1, value1);
        target.put(key2, value2);
    }

    /**
     * Does nothing for null and calls StateChecks.fail for any other value.
     */
    public static void failIfPresent(Object candidate) {
        if (candidate == null) return;
        StateChecks.fail();
    }

    /**
     * tag is Logger.warn's first argument, and prefix followed by value forms its second.
     */
    public static void logInt(String prefix, String tag, int value) {
        Logger.warn(tag, new StringBuilder(prefix).append(value).toString());
    }

    /**
     * first followed by second forms the message, and tag is the third argument.
     */
    public static void logTwo(String first, String second, String tag) {
        Logger.warn(tag, new StringBuilder(first).append(second).toString());
    }

    public static void dispatchNamedEvent(String name, EventSink target) {
        target.emit(new NamedEvent(name));
    }

    /**
     * Behaves like unmodifiableCopy: a copied map wrapped read-only.
     */
    public static Map makeUnmodifiable(HashMap source) {
        return Collections.unmodifiableMap(new HashMap(source));
    }
}
