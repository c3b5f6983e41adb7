// Stand-in for ExtendTextView (com.zhangws, not served): a TextView for a long text. The app only
// sets its text.
package com.zhangws;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExtendTextView extends TextView {
    public ExtendTextView(Context context) {
        super(context);
    }

    public ExtendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
