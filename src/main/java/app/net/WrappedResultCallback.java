/*
 * Completes an asynchronous host call by turning its CallResult into the list the channel expects
 * and sending it through the stored reply. A value is sent as a one-element list; a failure
 * becomes three elements, code, message and details. The index set at construction only chooses
 * which error type is unpacked field by field: FlutterError for 0 and 1, ChannelError for 2 to 4,
 * PlatformError for every other index. An error of another type falls back to its class name, its
 * text and a cause-and-stack-trace string.
 */
package app.net;

import android.util.Log;

import channel.ChannelError;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import platform.PlatformError;

import results.CallResult;
import results.Failure;

/** Replies with the value of a finished call, or with the error it failed with. */
public final class WrappedResultCallback implements Function1<Object, Object> {
  /**
   * Chooses the error encoding in invoke; the success path is the same for every index.
   */
  public final int index;
  /**
   * Each invoke call answers this reply once; the class keeps no record of whether it has replied
   * already.
   */
  public final BasicMessageChannel.Reply<Object> reply;

  public WrappedResultCallback(BasicMessageChannel.Reply<Object> reply, int index) {
    this.index = index;
    this.reply = reply;
  }

  @Override
  public final Object invoke(Object result) {
    // The argument must be a CallResult, or this cast throws before any reply is sent.
    CallResult callResult = (CallResult) result;
    switch (this.index) {
      case 0: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        // A non-null throwable from exceptionOrNull means the call failed, and the reply then
        // carries only the encoded error.
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          // Indices 0 and 1 use the FlutterError encoding.
          reply.reply(listOf(error));
        } else {
          Object value = callResult.value;
          // A value that is a Failure is sent as null instead, so this path always replies with a
          // one-element list.
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        // Unit.INSTANCE only satisfies Function1; the caller's answer travels through the reply,
        // not this return value.
        return Unit.INSTANCE;
      }
      case 1: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOf(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      // Indices 2 to 4 decode ChannelError, whose details slot is always sent as null.
      case 2: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfChannelError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      case 3: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfChannelError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      case 4: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfChannelError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      // From here on, 5 through 13 and the default all use the PlatformError encoding and differ
      // only by index.
      case 5: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfPlatformError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      case 6: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfPlatformError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      case 7: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfPlatformError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      case 8: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfPlatformError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      case 9: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfPlatformError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      case 10: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfPlatformError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      case 11: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfPlatformError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      case 12: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfPlatformError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      case 13: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfPlatformError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
      // Reached by any index above 13 or below 0.
      default: {
        BasicMessageChannel.Reply<Object> reply = this.reply;
        Throwable error = CallResult.exceptionOrNull(callResult.value);
        if (error != null) {
          reply.reply(listOfPlatformError(error));
        } else {
          Object value = callResult.value;
          reply.reply(CollectionsKt.listOf(value instanceof Failure ? null : value));
        }
        return Unit.INSTANCE;
      }
    }
  }

  /**
   * Builds the three-element error list for a FlutterError, copying code, message and details
   * unchanged.
   */
  private static List<Object> listOf(Throwable error) {
    if (error instanceof FlutterError) {
      FlutterError flutterError = (FlutterError) error;
      return CollectionsKt.listOf(flutterError.code, flutterError.message, flutterError.details);
    }
    // Example: an IllegalStateException("busy") with no cause gives IllegalStateException,
    // java.lang.IllegalStateException: busy, and a string starting "Cause: null, Stacktrace: ",
    // since string concatenation prints a null cause as null.
    return CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
  }

  private static List<Object> listOfChannelError(Throwable error) {
    if (error instanceof ChannelError) {
      ChannelError channelError = (ChannelError) error;
      // ChannelError exposes no details here, so the third element is null, unlike the other two
      // encoders.
      return CollectionsKt.listOf(channelError.code, channelError.message, null);
    }
    // Any other throwable, a FlutterError included, falls back to the generic class name, text and
    // cause-and-stack-trace triple.
    return CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
  }

  /**
   * Same shape as the other encoders, but recognizes PlatformError and copies its details.
   */
  private static List<Object> listOfPlatformError(Throwable error) {
    if (error instanceof PlatformError) {
      PlatformError platformError = (PlatformError) error;
      return CollectionsKt.listOf(platformError.code, platformError.message, platformError.details);
    }
    return CollectionsKt.listOf(error.getClass().getSimpleName(), error.toString(), "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
  }
}
