package com.weldetor.dmao_app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.assemble.AssembleNotifier;
import app.assemble.MainHandlerHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import tasks.DeliveryRunnable;

public final class AssembleLiveUpdateReceiver extends BroadcastReceiver {
    @Override public final void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("assemble_action");
        int workId = intent.getIntExtra("assemble_work_id", -1);
        // A missing extra gives null or -1, so broadcasts without both an action and a positive
        // work id are dropped.
        if (action == null || workId <= 0) return;

        AssembleNotifier notifier = new AssembleNotifier(context.getApplicationContext());
        // The lock is held from load through commit, so other holders of LOCK cannot interleave
        // and overwrite this update's state.
        synchronized (AssembleNotifier.LOCK) {
            update: {
                LinkedHashMap<String, Object> state = notifier.loadState();
                if (state == null) break update;
                Integer activeWorkId = AssembleNotifier.getInteger("workId", state);
                // Actions from a notification for a different work are stale and change nothing.
                if (activeWorkId == null || activeWorkId != workId) break update;
                AssembleNotifier.advanceElapsed(state);
                List<Map<String, Object>> colors = AssembleNotifier.getColorList(state);
                if (colors.isEmpty()) break update;
                state.put("androidColorNav", colors);
                Integer currentId = AssembleNotifier.getInteger("currentColorId", state);
                int selectedIndex = -1;
                for (int i = 0; i < colors.size(); i++) {
                    if (Intrinsics.areEqual(AssembleNotifier.getInteger("id", colors.get(i)), currentId)) {
                        selectedIndex = i;
                        break;
                    }
                }
                // If currentColorId matches no color, actions start from the first color.
                if (selectedIndex < 0) selectedIndex = 0;

                Map<String, Object> selected = null;
                String pendingAction = null;
                switch (action) {
                    case "next":
                        // "next" wraps around: with 3 colors, index 2 goes to index 0.
                        selected = colors.get((selectedIndex + 1) % colors.size());
                        pendingAction = "select";
                        break;
                    case "previous":
                        // "previous" does not wrap. At the first color nothing is changed or
                        // saved.
                        if (selectedIndex <= 0) break update;
                        selected = colors.get(selectedIndex - 1);
                        pendingAction = "select";
                        break;
                    case "complete":
                        Map<String, Object> currentColor = colors.get(selectedIndex);
                        Integer currentColorIdOrNull = AssembleNotifier.getInteger("id", currentColor);
                        if (currentColorIdOrNull == null) break update;
                        int currentColorId = currentColorIdOrNull;

                        // Work completion is used only after every color is finished;
                        // per-color completion always advances to the next active color.
                        Integer colorTotal = AssembleNotifier.getInteger("total", currentColor);
                        // Worked example: total 10 and done 4 give addedCount 6, and the color is
                        // marked 10/10. A negative total counts as 0.
                        int targetTotal = Math.max(0, colorTotal != null ? colorTotal : 0);
                        Integer colorDone = AssembleNotifier.getInteger("done", currentColor);
                        int currentDoneBefore = RangesKt.coerceIn(colorDone != null ? colorDone : 0, 0, targetTotal);
                        int addedCount = targetTotal - currentDoneBefore;
                        currentColor.put("done", targetTotal);

                        Integer stateTotal = AssembleNotifier.getInteger("total", state);
                        int workTotal = Math.max(0, stateTotal != null ? stateTotal : 0);
                        Integer stateDone = AssembleNotifier.getInteger("done", state);
                        // The overall count moves by the same amount, clamped to the work total:
                        // done 20 + 6 with total 25 stores 25.
                        int nextOverallDone = RangesKt.coerceIn((stateDone != null ? stateDone : 0) + addedCount, 0, workTotal);
                        state.put("done", nextOverallDone);

                        notifier.queuePendingAction(currentColorId, "complete", workId);

                        // The selected color is now complete, so continue forward around
                        // the rotated list before wrapping to any remaining colors.
                        Map<String, Object> nextIncomplete = null;
                        // The scan starts after the completed color and wraps. At offset == size
                        // it reaches that color again, which no longer qualifies because its done
                        // now reaches its total.
                        for (int offset = 1; offset <= colors.size(); offset++) {
                            Map<String, Object> candidate = colors.get((selectedIndex + offset) % colors.size());
                            Integer candidateDone = AssembleNotifier.getInteger("done", candidate);
                            Integer candidateTotal = AssembleNotifier.getInteger("total", candidate);
                            if ((candidateDone != null ? candidateDone : 0) < (candidateTotal != null ? candidateTotal : 0)) {
                                nextIncomplete = candidate;
                                break;
                            }
                        }
                        // With no incomplete color left, the whole work is marked complete.
                        if (nextIncomplete == null) {
                            state.put("currentDone", targetTotal);
                            state.put("currentTotal", targetTotal);
                            state.put("isComplete", true);
                        } else {
                            AssembleNotifier.applyColor(state, nextIncomplete);
                            state.put("isComplete", false);
                        }
                        break;
                    default:
                        break update;
                }

                // Only "next" and "previous" set selected. "complete" has already updated the
                // fields and queued its own action.
                if (selected != null) {
                    AssembleNotifier.applyColor(state, selected);
                    Integer selectedId = AssembleNotifier.getInteger("id", selected);
                    // Without an id, nothing is saved or shown, even though the in-memory state
                    // was already edited.
                    if (selectedId == null) break update;
                    notifier.queuePendingAction(selectedId, pendingAction, workId);
                }
                // The wall-clock time gives every saved update a new revision.
                state.put("revision", System.currentTimeMillis());
                // commit() writes synchronously, so the new state is on disk before the lock is
                // released.
                notifier.prefs.edit().putString("state", AssembleNotifier.mapToJson(state).toString()).commit();
                notifier.ensureChannel();
                // Any pending dismissal is cancelled first. Only a completed work schedules a new
                // one, 8 seconds later.
                notifier.handler.removeCallbacks(notifier.dismissTask);
                notifier.showFallback(state);
                if (AssembleNotifier.getBoolean("isComplete", state)) {
                    notifier.handler.postDelayed(notifier.dismissTask, 8000L);
                }
            }
        }
        // Posted after the lock is released, whether or not the state changed.
        MainHandlerHolder.mainHandler.post(new DeliveryRunnable(5));
    }
}
