/*
 * Stores the date picked in a DatePickerDialog in the PersonDocInformation screen's year, month
 * and day fields and shows it in its time text as yyyy-MM-dd.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.jalrilin.pocketbaby.util.BabyDateUtils;

class BirthDateListener implements DatePickerDialog.OnDateSetListener {

    final PersonDocInformation activity;


    BirthDateListener(PersonDocInformation activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.year = year;
        // month is the picker's zero-based month, passed to formatDate unchanged.
        activity.month = month;
        activity.dayOfMonth = dayOfMonth;
        activity.timeText.setText(BabyDateUtils.formatDate("yyyy-MM-dd", year, month, dayOfMonth, 0, 0, 0));
    }
}
