/*
 * Dialog button handler for a version update. It opens the update URL with ACTION_VIEW, broadcasts
 * the finshAllActivity action, and stores today's date, formatted yyyy-MM-dd in a one-item list,
 * under "learnend". All three steps share one try block, so if opening the URL throws, the
 * broadcast and the saved date are skipped and the exception is only printed.
 */
package com.jalrilin.pocketbaby.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalrilin.pocketbaby.obj.NewVersionObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

class UpdateDialogListener implements DialogInterface.OnClickListener {

    final AboutUsActivity activity;
    final NewVersionObj newVersion;

    UpdateDialogListener(AboutUsActivity activity, NewVersionObj newVersion) {
        this.activity = activity;
        this.newVersion = newVersion;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newVersion.getUpdateurl())));
            Intent finishIntent = new Intent();
            finishIntent.setAction("com.jalrilin.pocketbaby.finshAllActivity");
            activity.sendBroadcast(finishIntent);
            String curDate = BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd");
            List<String> list = new ArrayList<String>();
            list.add(curDate);
            PreferenceUtils.putObject(activity, "learnend", list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
