/*
 * Answers three host calls on a message channel, picked by the index set at construction: reading
 * a handle by numeric identifier, listing asset names under a path, and resolving an asset key for
 * a path. Each branch unpacks its arguments from the incoming list, runs its call inside a try,
 * and replies with a list: one element on success, or code, message and details when the call
 * throws.
 */
package app.net;

import android.util.Log;

import io.flutter.plugin.common.BasicMessageChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.CollectionsKt;

import loader.AssetKeyResolver;

/**
 * Handles a channel message for one of the host calls and replies with the result or the error.
 */
public final class PigeonMessageHandler implements BasicMessageChannel.MessageHandler<Object> {

  /**
   * Selects the branch in onMessage; 0 and 1 pick their own calls and every other value, negative
   * ones included, falls to the key lookup.
   */
  public final int index;

  public final HostApi api;

  public PigeonMessageHandler(HostApi api, int index) {
    this.index = index;
    this.api = api;
  }

  @Override
  public final void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
    switch (this.index) {
      case 0: {
        HostApi api = this.api;
        // The first list element carries the identifier as a Long, unboxed here to a long.
        long identifier = (Long) ((List<?>) message).get(0);
        List<Object> wrapped;
        try {
          HostState state = api.state;
          ((HandleReader) state.handler).read(identifier, (AssetContext) state.assets);
          // The read returns nothing, so success is a one-element list holding null.
          wrapped = CollectionsKt.listOf((Object) null);
        } catch (Throwable th) {
          // A FlutterError keeps its own code, message and details; any other throwable is
          // described by its simple class name, its toString and a string joining its cause and
          // stack trace.
          if (th instanceof FlutterError) {
            FlutterError flutterError = (FlutterError) th;
            wrapped = CollectionsKt.listOf(flutterError.code, flutterError.message, flutterError.details);
          } else {
            wrapped = CollectionsKt.listOf(th.getClass().getSimpleName(), th.toString(),
                "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th));
          }
        }
        reply.reply(wrapped);
        return;
      }
      case 1: {
        List<?> args = (List<?>) message;
        AssetContext assetContext = (AssetContext) args.get(0);
        String path = (String) args.get(1);
        List<Object> wrapped;
        try {
          List<String> names;
          try {
            String[] found = assetContext.assetManager.list(path);
            // A null listing is answered as an empty list rather than null.
            names = found == null ? new ArrayList<>() : Arrays.asList(found);
          } catch (IOException e) {
            // Only the message survives the rewrap, so the reply's code becomes RuntimeException
            // through the general branch below.
            throw new RuntimeException(e.getMessage());
          }
          wrapped = CollectionsKt.listOf(names);
        } catch (Throwable th) {
          if (th instanceof FlutterError) {
            FlutterError flutterError = (FlutterError) th;
            wrapped = CollectionsKt.listOf(flutterError.code, flutterError.message, flutterError.details);
          } else {
            wrapped = CollectionsKt.listOf(th.getClass().getSimpleName(), th.toString(),
                "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th));
          }
        }
        reply.reply(wrapped);
        return;
      }
      default: {
        List<?> args = (List<?>) message;
        AssetContext assetContext = (AssetContext) args.get(0);
        String path = (String) args.get(1);
        List<Object> wrapped;
        try {
          wrapped = CollectionsKt.listOf(((AssetKeyResolver) assetContext.binding.resolver).getKey(path));
        } catch (Throwable th) {
          if (th instanceof FlutterError) {
            FlutterError flutterError = (FlutterError) th;
            wrapped = CollectionsKt.listOf(flutterError.code, flutterError.message, flutterError.details);
          } else {
            wrapped = CollectionsKt.listOf(th.getClass().getSimpleName(), th.toString(),
                "Cause: " + th.getCause() + ", Stacktrace: " + Log.getStackTraceString(th));
          }
        }
        reply.reply(wrapped);
        return;
      }
    }
  }
}
