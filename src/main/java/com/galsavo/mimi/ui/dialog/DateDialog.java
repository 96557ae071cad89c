/*
 * Builds a bottom-sheet date picker with three NumberPickers. The constructor fixes the year range
 * and starts on today. setDate moves the wheels, and any year or month change recomputes how many
 * days the day wheel offers, so a day such as the 31st of a 30-day month cannot be picked. Confirm
 * reports year, month and day as shown, and cancel calls onCancel.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.hjq.base.BaseDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * desc   : 日期选择对话框：年份从 startYear 到今年，月份从 1 开始，日数随年月变化
 */
public final class DateDialog {

    public static final class Builder extends BaseDialog.Builder<Builder>
            implements NumberPicker.OnValueChangeListener {

        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;
        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;
        private OnListener mListener;

        public Builder(Context context) {
            // The default range starts 100 years before the current year.
            this(context, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR) - 100);
        }

        public Builder(Context context, int startYear) {
            super(context);
            setContentView(R.layout.dialog_date);
            setGravity(Gravity.BOTTOM);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            mTitleView = findViewById(R.id.tv_date_title);
            mCancelView = findViewById(R.id.tv_date_cancel);
            mConfirmView = findViewById(R.id.tv_date_confirm);
            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);
            setOnClickListener(mCancelView, mConfirmView);

            // Math.max keeps the range valid if startYear lies in the future; then startYear is
            // the only year offered.
            int endYear = Math.max(startYear, Calendar.getInstance(Locale.CHINA).get(Calendar.YEAR));
            mYearView.setMaxValue(endYear);
            mYearView.setMinValue(startYear);
            mMonthView.setMaxValue(12);
            mMonthView.setMinValue(1);
            mDayView.setMaxValue(31);
            mDayView.setMinValue(1);
            // Years do not wrap, so scrolling past the last year does not jump to the first; month
            // and day keep the default wrapping.
            mYearView.setWrapSelectorWheel(false);
            // Only year and month get a listener, since only they change the length of the month.
            mYearView.setOnValueChangedListener(this);
            mMonthView.setOnValueChangedListener(this);
            setDate(System.currentTimeMillis());
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            mCancelView.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
            return this;
        }

        /**
         * @param date 格式为 yyyy-MM-dd，空文本表示今天
         */
        public Builder setDate(String date) {
            if (TextUtils.isEmpty(date)) {
                return setDate(System.currentTimeMillis());
            }
            try {
                // Non-lenient parsing rejects input such as a 13th month or a 30th of February
                // instead of rolling it over; any parse failure falls back to today.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                format.setLenient(false);
                return setDate(format.parse(date).getTime());
            } catch (ParseException e) {
                return setDate(System.currentTimeMillis());
            }
        }

        public Builder setDate(long time) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTimeInMillis(time);
            mYearView.setValue(calendar.get(Calendar.YEAR));
            // Calendar months run 0 to 11, so 1 is added to match the 1-to-12 wheel.
            mMonthView.setValue(calendar.get(Calendar.MONTH) + 1);
            // The day range is updated before the day is set, otherwise a day of 31 could be cut
            // down by the previous month's shorter maximum.
            updateDayRange();
            mDayView.setValue(calendar.get(Calendar.DAY_OF_MONTH));
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Fires only for the year and month wheels; the day wheel has no listener.
            updateDayRange();
        }

        /**
         * 按当前选中的年月设置当月的天数
         */
        private void updateDayRange() {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            // Day 1 is valid in every month, so the set never rolls into the next month; a month 2
            // in a leap year then gives a maximum of 29, otherwise 28.
            calendar.clear();
            calendar.set(mYearView.getValue(), mMonthView.getValue() - 1, 1);
            // Lowering the maximum makes NumberPicker pull a larger selected day down to it, so
            // day 31 becomes 30 when a 30-day month is picked.
            mDayView.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Both buttons dismiss, even when no listener is set.
            dismiss();
            if (mListener == null) {
                return;
            }
            if (view == mConfirmView) {
                // Month is passed 1-based, as shown on the wheel, not as a Calendar month.
                mListener.onSelected(getDialog(), mYearView.getValue(), mMonthView.getValue(), mDayView.getValue());
            } else if (view == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        /**
         * 选择完日期后回调
         *
         * @param month 月份，从 1 开始
         */
        void onSelected(BaseDialog dialog, int year, int month, int day);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
