/*
 * Stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry): the
 * settings a TimePickerView is built from.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    /** A date picker (year, month, day). */
    public static final int TYPE_PICKER_TIME = 2;

    public final int type;
    /** The Activity the picker is shown over. */
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    /** The title between the cancel and confirm buttons. */
    public String textContentTitle;
    /** Colour of the dimmed area around the picker (ARGB). */
    public int outSideColor = 0x60000000;
    /** Rows each wheel shows. */
    public int itemsVisibleCount = 7;
    /** The day selected when the picker opens; today when null. */
    public Calendar date;
    /** The first and last selectable days; with either null the range is ten years each way. */
    public Calendar startDate;
    public Calendar endDate;

    public PickerOptions(int type) {
        this.type = type;
    }
}
