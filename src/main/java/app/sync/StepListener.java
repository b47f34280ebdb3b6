/*
 * Progress callback: onStep gets the current step number and onComplete signals the end.
 */
package app.sync;

/**
 * 步骤事件监听：接收当前步骤值，完成时通知。
 */
public interface StepListener {
  void onStep(int current);
  void onComplete();
}
