// Stand-in for the Android-PickerView fork's listener.CustomListener (not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** Receives the picker's custom layout right after it is inflated. */
    void customLayout(View v);
}
