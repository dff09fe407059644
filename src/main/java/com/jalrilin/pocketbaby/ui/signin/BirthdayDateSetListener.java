/*
 * Receives the date picked for PerfectInformationActivity, stores year, month and day in its birth
 * fields, and writes the date, formatted yyyy-MM-dd with zero time parts, into birthdayView.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.jalrilin.pocketbaby.util.BabyDateUtils;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

	final PerfectInformationActivity activity;

	BirthdayDateSetListener(PerfectInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.birthYear = year;
		// monthOfYear is zero-based as DatePicker gives it, so March is stored as 2.
		activity.birthMonth = monthOfYear;
		activity.birthDay = dayOfMonth;
		activity.birthdayView.setText(BabyDateUtils.formatDate("yyyy-MM-dd", year, monthOfYear,
				dayOfMonth, 0, 0, 0));
	}
}
