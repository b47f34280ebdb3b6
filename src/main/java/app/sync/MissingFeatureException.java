/*
 * An unsupported-operation error whose message is built on each call as "Missing " followed by the
 * token's string form.
 */
package app.sync;

import billing.cert.Token;

/**
 * 缺失功能异常：消息中带出缺失的项。
 */
public final class MissingFeatureException extends UnsupportedOperationException {
  public final Token missing;

  public MissingFeatureException(Token missing) {
    this.missing = missing;
  }

  @Override
  public String getMessage() {
    return "Missing " + missing;
  }
}
