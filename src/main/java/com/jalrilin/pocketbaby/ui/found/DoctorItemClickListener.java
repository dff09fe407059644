/*
 * Makes the package list in PersonDocInformation single-choice: a tap clears every item's clicked
 * flag, marks the tapped item, copies its price and doctor type into totalFee and doctorType, and
 * redraws.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.View;

import com.jalrilin.pocketbaby.adapter.OnChildClickListener;
import com.jalrilin.pocketbaby.obj.TempObj;

class DoctorItemClickListener implements OnChildClickListener {

    final PersonDocInformation activity;


    DoctorItemClickListener(PersonDocInformation persondocinformation) {
        activity = persondocinformation;
    }

    @Override
    public void onChildClick(View view, int i) {
        for (int j = 0; j < ((PersonDocInformation)activity).packageItems.size(); j++) {
            ((TempObj) ((PersonDocInformation)activity).packageItems.get(j)).setClicked(false);
        }

        // flag is read after the loop has cleared it, so it is always false and the tapped item
        // always ends up clicked; tapping it again keeps it selected.
        boolean flag = ((TempObj) ((PersonDocInformation)activity).packageItems.get(i)).isClicked();
        ((TempObj) ((PersonDocInformation)activity).packageItems.get(i)).setClicked(!flag);
        ((PersonDocInformation)activity).totalFee = ((TempObj) ((PersonDocInformation)activity).packageItems.get(i)).getDoctorPrice();
        ((PersonDocInformation)activity).doctorType = ((TempObj) ((PersonDocInformation)activity).packageItems.get(i)).getDoctorType();
        ((PersonDocInformation)activity).packageAdapter.notifyDataSetChanged();
    }
}
