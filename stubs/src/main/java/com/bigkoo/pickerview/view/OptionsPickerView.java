// Stand-in for Android-PickerView 4.x (com.contrarywind, package com.bigkoo.pickerview; not
// served): options in one or two levels (the second depending on the first) shown in a dialog at
// the bottom of the screen; a tap picks an option, "确定" hands the chosen indexes to the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private static final int VISIBLE_ROWS = 5;

    private final OptionsPickerBuilder options;
    private List<T> items1 = Collections.emptyList();
    private List<List<T>> items2;
    private int selected1;
    private int selected2;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> items) {
        setPicker(items, null);
    }

    public void setPicker(List<T> items1, List<List<T>> items2) {
        this.items1 = items1;
        this.items2 = items2;
        selected1 = 0;
        selected2 = 0;
    }

    public void show() {
        // The picker always opens in a Dialog here, unlike Android-PickerView, which by default
        // adds it to the activity's content view and uses a dialog only when told to.
        final Dialog dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);

        LinearLayout bar = new LinearLayout(options.context);
        bar.setBackgroundColor(options.titleBgColor);
        TextView cancel = barText("取消");
        TextView title = barText(options.titleText);
        final TextView confirm = barText("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(options.context);
        final Wheel first = new Wheel(0);
        // There are at most two levels here; Android-PickerView's setPicker also takes a third
        // list and then passes that level's chosen index as options3, which this stub always sends
        // as 0.
        final Wheel second = items2 == null ? null : new Wheel(1);
        wheels.addView(first.list, new LinearLayout.LayoutParams(0, first.height(), 1));
        if (second != null) {
            wheels.addView(second.list, new LinearLayout.LayoutParams(0, second.height(), 1));
        }
        root.addView(wheels);

        first.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected1 = position;
                selected2 = 0;
                first.notifyDataSetChanged();
                if (second != null) {
                    second.notifyDataSetChanged();
                    second.list.setSelection(0);
                }
            }
        });
        if (second != null) {
            second.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected2 = position;
                    second.notifyDataSetChanged();
                }
            });
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (options.listener != null && !items1.isEmpty()) {
                    options.listener.onOptionsSelect(selected1, selected2, 0, confirm);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        first.list.setSelection(selected1);
    }

    private TextView barText(String text) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = dp(12);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                options.context.getResources().getDisplayMetrics());
    }

    /** One level of options as a list; the chosen option is drawn in the center colour. */
    private class Wheel extends BaseAdapter {
        final int level;
        final ListView list;

        Wheel(int level) {
            this.level = level;
            list = new ListView(options.context);
            list.setDivider(new ColorDrawable(options.dividerColor));
            list.setDividerHeight(1);
            list.setAdapter(this);
        }

        int rowHeight() {
            float text = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize,
                    options.context.getResources().getDisplayMetrics());
            return (int) (text * options.lineSpacingMultiplier) + dp(8);
        }

        int height() {
            return rowHeight() * VISIBLE_ROWS;
        }

        private List<T> items() {
            if (level == 0) {
                return items1;
            }
            return selected1 < items2.size() ? items2.get(selected1) : Collections.<T>emptyList();
        }

        @Override
        public int getCount() {
            return items().size();
        }

        @Override
        public Object getItem(int position) {
            return items().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(options.context);
            row.setText(String.valueOf(items().get(position)));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.contentTextSize);
            row.setMinHeight(rowHeight());
            int chosen = level == 0 ? selected1 : selected2;
            row.setTextColor(position == chosen ? options.textColorCenter : options.textColorOut);
            return row;
        }
    }
}
