/*
 * Runs at launch. It stores the screen size, reconciles the usage start and end lists that
 * HomeActivity also writes under "learnstart" and "learnend", saves the version name and device
 * id, then opens InformationUnLogActivity on first launch or else posts a LoadingRunnable after
 * 2000 ms. When both lists are non-empty and of equal length, it submits them as comma-joined
 * strings with request code 65. A successful submit leaves one new start and no ends, and a failed
 * one keeps the lists and appends a new start.
 */
package com.jalrilin.pocketbaby.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.DisplayConfig;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.ui.signin.InformationUnLogActivity;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 启动页面
 */
public class LoadingActivity extends BaseHttpActivity {

    /**
     * 开始时间
     */
    private String startTimes;

    /**
     * 结束时间
     */
    private String endTimes;

    /**
     * 当前时间
     */
    private String currentTime;

    public LoadingActivity() {
        super(R.layout.act_loading, false);
    }

    @Override
    protected void initData() {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Screen metrics go into the static DisplayConfig fields and are also persisted.
        DisplayConfig.screenWidth = metrics.widthPixels;
        DisplayConfig.screenHeight = metrics.heightPixels;
        DisplayConfig.density = metrics.density;
        PreferenceUtils.saveScreenSize(this, DisplayConfig.screenWidth, DisplayConfig.screenHeight, DisplayConfig.density);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initLogic() {
        ArrayList<String> starttimes = (ArrayList<String>) PreferenceUtils.getObject(this, "learnstart");
        ArrayList<String> endtimes = (ArrayList<String>) PreferenceUtils.getObject(this, "learnend");
        if (starttimes == null || starttimes.isEmpty()) {
            starttimes = new ArrayList<String>();
        }
        if (endtimes == null || endtimes.isEmpty()) {
            endtimes = new ArrayList<String>();
        }
        // Both lists are non-null by now, so this only asks whether both are non-empty. If either
        // is empty, the else branch discards the stored entries and keeps just the current time as
        // a start.
        if (starttimes != null && !starttimes.isEmpty() && endtimes != null && !endtimes.isEmpty()) {
            // Example: starts [a, b] and ends [c, d] are sent as "a,b" and "c,d". No new start is
            // added here; onSuccess or onFailure adds it.
            if (starttimes.size() == endtimes.size()) {//开始与结束记录数一致时提交
                startTimes = joinTimes(starttimes);
                endTimes = joinTimes(endtimes);
                submitUseRecord();
            } else {//开始与结束记录数不一致
                // On a mismatch the last unpaired entry is removed and both lists are saved, so the
                // start list re-read below is the trimmed one.
                if (starttimes.size() > endtimes.size()) {
                    starttimes.remove(starttimes.size() - 1);
                } else {
                    endtimes.remove(endtimes.size() - 1);
                }
                PreferenceUtils.putObject(this, "learnstart", starttimes);
                PreferenceUtils.putObject(this, "learnend", endtimes);
                currentTime = BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                starttimes = (ArrayList<String>) PreferenceUtils.getObject(this, "learnstart");
                if (starttimes == null || starttimes.isEmpty()) {
                    starttimes = new ArrayList<String>();
                }
                // Example: starts [a, b, c] and ends [d, e] become [a, b] and [d, e], then starts
                // become [a, b, now].
                starttimes.add(currentTime);
                PreferenceUtils.putObject(this, "learnstart", starttimes);
            }
        } else {//没有使用记录
            currentTime = BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            starttimes = new ArrayList<String>();
            starttimes.add(currentTime);
            PreferenceUtils.putObject(this, "learnstart", starttimes);
            PreferenceUtils.putObject(this, "learnend", null);
        }
        saveVersionName();
        // isFirst defaults to true, so a missing preference counts as a first launch, which skips
        // the delay and finishes this screen at once.
        if (isFirstLaunch()) {
            openActivity(InformationUnLogActivity.class, "1");
            finish();
        } else {
            new Handler().postDelayed(new LoadingRunnable(this), 2000);
        }
        saveImei();// 每次启动都保存imei号
        if (getCurrentUser() != null) {
            // Runs only when getCurrentUser() returns a user, passing the baby's id and its
            // reminder keys built with "1".
            cn.jpush.android.b.f.a(this, getBaby().getBabyid(), BabyDateUtils.getReminderKeys(getBaby(), "1"));
        }
    }

    /**
     * Joins the entries with commas and no trailing separator: [a, b, c] gives "a,b,c", and an
     * empty list gives "".
     */
    public String joinTimes(ArrayList<String> list) {
        String time = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                time += list.get(i);
            } else {
                time += "," + list.get(i);
            }
        }
        return time;
    }

    @Override
    public void finish() {
        // Every finish, including the one after opening the first-launch screen, plays the
        // push_right_in / push_left_out transition.
        super.finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    private boolean isFirstLaunch() {
        return PreferenceUtils.getBoolean2(this, "isFirst", true);
    }

    /**
     * 保存版本
     */
    protected void saveVersionName() {
        // If the package lookup fails, only the stack trace is printed and no version is stored.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            PreferenceUtils.putString(this, "version", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存手机imei号
     */
    protected void saveImei() {
        String imei = "";
        // Any exception from the device id lookup stores the constant on the catch line instead,
        // so the imei preference is written on every launch.
        try {
            imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            PreferenceUtils.putString(this, "imei", imei);
        } catch (Exception e) {
            imei = "000000000000000";
            PreferenceUtils.putString(this, "imei", imei);
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSuccess(BaseModel result) {
        // Only request code 65 is handled: the sent records are discarded, leaving one start at
        // the current time and a null end list.
        switch (result.getInfCode()) {
            case 65://提交使用记录
                ArrayList<String> starttimes = new ArrayList<String>();
                currentTime = BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
                starttimes.add(currentTime);
                PreferenceUtils.putObject(this, "learnstart", starttimes);
                PreferenceUtils.putObject(this, "learnend", null);
                break;
        }
    }

    @Override
    public void onFailure(BaseModel error) {
        // Example: starts [a, b] with ends [c, d] become [a, b, now], and the ends stay [c, d].
        ArrayList<String> starttimes = (ArrayList<String>) PreferenceUtils.getObject(this, "learnstart");
        if (starttimes == null || starttimes.isEmpty()) {
            starttimes = new ArrayList<String>();
        }
        currentTime = BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        starttimes.add(currentTime);
        PreferenceUtils.putObject(this, "learnstart", starttimes);
    }

    /**
     * 提交使用记录
     */
    public void submitUseRecord() {
        BabyListObj babyObj = getBaby();
        HttpTask task = new HttpTask<>(this, Object.class, 65);
        HashMap params = new HashMap<>();
        params.put("beanName", "appuserinfohttpservice");
        params.put("methodName", "submitUseRecord");
        // userid and babyid are added only with a current user, while both record strings are
        // always put.
        if (getCurrentUser() != null) {
            params.put("userid", getCurrentUser().getUserid());
            params.put("babyid", babyObj.getBabyid());
        }
        params.put("starttimes", startTimes);
        params.put("endtimes", endTimes);
        // When either joined string is empty, no request is sent.
        if (TextUtils.isEmpty(startTimes) || TextUtils.isEmpty(endTimes)) {
            return;
        }
        task.execute(new HashMap[]{params});
    }

}
