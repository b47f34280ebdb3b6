/*
 * Single-method callback that is handed a StatusDetail describing a result.
 */
package app.sync;

import billing.cert.StatusDetail;

/**
 * 结果查询回调。
 */
public interface ResultCallback {
  void onResult(StatusDetail detail);
}
