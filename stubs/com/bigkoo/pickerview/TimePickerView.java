// Stand-in for the Android-PickerView fork's TimePickerView (not served by any registry), on android.widget.NumberPicker.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Year, month, day, hour, minute and second columns (those setType turns on), starting at the
 * current time (or the nearer end of setRangDate) and kept inside that range. Submit hands the
 * picked date over: with a Handler from Builder.setHandler it sends what=MSG_SUBMIT and the host
 * answers with returnData(); otherwise it calls returnData() itself. returnData() tells
 * OnTimeSelectListener, then OnTimeClickListener.
 */
public class TimePickerView extends BasePickerView {

    private static final int MSG_SUBMIT = 3000;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public interface OnTimeClickListener {
        void onTimeClick(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 0, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 11, 31, 23, 59, 59};

    private final Builder builder;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final int[] values = new int[6];
    private OnTimeClickListener timeClickListener;
    /** The view passed to show(View), handed back to the listeners. */
    private View clickView;

    private TimePickerView(Builder builder) {
        super(builder.context, builder.decorView);
        this.builder = builder;
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(button("取消", builder.cancelColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(builder.title);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(button("确定", builder.submitColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        }));
        panel.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        Calendar initial = Calendar.getInstance();
        if (builder.startDate != null && initial.before(builder.startDate)) {
            initial = builder.startDate;
        } else if (builder.endDate != null && initial.after(builder.endDate)) {
            initial = builder.endDate;
        }
        for (int i = 0; i < 6; i++) {
            final int field = i;
            values[i] = initial.get(FIELDS[i]);
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            if (builder.contentSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentSize,
                        context.getResources().getDisplayMetrics()));
            }
            final String label = builder.labels[i] == null ? "" : builder.labels[i];
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return (field == 1 ? value + 1 : value) + label;
                }
            });
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    values[field] = newVal;
                    update();
                }
            });
            pickers[i] = picker;
            columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        panel.addView(columns);
        update();
        setContentView(panel);
    }

    private TextView button(String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Sets each column's range from the one before: a column is bounded by the range's start (end)
     * only while every column before it sits on the start's (end's) value. Values are clamped in.
     */
    private void update() {
        boolean atStart = builder.startDate != null;
        boolean atEnd = builder.endDate != null;
        for (int i = 0; i < 6; i++) {
            int min = MIN[i];
            int max = MAX[i];
            if (i == 2) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1], 1);
                max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            if (atStart) {
                min = Math.max(min, builder.startDate.get(FIELDS[i]));
            }
            if (atEnd) {
                max = Math.min(max, builder.endDate.get(FIELDS[i]));
            }
            values[i] = Math.max(min, Math.min(max, values[i]));
            atStart = atStart && values[i] == builder.startDate.get(FIELDS[i]);
            atEnd = atEnd && values[i] == builder.endDate.get(FIELDS[i]);
            pickers[i].setMinValue(min);
            pickers[i].setMaxValue(max);
            pickers[i].setValue(values[i]);
        }
    }

    private void submit() {
        if (builder.handler != null) {
            builder.handler.sendEmptyMessage(MSG_SUBMIT);
        } else {
            returnData();
        }
        dismiss();
    }

    public void show(View v) {
        clickView = v;
        show();
    }

    public void setOnTimeClickListener(OnTimeClickListener listener) {
        timeClickListener = listener;
    }

    public void returnData() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        Date date = picked.getTime();
        if (builder.selectListener != null) {
            builder.selectListener.onTimeSelect(date, clickView);
        }
        if (timeClickListener != null) {
            timeClickListener.onTimeClick(date, clickView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener selectListener;
        /**
         * All six columns are on by default in this stub, whereas Android-PickerView shows only
         * year, month and day until setType turns on hours, minutes and seconds.
         */
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = new String[6];
        private String title = "";
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int subCalSize = 17;
        private int contentSize;
        private ViewGroup decorView;
        private Calendar startDate;
        private Calendar endDate;
        private Handler handler;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.selectListener = listener;
        }

        /** year, month, day, hours, minutes, seconds. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** Labels follow every value here, as with false. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** NumberPicker draws its own dividers; the colour is not used. */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        /** Text size of the columns in sp (applied from Android 10, where NumberPicker allows it). */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        /** Text size of the submit and cancel buttons in sp. */
        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        /** null: the activity's content view. */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /** Either bound may be null (no bound on that side). */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
