/*
 * Callback a share uses to report success, an error code or a cancellation.
 */
package com.jalralio.sdk.social.listener;

public interface ShareListener {
    void onSuccess();

    void onError(int code);

    void onCancel();
}
