/*
 * Runs when the update dialog is accepted. It opens the version's update url with an ACTION_VIEW
 * intent and broadcasts the action com.jalrilin.pocketbaby.finshAllActivity from the host
 * activity. It then stores the current time, formatted, as a one-element list under "learnend".
 */
package com.jalrilin.pocketbaby.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalrilin.pocketbaby.obj.NewVersionObj;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final DiscoverFragment host;
    final NewVersionObj version;

    UpdateConfirmListener(DiscoverFragment host, NewVersionObj version) {
        this.host = host;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // All steps run in order inside one try. An exception from parsing or from starting
            // the viewer, such as no activity handling the url, skips both the broadcast and the
            // preference write.
            Uri uri = Uri.parse(version.getUpdateurl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            host.startActivity(intent);
            Intent intents = new Intent();
            intents.setAction("com.jalrilin.pocketbaby.finshAllActivity");
            host.activity.sendBroadcast(intents);
            ArrayList<String> strList = new ArrayList<>();
            strList.add(BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            PreferenceUtils.putObject(host.activity, "learnend", strList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
