/*
 * Shows a single section title row under view type 102. For a section whose action value is
 * "free", it hides the more link and runs a CountDownTimer that rewrites the day, hour, minute and
 * second fields once a second until the section's end time. For any other section it shows the
 * more link, which logs an event and calls the barter listener. The timer is kept on the title
 * view's tag, where cancelTimer finds it, so each bind and each recycle stops the earlier timer.
 */
package com.ralvovex.widget.book;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvovex.R;
import com.ralvovex.entity.Books;
import com.ralvovex.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BookTitleAdapter extends BookAdapter {
    /**
     * Describes the whole section: its id, name, action value and end time.
     */
    private Books books;

    public BookTitleAdapter(Context context, Books books, LayoutHelper layoutHelper) {
        super(context, layoutHelper, R.layout.item_title, 1, 102);
        this.books = books;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_item_title, books.getName());
        TextView timerTextView = holder.getView(R.id.tv_refresh);
        TextView moreTextView = holder.getView(R.id.tv_more);
        // The event is logged only when a barter listener is set.
        moreTextView.setOnClickListener(view -> {
            if (barterListener != null) {
                AppUtils.reportEvent("soon_barter");
                barterListener.onBarterClick(books.getId(), books.getName());
            }
        });
        // A timer left from an earlier bind of this holder stops before a new one starts.
        cancelTimer(holder);
        //限时免费图书
        if (books.getAction_value().equals("free")) {
            holder.getView(R.id.llTime).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_more).setVisibility(View.GONE);
            // The end time is parsed in the device's default time zone and must match this
            // pattern. If it doesn't, no timer starts and the countdown row stays visible with
            // whatever text it already had.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date endDate = dateFormat.parse(books.getEndtime());
                long endTime = endDate.getTime();
                long startTime = System.currentTimeMillis();
                // If the end time has already passed, millisLeft is zero or less, and the timer finishes
                // without ever calling onTick.
                long millisLeft = endTime - startTime;
                // The timer ticks every 1000 ms; onFinish does nothing, so the fields keep the
                // last values written.
                CountDownTimer countDownTimer = new CountDownTimer(millisLeft, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Integer division drops the leftover part of a second, so 59999 ms shows
                        // as 59 seconds.
                        updateCountdown(millisUntilFinished / 1000, holder);
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
                // The timer is kept on the title view's tag so a rebind or onViewRecycled can
                // cancel it. Otherwise it would keep writing into the views of a reused row.
                holder.getView(R.id.tv_item_title).setTag(countDownTimer);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            holder.getView(R.id.llTime).setVisibility(View.GONE);
            holder.getView(R.id.tv_more).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        cancelTimer(holder);
    }

    /**
     * Cancels the countdown kept on the title view's tag, if there is one.
     */
    private static void cancelTimer(BaseViewHolder holder) {
        Object timerTag = holder.getView(R.id.tv_item_title).getTag();
        if (timerTag != null) {
            CountDownTimer countDownTimer = (CountDownTimer) timerTag;
            countDownTimer.cancel();
        }
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds, carrying into the next unit
     * only when a unit overflows. For 90061 seconds: 1501 minutes and 1 second, then 25 hours and
     * 1 minute, then 1 day and 1 hour, shown as 01, 01, 01, 01.
     */
    private void updateCountdown(long second, BaseViewHolder holder) {
        long minute = 0;
        long hour = 0;
        long day = 0;
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }
        TextView tvDay = holder.itemView.findViewById(R.id.tvDay);
        TextView tvHour = holder.itemView.findViewById(R.id.tvHour);
        TextView tvMinute = holder.itemView.findViewById(R.id.tvMinute);
        TextView tvSecond = holder.itemView.findViewById(R.id.tvSecond);
        // Values below 10 get a leading zero; days can pass two digits, so 120 days shows as 120.
        if (day < 10) {
            tvDay.setText("0" + day);
        } else {
            tvDay.setText("" + day);
        }
        if (hour < 10) {
            tvHour.setText("0" + hour);
        } else {
            tvHour.setText("" + hour);
        }
        if (minute < 10) {
            tvMinute.setText("0" + minute);
        } else {
            tvMinute.setText("" + minute);
        }
        if (second < 10) {
            tvSecond.setText("0" + second);
        } else {
            tvSecond.setText("" + second);
        }
    }
}
