/*
 * Dialog button handler that stores the offered version code under "latestversion", the key
 * SetActivity reads to decide whether the installed version is behind and the update reminder
 * should show.
 */
package com.jalrilin.pocketbaby.ui.setting;

import android.content.DialogInterface;

import com.jalrilin.pocketbaby.obj.NewVersionObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

class VersionSaveListener implements DialogInterface.OnClickListener {

    final AboutUsActivity activity;
    final NewVersionObj newVersion;

    VersionSaveListener(AboutUsActivity activity, NewVersionObj newVersion) {
        this.activity = activity;
        this.newVersion = newVersion;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        PreferenceUtils.putString(activity, "latestversion", newVersion.getVersioncode());
    }
}
