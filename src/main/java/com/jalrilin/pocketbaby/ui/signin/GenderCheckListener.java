/*
 * Reads the checked radio button's label in InformationUnLogActivity and sets selectedSex to 1 or
 * 0 for the two labels it compares, or 2 for any other text.
 */
package com.jalrilin.pocketbaby.ui.signin;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
	
	final InformationUnLogActivity activity;
	
	GenderCheckListener(InformationUnLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int id = group.getCheckedRadioButtonId();
		String sex = ((RadioButton) activity.findViewById(id)).getText().toString().trim();
		if ("男".equals(sex))
			activity.selectedSex = 1;
		else if ("女".equals(sex))
			activity.selectedSex = 0;
		else
			activity.selectedSex = 2;
	}
}
