// Stand-in for the data binding adapters (com.android.databinding:adapters, not served): how a
// binding expression sets a TextView's text.
package android.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text unless the view already shows the same characters (keeps cursor and spans). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        if (text != null && !(text instanceof android.text.Spanned) && TextUtils.equals(text, old)) {
            return;
        }
        view.setText(text);
    }
}
