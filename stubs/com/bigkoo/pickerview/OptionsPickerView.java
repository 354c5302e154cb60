// Stand-in for the Android-PickerView fork's OptionsPickerView (not served by any registry), on android.widget.NumberPicker.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.valvilix.pickviewlibrary.R;

import java.util.List;

/**
 * One-column picker in the app's own layout: the NumberPicker with id options1 holds the items;
 * options2 and options3, if the layout has them, are hidden. The layout's own buttons call
 * returnData() and dismiss().
 */
public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final NumberPicker options1;
    private int selected;

    private OptionsPickerView(Builder builder) {
        super(builder.context, null);
        listener = builder.listener;
        selected = builder.selectOption;
        View view = LayoutInflater.from(context).inflate(builder.layoutRes, null);
        builder.customListener.customLayout(view);
        options1 = view.findViewById(R.id.options1);
        options1.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // This stub fills only the options1 column and hides the other two, whereas
        // Android-PickerView can fill the second and third wheels from linked or independent item
        // lists.
        for (int id : new int[]{R.id.options2, R.id.options3}) {
            View unused = view.findViewById(id);
            if (unused != null) {
                unused.setVisibility(View.GONE);
            }
        }
        setContentView(view);
    }

    public void setPicker(List<?> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        options1.setDisplayedValues(null);
        options1.setMinValue(0);
        options1.setMaxValue(labels.length - 1);
        options1.setDisplayedValues(labels);
        setSelectOptions(selected);
    }

    /** An index past either end selects the nearest item. */
    public void setSelectOptions(int option1) {
        selected = option1;
        options1.setValue(Math.max(options1.getMinValue(), Math.min(options1.getMaxValue(), option1)));
    }

    public void returnData() {
        // Options2 and options3 are always 0 and the view is always null in this stub, whereas
        // Android-PickerView passes the current items of all three wheels and the view given to
        // show(View).
        listener.onOptionsSelect(options1.getValue(), 0, 0, null);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            selectOption = option1;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
