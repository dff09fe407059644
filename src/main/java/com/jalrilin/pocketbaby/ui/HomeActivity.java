/*
 * Hosts the main screen: a DiscoverFragment as content, with PersonalCenterFragment and
 * FoundFragment as the left and right SlidingMenu menus, and RESULT_OK activity results go to all
 * three. It also logs usage sessions as timestamp lists under the preference keys "learnstart" and
 * "learnend". onStop appends an end time once the app leaves the foreground and clears
 * recordStarted, and the next onResume appends a start time. A back press within 2000 ms of the
 * previous one sends a finish-all broadcast, which the receiver registered in onCreate listens for
 * and which onDestroy unregisters.
 */
package com.jalrilin.pocketbaby.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.b.b.f_2;
import com.slidingmenu.lib.SlidingMenu;
import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.filter.FinishAllActivityReceiver;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
@SuppressLint("NewApi")
public class HomeActivity extends com.slidingmenu.lib.a.c {

    /**
     * 滑动菜单
     */
    public SlidingMenu slidingMenu;

    /**
     * 系统发现主界面
     */
    private DiscoverFragment contentFragment;

    /**
     * 左滑菜单界面
     */
    private BaseFragment leftMenu;

    /**
     * 右滑菜单界面
     */
    private FoundFragment rightMenu;

    /**
     * 上次按下返回键的时间
     */
    private long lastBackPressTime = 0;

    /**
     * 退出程序的广播
     */
    protected FinishAllActivityReceiver exitReceiver;

