// Stand-in for Android-PickerView 4.x (com.contrarywind, package com.bigkoo.pickerview; not
// served): receives the options chosen in an OptionsPickerView.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** The chosen index of each level (0 for a level the picker does not have). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
