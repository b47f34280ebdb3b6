/*
 * Applies a bsdiff patch, reading oldPath and patchPath and writing outPath, on whatever thread
 * runs it. Every outcome goes back through activity.runOnUiThread, because a Flutter
 * MethodChannel.Result is answered on the platform thread. Exactly one reply is sent per run.
 */
package app.channel;

import app.assemble.ResultRunnable;
import app.tasks.ErrorTask;
import app.codec.BsdiffPatcher;

import com.weldetor.dmao_app.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

/**
 * Merges an APK delta patch on the thread it runs on, then replies on the UI thread: TRUE once
 * the new APK is in place, PATCH_MEMORY when the merge runs out of memory, PATCH otherwise.
 */
public final class ApkPatchTask implements Runnable {
    public final String oldPath;
    public final String outPath;
    public final String patchPath;
    public final MainActivity activity;
    public final MethodChannel.Result result;

    public ApkPatchTask(String oldPath, String outPath, String patchPath, MainActivity mainActivity, MethodChannel.Result result) {
        this.oldPath = oldPath;
        this.outPath = outPath;
        this.patchPath = patchPath;
        this.activity = mainActivity;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            BsdiffPatcher.applyBsdiffPatch(new File(oldPath), new File(outPath), new File(patchPath));
            // ResultRunnable kind 0 carries the success reply and kind 1 the out-of-memory reply.
            activity.runOnUiThread(new ResultRunnable(result, 0));
        } catch (OutOfMemoryError e) {
            activity.runOnUiThread(new ResultRunnable(result, 1));
        } catch (Exception e) {
            // ErrorTask kind 0 reports code PATCH with the exception's message.
            activity.runOnUiThread(new ErrorTask(result, e, 0));
        }
    }
}
