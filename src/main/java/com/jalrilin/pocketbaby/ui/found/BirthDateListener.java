package com.jalrilin.pocketbaby.ui.found;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.jalrilin.pocketbaby.util.BabyDateUtils;

class BirthDateListener implements DatePickerDialog.OnDateSetListener {

    final PersonDocInformation activity;


    BirthDateListener(PersonDocInformation persondocinformation) {
        activity = persondocinformation;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int i, int j, int k) {
        ((PersonDocInformation)activity).year = i;
        ((PersonDocInformation)activity).month = j;
        ((PersonDocInformation)activity).dayOfMonth = k;
        ((PersonDocInformation)activity).timeText.setText(BabyDateUtils.formatDate("yyyy-MM-dd", i, j, k, 0, 0, 0));
    }
}
