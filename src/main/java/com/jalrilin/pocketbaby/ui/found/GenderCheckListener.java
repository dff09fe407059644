/*
 * Maps the checked radio button's text in PersonDocInformation to the activity's gender code: the
 * first escaped label gives 1, the second gives 0, and any other text gives 2.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class GenderCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    final PersonDocInformation activity;


    GenderCheckListener(PersonDocInformation activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The label is trimmed so spaces around the button text do not affect the match.
        String label = ((RadioButton) activity.findViewById(group.getCheckedRadioButtonId())).getText().toString().trim();
        if ("\u7537".equals(label))
            activity.gender = 1;
        else
        if ("\u5973".equals(label))
            activity.gender = 0;
        else
            activity.gender = 2;
    }
}