    /**
     * 是否已记录本次开始使用的时间
     */
    private boolean recordStarted = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the finish-all receiver with priority 10, and onDestroy unregisters this same
        // exitReceiver, so it has to be set here before anything else can finish the activity.
        registerExitReceiver(10);
        initLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are passed on, and each fragment gets every one whatever the
        // request code. The fragments are created in initLayout, so this relies on onCreate having
        // run.
        if (resultCode == Activity.RESULT_OK) {
            contentFragment.onActivityResult(requestCode, resultCode, data);
            leftMenu.onActivityResult(requestCode, resultCode, data);
            rightMenu.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 系统首页界面
     */
    protected void initLayout() {
        // 设置sliding菜单
        slidingMenu = h();
        // Both menus use a dim86 shadow and leave a dim86 strip of content visible, and the behind
        // scroll scale of 0 and fade degree of 0.35 set how a menu moves and dims while opening.
        slidingMenu.setBehindScrollScale(0.0F);
        //阴影
        slidingMenu.setShadowWidthRes(R.dimen.dim86);
        slidingMenu.setShadowDrawable(R.drawable.shadow_left);
        //屏幕余留
        slidingMenu.setBehindOffsetRes(R.dimen.dim86);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setTouchModeAbove(0);
        //滑动模式：左右
        slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        slidingMenu.setSecondaryMenu(R.layout.menu_right);
        slidingMenu.setSecondaryShadowDrawable(R.drawable.shadow_right);
        //并设置content
        contentFragment = new DiscoverFragment();
        // The content view must be set before the transaction so that R.id.content_frame exists
        // when the fragment is placed into it.
        setContentView(R.layout.act_home);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment).commit();
        //设置left
        leftMenu = new PersonalCenterFragment();
        // menu_left is passed to a() before the left fragment goes into R.id.menu_left, just as
        // menu_right was set as the secondary menu before R.id.menu_right is used below.
        a(R.layout.menu_left);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_left, leftMenu).commit();
        //设置right
        rightMenu = new FoundFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_right, rightMenu).commit();
        //显示跳转提示
        showIntentToast();
    }

    /**
     * 显示跳转提示
     */
    private void showIntentToast() {
        // Only a non-empty "data" extra is shown, and a null or empty one shows nothing.
        String errInfo = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(errInfo)) {
            Toast.makeText(this, errInfo, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 打开左侧菜单
     */
    public void showLeftMenu() {
        slidingMenu.c();
    }

    /**
     * 切换右侧菜单
     */
    public void toggleRightMenu() {
        if (slidingMenu.e()) {
            slidingMenu.b();
        } else {
            slidingMenu.a();
        }
    }

    /**
     * 刷新右侧菜单的发现信息
     */
    public void refreshRightMenu() {
        // Only refreshes when the right menu fragment passes its isVisible() check, so calls made before
        // it is attached do nothing.
        if (rightMenu != null && rightMenu.isVisible()) {
            rightMenu.requestFoundInfo();//刷新发现信息
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only back presses are consumed here, returning true, and other keys go to the
        // superclass. lastBackPressTime starts at 0, so the first press always shows the toast.
        // Example: a press at 10,000 ms shows the toast, and one at 11,500 ms (1,500 apart)
        // broadcasts the exit. One at 12,600 ms (2,600 apart) would show the toast again and
        // restart the window.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {//按下
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                //返回键两次退出
                Toast.makeText(this, getResources().getString(R.string.pressAgain), Toast.LENGTH_SHORT).show();//请再按一次返回键退出
                lastBackPressTime = System.currentTimeMillis();
            } else {
                //退出程序
                Intent intent = new Intent();
                // This action must match the one added to the filter in registerExitReceiver, or
                // no receiver here gets the broadcast.
                intent.setAction("com.jalrilin.pocketbaby.finshAllActivity");
                sendBroadcast(intent);//finish
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 注册退出程序的广播
     *
     * @param priority 广播优先级
     */
    public void registerExitReceiver(int priority) {
        exitReceiver = new FinishAllActivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.setPriority(priority);
        intentFilter.addAction("com.jalrilin.pocketbaby.finshAllActivity");
        registerReceiver(exitReceiver, intentFilter);
    }

    /**
     * 左侧菜单点击事件
     *
     * @param v 点击的View
     */
    public void leftClick(View v) {
        showLeftMenu();
    }

    /**
     * 右侧菜单点击事件
     *
     * @param v 点击的View
     */
    public void rightClick(View v) {
        toggleRightMenu();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(exitReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        f_2.b(this);
        // recordStarted is false only after onStop found the app in the background, so other
        // resumes add no start time.
        if (!recordStarted) {//onStop()后的重新开始
            //判断starttimelist长度大于endtime的长度时，移除starttimelist的最后一个值
            ArrayList<String> starttimes = (ArrayList<String>) PreferenceUtils.getObject(this, "learnstart");
            ArrayList<String> endtimes = (ArrayList<String>) PreferenceUtils.getObject(this, "learnend");
            if (starttimes != null && !starttimes.isEmpty() && endtimes != null && !endtimes.isEmpty()) {
                // A start without a matching end is dropped before the new one is appended.
                // Example: starts [s1, s2] with ends [e1] become [s1], then [s1, now]. Starts [s1]
                // with ends [e1] lose nothing and become [s1, now]. If either list is empty,
                // nothing is trimmed.
                if (starttimes.size() > endtimes.size()) {
                    starttimes.remove(starttimes.size() - 1);
                }
            }
            if (starttimes == null || starttimes.isEmpty()) {//当starttimes为空时
                starttimes = new ArrayList<String>();
            }
            //把当前的时间动态添加到下标末尾
            starttimes.add(BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            //保存开始时间
            PreferenceUtils.putObject(this, "learnstart", starttimes);
            recordStarted = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An end time is recorded only when no process named after the package reports foreground
        // importance, and a missing or empty list starts fresh.
        if (!isAppInForeground()) {//进入后台
            recordStarted = false;
            ArrayList<String> endtimes = (ArrayList<String>) PreferenceUtils.getObject(this, "learnend");
            if (endtimes == null || endtimes.isEmpty()) {//当endtimes为空时
                endtimes = new ArrayList<String>();
            }
            endtimes.add(BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            PreferenceUtils.putObject(this, "learnend", endtimes);
        }
    }

    /**
     * APP是否处于前台唤醒状态
     *
     * @return true if the app is on the foreground, false otherwise
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as background, and the loop returns true on the first process
        // that matches both the package name and IMPORTANCE_FOREGROUND.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

}
