/*
 * Opens CommentActivity when any row of the PersonalDoctorActivity list is tapped; position and id
 * are ignored, so every row leads to the same screen.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.view.View;
import android.widget.AdapterView;

class CommentOpenListener implements android.widget.AdapterView.OnItemClickListener {

    final PersonalDoctorActivity activity;


    CommentOpenListener(PersonalDoctorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.openActivity(CommentActivity.class);
    }
}
