/*
 * Dispatches each value by the kind fixed at construction and casts target to the type that kind
 * needs. Kind 0 stores the value in an ObjectHolder and aborts, kind 1 updates a UiState that has
 * not settled, and any other kind forwards to a ValueConsumer.
 */
package app.flow;

import consume.ValueConsumer;
import flowcore.AbortSignal;
import intrinsics.ObjectHolder;
import resume.Completion;
import signal.SuspendSignal;
import ui.SettledMarker;
import ui.UiState;
import unit.UnitValue;

/**
 * 按 kind 分派的 ValueHandler：
 * 0 记录值后中止收集，1 在状态未稳定时更新状态，其余交给 ValueConsumer。
 */
public final class HandlerAdapter implements ValueHandler {
  public final int kind;
  public final Object target;

  public HandlerAdapter(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object handleValue(Object value, Completion completion) {
    switch (kind) {
      case 0: {
        ObjectHolder holder = (ObjectHolder) target;
        holder.value = value;
        // Throwing instead of returning ends collection after this single value.
        throw new AbortSignal(this);
      }
      case 1: {
        UnitValue ignored = (UnitValue) value;
        UiState state = (UiState) target;
        if (!(state.holder.peek() instanceof SettledMarker)) {
          Object result = UiState.update(state, true, completion);
          // A suspended update is returned unchanged so the caller can suspend too.
          if (result == SuspendSignal.COROUTINE_SUSPENDED) {
            return result;
          }
        }
        return UnitValue.INSTANCE;
      }
      default: {
        ((ValueConsumer) target).accept(value);
        return UnitValue.INSTANCE;
      }
    }
  }
}
