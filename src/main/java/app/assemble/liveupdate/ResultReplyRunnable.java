/*
 * Replies to a waiting result when run: kind 0 answers true and every other kind answers null; the
 * Uri reads in those branches leave the reply unchanged.
 */
package app.assemble.liveupdate;

import android.net.Uri;

import provider.ProviderUris;

import reply.ValueBox;

/** Simple result replies. */
public final class ResultReplyRunnable implements Runnable {
  public final int kind;
  public final ValueBox result;

  public ResultReplyRunnable(ValueBox result, int kind) {
    this.kind = kind;
    this.result = result;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        result.success(Boolean.TRUE);
        break;
      case 1:
        {
          Uri uri = ProviderUris.BASE;
          result.success(null);
          break;
        }
      case 2:
        {
          Uri uri = ProviderUris.BASE;
          result.success(null);
          break;
        }
      default:
        {
          Uri uri = ProviderUris.BASE;
          result.success(null);
          break;
        }
    }
  }
}
