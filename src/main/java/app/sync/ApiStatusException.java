/*
 * Wraps a GMS Status in the WakelockException hierarchy by passing it straight to the superclass
 * constructor.
 */
package app.sync;

import com.google.android.gms.common.api.Status;

import wakelock.WakelockException;

/**
 * API 状态异常：携带 GMS Status 的异常。
 */
public final class ApiStatusException extends WakelockException {
    public ApiStatusException(Status status) {
        super(status);
    }
}
