package com.jalrilin.pocketbaby.ui.found;

import android.view.View;
import android.widget.AdapterView;

class CommentOpenListener implements android.widget.AdapterView.OnItemClickListener {

    final PersonalDoctorActivity activity;


    CommentOpenListener(PersonalDoctorActivity personaldoctoractivity) {
        activity = personaldoctoractivity;
    }

    /**
     * Every row opens the same comment screen; the position is not used.
     */
    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.openActivity(CommentActivity.class);
    }
}
