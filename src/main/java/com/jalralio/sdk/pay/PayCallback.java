/*
 * Callback a payment flow uses to report success, an error code or a cancellation.
 */
package com.jalralio.sdk.pay;

public interface PayCallback {
    void onSuccess();

    void onError(int code);

    void onCancel();
}
