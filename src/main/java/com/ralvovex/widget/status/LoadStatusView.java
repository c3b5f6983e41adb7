/*
 * Keeps one panel, a progress bar above a message, stacked over the wrapped view. Each show method
 * records the state, sets the text and shows the panel, and showContent hides it again. The
 * recorded state decides whether a tap on the panel reaches the retry listener and whether
 * hideLoading has anything to end. Instances come only from the Builder, which also sets content,
 * so canScrollVertically has a view to ask.
 */
package com.ralvovex.widget.status;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvovex.R;

/**
 * Loading, error (tap to retry), empty and content states over the view it wraps. Builder(view).build()
 * puts the view inside this frame, in the view's place and with its layout params; a state panel covers
 * the view until showContent().
 */
public class LoadStatusView extends FrameLayout {
    private final LinearLayout panel;
    private final ProgressBar progress;
    private final TextView message;
    private OnRetryListener retryListener;
    private View content;
    /**
     * Null while the content is shown; otherwise the state shown last.
     */
    private State state;

    private LoadStatusView(Context context) {
        super(context);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(ContextCompat.getColor(context, R.color.utils_status_background));
        progress = new ProgressBar(context);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(ContextCompat.getColor(context, R.color.utils_status_text));
        // 16dp converted to pixels: on a screen with density 2.0 the padding is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding, padding, padding);
        panel.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(message, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The panel takes clicks in every state, so while it is shown taps do not reach the
        // content under it. Only in the error state is the retry listener called.
        panel.setOnClickListener(v -> {
            if (state == State.ERROR && retryListener != null) {
                retryListener.onRetry(v);
            }
        });
        panel.setVisibility(GONE);
    }

    private enum State {LOADING, ERROR, EMPTY}

    private void show(State state, int text) {
        this.state = state;
        progress.setVisibility(state == State.LOADING ? VISIBLE : GONE);
        message.setText(text);
        panel.setVisibility(VISIBLE);
        // Keeps the panel drawn and touched above the content, including above any child added to
        // the frame later.
        panel.bringToFront();
    }

    public void showLoading() {
        show(State.LOADING, R.string.utils_status_loading);
    }

    public void showError() {
        show(State.ERROR, R.string.utils_status_error);
    }

    public void showEmpty() {
        show(State.EMPTY, R.string.utils_status_empty);
    }

    public void showContent() {
        state = null;
        panel.setVisibility(GONE);
    }

    /**
     * Ends the loading state; an error or empty state already shown stays.
     */
    public void hideLoading() {
        if (state == State.LOADING) {
            showContent();
        }
    }

    /**
     * Scrolls as the wrapped view does, so a SwipeRefreshLayout around it still knows when the list is
     * at its top.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return content.canScrollVertically(direction);
    }

    public static class Builder {
        private final View target;
        private OnRetryListener retryListener;

        public Builder(View target) {
            this.target = target;
        }

        public Builder setOnRetryListener(OnRetryListener listener) {
            this.retryListener = listener;
            return this;
        }

        public LoadStatusView build() {
            LoadStatusView statusView = new LoadStatusView(target.getContext());
            statusView.retryListener = retryListener;
            // The status view takes the target's index and layout params in the old parent, so the
            // surrounding layout keeps its shape. A target without a parent is only wrapped, and
            // the caller must then add the returned view.
            ViewGroup parent = (ViewGroup) target.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                parent.removeViewAt(index);
                parent.addView(statusView, index, params);
            }
            statusView.content = target;
            // The target now fills the frame, since its old params went to the status view. The
            // panel is added last, so it lies above the target.
            statusView.addView(target, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            statusView.addView(statusView.panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return statusView;
        }
    }
}
