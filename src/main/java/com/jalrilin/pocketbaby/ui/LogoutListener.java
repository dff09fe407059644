/*
 * Logs the user out when the dialog's confirm button is pressed. It clears the stored user,
 * removes the accounts of the three sharing platforms and redraws the personal centre. It then
 * calls f.a with the baby id and reminder keys built with "1" or "2", depending on whether a user
 * is still found.
 */
package com.jalrilin.pocketbaby.ui;

import android.content.DialogInterface;

import cn.jpush.android.b.f;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalrilin.pocketbaby.util.BabyDateUtils;

/**
 * Confirm action of the logout dialog on PersonalCenterFragment.
 */
class LogoutListener implements DialogInterface.OnClickListener {

    final PersonalCenterFragment fragment;

    LogoutListener(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.saveUser(null);
        ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
        ShareSDK.getPlatform(Wechat.NAME).removeAccount();
        ShareSDK.getPlatform(QZone.NAME).removeAccount();
        ShareSDK.removeCookieOnAuthorize(true);
        // The redraw comes after saveUser(null), so it reads the stored user after it has been
        // cleared.
        fragment.refreshView();
        //刷新提醒
        if(fragment.getCurrentUser() != null){
            //登录
            f.a(fragment.activity,fragment.getBaby().getBabyid(),
                    BabyDateUtils.getReminderKeys(fragment.getBaby(), "1"));
        }else{
            //未登录
            f.a(fragment.activity,fragment.getBaby().getBabyid(),
                    BabyDateUtils.getReminderKeys(fragment.getBaby(), "2"));
        }
    }

}
