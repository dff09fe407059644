/*
 * Applies a choice from a filter dialog to QaMainFragment. It shows the chosen label, turns the
 * row index into the code sent as agetype or questiontype, and restarts the question list from
 * page 1. One class serves both dialogs: ageFilter decides which label and which fragment field
 * change. The two arrays must be the ones the dialog was built from, so each label lines up with
 * its row.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.content.DialogInterface;

class FilterOptionClickListener implements android.content.DialogInterface.OnClickListener {
    final QaMainFragment fragment;
    /**
     * True for the age dialog and false for the question-state dialog.
     */
    private final boolean ageFilter;
    private final String[] ageArray;
    private final String[] typeArray;

    FilterOptionClickListener( QaMainFragment fragment, boolean ageFilter, String ageArray[],
            String typeArray[]) {
        this.fragment = fragment;
        this.ageFilter = ageFilter;
        this.ageArray = ageArray;
        this.typeArray = typeArray;
    }

    /**
     * The row index (which) follows the order of ageArray or typeArray. For example, age row 1 ("0-1岁")
     * sends agetype "0", and row 0 clears the filter.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (ageFilter) {
            fragment.ageFilterText.setText(ageArray[which]);
            switch (which) {
            case 0:
                fragment.ageType = "";
                break;
            case 1:
                fragment.ageType = "0";
                break;
            case 2:
                fragment.ageType = "1";
                break;
            case 3:
                fragment.ageType = "2";
                break;
            case 4:
                fragment.ageType = "3";
                break;
            case 5:
                fragment.ageType = "4";
                break;
            }
        } else {
            // Rows map to "" for all questions, then "0" and "1"; for example, row 2 "已解决" sends
            // questiontype "1".
            fragment.typeFilterText.setText(typeArray[which]);
            switch (which) {
            case 0:
                fragment.questionType = "";
                break;
            case 1:
                fragment.questionType = "0";
                break;
            case 2:
                fragment.questionType = "1";
                break;
            }
        }
        dialog.dismiss();
        // Resetting to page 1 makes onSuccess clear the old list before it adds the filtered
        // results.
        fragment.page = 1;
        fragment.loadQuestions();
    }
}
