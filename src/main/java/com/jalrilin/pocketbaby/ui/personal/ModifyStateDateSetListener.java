/*
 * Stores the date picked in the dialog in the activity's birthYear, birthMonth and birthDay fields
 * and shows it in birthdayText as yyyy-MM-dd.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.jalrilin.pocketbaby.util.BabyDateUtils;

class ModifyStateDateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final ModifyStateActivity activity;

	ModifyStateDateSetListener(ModifyStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.birthYear = year;
		// month arrives as the picker's zero-based value, with January as 0, and is stored and
		// passed to formatDate unchanged.
		activity.birthMonth = month;
		activity.birthDay = day;
		activity.birthdayText.setText(BabyDateUtils.formatDate("yyyy-MM-dd",
				year, month, day, 0, 0, 0));
	}

}
