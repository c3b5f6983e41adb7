package com.ralvovex.widget.status;

import android.view.View;

/**
 * Called when the error state of a LoadStatusView is tapped.
 */
public interface OnRetryListener {
    void onRetry(View view);
}
