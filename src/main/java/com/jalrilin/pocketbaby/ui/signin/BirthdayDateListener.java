/*
 * Receives the date picked for InformationUnLogActivity, stores year, month and day in its birth
 * fields, and shows the date as yyyy-MM-dd with the time parts set to zero.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.jalrilin.pocketbaby.util.BabyDateUtils;

class BirthdayDateListener implements DatePickerDialog.OnDateSetListener {

	final InformationUnLogActivity activity;

	BirthdayDateListener(InformationUnLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.birthYear = year;
		// Keeps DatePicker's zero-based month, so January is stored as 0.
		activity.birthMonth = monthOfYear;
		activity.birthDay = dayOfMonth;
		activity.birthdayText.setText(BabyDateUtils.formatDate("yyyy-MM-dd", year, monthOfYear,
				dayOfMonth, 0, 0, 0));
	}
}
