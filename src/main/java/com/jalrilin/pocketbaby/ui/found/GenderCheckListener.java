package com.jalrilin.pocketbaby.ui.found;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class GenderCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    final PersonDocInformation activity;


    GenderCheckListener(PersonDocInformation persondocinformation) {
        activity = persondocinformation;
    }

    /**
     * Maps the checked button's trimmed label to gender 1 or 0; any other label gives 2.
     */
    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i) {
        String s = ((RadioButton) activity.findViewById(radiogroup.getCheckedRadioButtonId())).getText().toString().trim();
        if ("\u7537".equals(s))
            ((PersonDocInformation)activity).gender = 1;
        else
        if ("\u5973".equals(s))
            ((PersonDocInformation)activity).gender = 0;
        else
            ((PersonDocInformation)activity).gender = 2;
    }
}
