/*
 * Reads the checked radio button's label in PerfectInformationActivity and sets babySex to 1 or 0
 * for the two labels it compares, or 2 for any other text.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class GenderRadioListener implements RadioGroup.OnCheckedChangeListener {

	final PerfectInformationActivity activity;

	GenderRadioListener(PerfectInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int id = group.getCheckedRadioButtonId();
		String sex = ((RadioButton) activity.findViewById(id)).getText().toString().trim();
		if ("男".equals(sex))
			activity.babySex = 1;
		else if ("女".equals(sex))
			activity.babySex = 0;
		else
			activity.babySex = 2;
	}
}
