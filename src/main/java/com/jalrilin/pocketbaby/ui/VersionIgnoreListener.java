/*
 * When its dialog button is pressed, stores the offered version's code under "latestversion" in
 * preferences; nothing else is done.
 */
package com.jalrilin.pocketbaby.ui;

import android.content.DialogInterface;

import com.jalrilin.pocketbaby.obj.NewVersionObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

class VersionIgnoreListener implements DialogInterface.OnClickListener {
    final DiscoverFragment host;
    final NewVersionObj version;

    VersionIgnoreListener(DiscoverFragment host, NewVersionObj version) {
        this.host = host;
        this.version = version;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceUtils.putString(host.activity, "latestversion", version.getVersioncode());
    }
}
