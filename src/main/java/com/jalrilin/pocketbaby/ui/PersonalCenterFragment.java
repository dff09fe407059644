/*
 * Drives the personal centre screen, showing the stored user's coins, baby name, avatar, age,
 * membership days and unread count, and routing taps to other screens. Logged-out users are sent
 * to login instead. Each resume runs initData, which requests fresh user data under code 13 when
 * logged in and builds the image options; refreshView then redraws from stored data. A code 13
 * reply saves the user and baby and redraws again. Changing the avatar runs the camera or picker,
 * then a 200 by 200 crop, saves the bitmap under imagePath and uploads it under code 14.
 */
package com.jalrilin.pocketbaby.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.b.f;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.HeadImageObj;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.ui.personal.InformationActivity;
import com.jalrilin.pocketbaby.ui.personal.MemberBenefitsActivity;
import com.jalrilin.pocketbaby.ui.personal.ModifyStateActivity;
import com.jalrilin.pocketbaby.ui.personal.MyAchievementsActivity;
import com.jalrilin.pocketbaby.ui.personal.MyFriendsActivity;
import com.jalrilin.pocketbaby.ui.personal.PersonalCollectActivity;
import com.jalrilin.pocketbaby.ui.personal.SwitchingAccountActivity;
import com.jalrilin.pocketbaby.ui.setting.PointsDescriptionActivity;
import com.jalrilin.pocketbaby.ui.setting.SetActivity;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.ImageUtils;
import com.jalrilin.pocketbaby.util.NumberUtils;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

/**
 * @DESCRIPTION: 个人中心
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 拍照页面请求码
     */
    private final int cameraRequestCode = 101;
    /**
     * 裁剪请求码
     */
    private final int cropRequestCode = 102;
    /**
     * 接在选中照片的名字加路径
     */
    String photoName = "";
    /**
     * 当前系统时间
     */
    private String currentDate;
    /**
     * 会员机制字符构造器
     */
    private SpannableStringBuilder memberBuilder = null, coinsBuilder;
    /**
     * 是否是会员，-1表示未知，0表示非会员，1表示是会员
     */
    private int memberState = 0;
    /**
     * 观点距离会员到期还有多少天
     */
    private long remainingDays = 0;
    /**
     * 年龄
     */
    private TextView ageText;
    /**
     * 昵称
     */
    private TextView nameText;
    /**
     * 未读数
     */
    private TextView unreadText;
    /**
     * 登录
     */
    private TextView loginText;
    /**
     * 会员
     */
    private TextView memberText;
    /**
     * 福币字符串
     */
    private TextView coinsText;
    /**
     * 用户资料
     */
    private LinearLayout materialLayout;
    /**
     * 我的成就
     */
    private LinearLayout achievementLayout;
    /**
     * 注销
     */
    private LinearLayout dropOutLayout;
    /**
     * 设置
     */
    private ImageView settingButton;
    /**
     * 福币
     */
    private LinearLayout coinsLayout;
    /**
     * 我的收藏
     */
    private LinearLayout collectLayout;
    /**
     * 我的好友
     */
    private LinearLayout friendsLayout;
    /**
     * 好友消息
     */
    private LinearLayout letterLayout;
    /**
     * 会员机制页面
     */
    private LinearLayout vipLayout;
    /**
     * 切换账号
     */
    private LinearLayout switchAccountLayout;
    /**
     * 头像
     */
    private ImageView avatarImage;
    /**
     * Built in initData and used by refreshView and the code 14 reply. onResume calls initData
     * first, so the options exist before any image is shown. A null or failed URL shows
     * def_avatar, and the corner radius of 1000 rounds the avatar.
     */
    protected DisplayImageOptions options;

    /**
     * Passes the layout that initViews later searches for the views below.
     */
    public PersonalCenterFragment() {
        super(R.layout.act_personal_center);
    }

    @Override
    protected void refreshView() {
        BabyListObj babyObj = getBaby();
        // A new builder on each call keeps text from an earlier redraw from piling up.
        coinsBuilder = new SpannableStringBuilder();
        // When logged out, the login link shows, the name and logout row hide, 0 coins are shown,
        // and memberState becomes -1, so the member line reads 未知.
        if (getCurrentUser() == null) {
            loginText.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.GONE);
            dropOutLayout.setVisibility(View.GONE);
            coinsBuilder.append("0");
            coinsBuilder.append(" 福币");
            // The span covers index 0 to 1, the single "0", so only the number turns white and the
            // unit does not.
            coinsBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            coinsText.setText(coinsBuilder);
            memberState = -1;
        } else {
            loginText.setVisibility(View.GONE);
            nameText.setVisibility(View.VISIBLE);
            dropOutLayout.setVisibility(View.VISIBLE);
            String coinsStr = getCurrentUser().getIntegral();
            if (coinsStr != null) {
                coinsBuilder.append(coinsStr + "");
                coinsBuilder.append(" 福币");
                // The span length follows the integral string; for example "120" gives "120 福币",
                // with indices 0 to 3 white.
                coinsBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, coinsStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                coinsBuilder.append("0");
                coinsBuilder.append(" 福币");
                coinsBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            coinsText.setText(coinsBuilder);
            // This branch needs a stored baby whenever a user is logged in, since its name and
            // picture path are read directly.
            nameText.setText(babyObj.getBabyname());
            ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/zhangy" + babyObj.getSpicurl(), avatarImage, options);
            // Counts the days from the user's nowdate to stopdate. For example, 0 or a past stop
            // date gives memberState 0 (请开通会员), while 15 gives memberState 1 and the text 还有15天到期.
            remainingDays = BabyDateUtils.daysBetween(getCurrentUser().getNowdate(), getCurrentUser().getStopdate());
            if (remainingDays <= 0) {
                memberState = 0;
            } else {
                memberState = 1;
            }
        }

        // With no baby a null URI is passed, which the options turn into def_avatar. Otherwise the
        // picture path is appended to SERVER plus "/zhangy".
        if (babyObj == null) {
            ImageLoader.getInstance().displayImage(null, avatarImage, options);
        } else {
            ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/zhangy" + babyObj.getSpicurl(), avatarImage, options);
        }
        // refreshMemberText reads memberState and remainingDays, which are set above, so it must
        // run after them.
        refreshMemberText();

        // The unread count is stored as a string and converted with NumberUtils.toInt. The badge
        // shows only when the number is above zero. A stored baby is needed here in both login
        // states.
        int unread = NumberUtils.toInt(getBaby().getUnreadcount());
        if (unread > 0) {
            unreadText.setVisibility(View.VISIBLE);
            unreadText.setText(unread + "");
        } else {
            unreadText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Fixes today as yyyy-MM-dd text, which refreshMemberText uses as the end date for the age
        // line.
        currentDate = BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd");
        // Only logged-in users are fetched; the reply arrives in onSuccess with code 13.
        if (getCurrentUser() != null) {
            requestUserInfo();
        }

        // RGB_565 uses two bytes per pixel instead of four. Caching in memory and on disk avoids
        // downloading the avatar again on each resume.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.def_avatar).showImageOnFail(R.drawable.def_avatar).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1000)).build();

    }

    @Override
    protected void initViews(View parentView) {

        // ageText and memberText only display text; every other view found here sends its clicks
        // to onClick through this.
        ageText = (TextView) parentView.findViewById(R.id.tv_center_age);
        memberText = (TextView) parentView.findViewById(R.id.tv_center_member);

        nameText = (TextView) parentView.findViewById(R.id.tv_people_name);
        coinsText = (TextView) parentView.findViewById(R.id.tv_fubi);
        loginText = (TextView) parentView.findViewById(R.id.tv_login);
        loginText.setOnClickListener(this);
        unreadText = (TextView) parentView.findViewById(R.id.tv_unread);
        settingButton = (ImageView) parentView.findViewById(R.id.iv_set);
        settingButton.setOnClickListener(this);
        avatarImage = (ImageView) parentView.findViewById(R.id.iv_center_head);
        avatarImage.setOnClickListener(this);
        switchAccountLayout = (LinearLayout) parentView.findViewById(R.id.ll_switch_account);
        switchAccountLayout.setOnClickListener(this);
        vipLayout = (LinearLayout) parentView.findViewById(R.id.ll_vip);
        vipLayout.setOnClickListener(this);
        dropOutLayout = (LinearLayout) parentView.findViewById(R.id.ll_drop_out);
        dropOutLayout.setOnClickListener(this);
        materialLayout = (LinearLayout) parentView.findViewById(R.id.ll_material);
        materialLayout.setOnClickListener(this);
        achievementLayout = (LinearLayout) parentView.findViewById(R.id.ll_my_achievement);
        achievementLayout.setOnClickListener(this);
        collectLayout = (LinearLayout) parentView.findViewById(R.id.ll_collect);
        collectLayout.setOnClickListener(this);
        letterLayout = (LinearLayout) parentView.findViewById(R.id.ll_letter);
        letterLayout.setOnClickListener(this);
        friendsLayout = (LinearLayout) parentView.findViewById(R.id.ll_friends);
        friendsLayout.setOnClickListener(this);
        coinsLayout = (LinearLayout) parentView.findViewById(R.id.ll_fubi);
        coinsLayout.setOnClickListener(this);
    }

    /**
     * 刷新年龄和会员信息
     */
    public void refreshMemberText() {
        // Age runs from the baby's birth date to currentDate, so initData must have run before
        // this line.
        ageText.setText(BabyDateUtils.buildAgeText(getBaby().getBabydate(), currentDate, 2));
        memberBuilder = new SpannableStringBuilder();
        // Picks one of three texts by memberState: -1 unknown, 0 not a member or expired, 1 days
        // left.
        if (-1 == memberState) {
            memberBuilder.append("未知 ");
        } else if (0 == memberState) {
            memberBuilder.append("请开通会员");
        } else if (1 == memberState) {
            memberBuilder.append("还有");
            memberBuilder.append(remainingDays + "");
            memberBuilder.append("天到期");
            // "还有" is two characters, so the span starts at 2 and ends after the day digits; for
            // example, 15 days gives a span from 2 to 4 over "15".
            memberBuilder.setSpan(new ForegroundColorSpan(Color.WHITE), 2, (remainingDays + "").length() + 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        memberText.setText(memberBuilder);
    }

    @Override
    public void onSuccess(BaseModel result) {
        switch (result.getInfCode()) {
            case 13://个人信息

                // On success the user is saved first. Then the baby taken from that user is saved,
                // so the getBaby calls below read the fresh baby.
                UserObj userObj = (UserObj) result.getResult();
                if (userObj == null) {
                    showToast(getString(R.string.err_none));
                } else {
                    saveUser(userObj);
                    saveBaby(getUserBaby(userObj));
                    // Makes the same reminder call as LogoutListener, with key set "1" while a
                    // user is found and "2" otherwise.
                    if (getCurrentUser() != null) {
                        f.a(activity, getBaby().getBabyid(), BabyDateUtils.getReminderKeys(getBaby(), "1"));
                    } else {
                        f.a(activity, getBaby().getBabyid(), BabyDateUtils.getReminderKeys(getBaby(), "2"));
                    }
                    refreshView();
                }
                break;
            case 14://请求修改头像
                showToast("头像修改成功");
                // The new picture path is written into both the stored baby and the baby inside
                // the stored user, so both copies give the same avatar later.
                HeadImageObj obj = (HeadImageObj) result.getResult();
                BabyListObj babyObj = getBaby();
                babyObj.setSpicurl(obj.getSpicurl());
                saveBaby(babyObj);
                UserObj user = getCurrentUser();
                getUserBaby(user).setSpicurl(obj.getSpicurl());
                saveUser(user);
                // Shows the new URL directly instead of doing a full redraw.
                ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/zhangy" + obj.getSpicurl(), avatarImage, options);
                break;

            default:
                break;
        }
    }

    /**
     * 修改照片
     */
    public void uploadAvatar(String filePath) {
        // An empty or null path shows 头像获取失败 and sends nothing.
        if (TextUtils.isEmpty(filePath)) {
            showToast("头像获取失败");
        } else {
            // The reply comes back to onSuccess under code 14.
            HttpTask task = new HttpTask(activity, HeadImageObj.class,
                    14, false);
            HashMap params = new HashMap();
            params.put("page", "1");
            params.put("pagesize", "10");
            params.put("beanName", "appuserinfohttpservice");
            params.put("methodName", "editHeadImg");
            // Needs a logged-in user and a stored baby. This is reached only after a crop result,
            // and the avatar dialog opens only for logged-in users.
            params.put("userid", getCurrentUser().getUserid());
            params.put("headimg", filePath);
            params.put("babyid", getBaby().getBabyid());
            task.setCallback(this);
            task.execute(params);
        }
    }

    /**
     * 获取个人详细信息
     */
    private void requestUserInfo() {
        // Reads the user id directly, so callers must first check that a user is logged in, as
        // initData does.
        HttpTask task = new HttpTask(activity, UserObj.class,
                13, false);
        HashMap params = new HashMap();
        params.put("page", "1");
        params.put("pagesize", "10");
        params.put("beanName", "appuserinfohttpservice");
        params.put("methodName", "getUserInfo");
        params.put("userid", getCurrentUser().getUserid());
        task.setCallback(this);
        task.execute(params);
    }

    @Override
    public void onClick(View v) {
        // Each entry except logout and login works the same way: a logged-in user goes to the
        // target screen, while anyone else sees 请先登录 and is sent to the login screen.
        switch (v.getId()) {
            case R.id.ll_fubi://福币
                if (getCurrentUser() != null) {
                    openActivity(PointsDescriptionActivity.class);
                } else {
                    showToast("请先登录");
                    openActivity(LogModifyActivity.class);
                }
                break;
            case R.id.iv_center_head://头像
                if (getCurrentUser() != null) {
                    showAvatarDialog();
                } else {
                    showToast("请先登录");
                    openActivity(LogModifyActivity.class);
                }
                break;
            case R.id.iv_set://设置
                if (getCurrentUser() != null) {
                    openActivity(SetActivity.class);
                } else {
                    showToast("请先登录");
                    openActivity(LogModifyActivity.class);
                }
                break;
            case R.id.ll_vip:
                if (getCurrentUser() != null) {
                    openActivity(MemberBenefitsActivity.class);
                } else {
                    showToast("请先登录");
                    openActivity(LogModifyActivity.class);
                }
                break;
            case R.id.ll_switch_account:
                if (getCurrentUser() != null) {
                    openActivity(SwitchingAccountActivity.class);
                } else {
                    showToast("请先登录");
                    openActivity(LogModifyActivity.class);
                }
                break;
            case R.id.ll_letter:
                if (getCurrentUser() != null) {
                    BabyListObj babyListObj = getBaby();
                    // The unread count is set to "0" and saved before refreshView, so the badge
                    // hides before the message screen opens.
                    babyListObj.setUnreadcount("0");//未读数至空
                    saveBaby(babyListObj);
                    refreshView();
                    openActivity(InformationActivity.class);
                } else {
                    showToast("请先登录");
                    openActivity(LogModifyActivity.class);
                }
                break;
            case R.id.ll_friends://好友
                if (getCurrentUser() != null) {
                    openActivity(MyFriendsActivity.class);
                } else {
                    showToast("请先登录");
                    openActivity(LogModifyActivity.class);
                }
                break;
            case R.id.ll_collect://收藏
                if (getCurrentUser() != null) {
                    openActivity(PersonalCollectActivity.class);
                } else {
                    showToast("请先登录");
                    openActivity(LogModifyActivity.class);
                }
                break;
            case R.id.ll_material://资料
                if (getCurrentUser() != null) {
                    openActivity(ModifyStateActivity.class);
                } else {
                    showToast("请先登录");
                    openActivity(LogModifyActivity.class);
                }
                break;
            case R.id.ll_my_achievement://成就
                if (getCurrentUser() != null) {
                    openActivity(MyAchievementsActivity.class);
                } else {
                    showToast("请先登录");
                    openActivity(LogModifyActivity.class);
                }
                break;
            case R.id.ll_drop_out://注销
                // This case has no login check, because refreshView shows the logout row only when
                // a user is logged in. The null negative listener just closes the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(
                                "确认注销当前账户？")
                        .setPositiveButton("确定", new LogoutListener(this))
                        .setNegativeButton("取消", null)
                        .create().show();
                break;

            case R.id.tv_login://登录
                openActivity(LogModifyActivity.class);
                break;

            default:
                break;
        }

    }

    /**
     * 拍照或者选择相册
     */
    private void showAvatarDialog() {
        // Item order matters, because AvatarChoiceListener maps index 0 to takePhoto and index 1
        // to pickPhoto.
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照选取", "从手机相册选择"},
                        new AvatarChoiceListener(this))
                .create().show();
    }

    /**
     * @方法功能说明：拍照
     * @return：void
     */
    protected void takePhoto() {
        try {
            // The directory must exist before the camera writes into it.
            File dirFile = new File(AppConstants.imagePath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // photoName holds only the file name here; the camera result builds imagePath plus
            // photoName again to find the file.
            photoName = generatePhotoName();

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera save the full image to this file instead of returning
            // a small thumbnail.
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(AppConstants.imagePath
                            + photoName)));
            activity.startActivityForResult(intent, cameraRequestCode);
        } catch (ActivityNotFoundException e) {
            showToast("拍照异常");
        }
    }

    /**
     * @方法功能说明：图片选择
     * @return：void
     */
    protected void pickPhoto() {
        try {
            Intent intent;
            // Below KitKat GET_CONTENT is used, otherwise PICK on external images. The crop extras
            // ask for a square 200 by 200 bitmap returned in "data". The result comes back under
            // cropRequestCode directly, skipping the camera case, while photoName is still "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            } else {
                intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }

            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);
            activity.startActivityForResult(intent, cropRequestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            showToast("没有找到所选照片");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case cameraRequestCode:// 拍照
                // Sends the saved camera file to the system crop action with the same square 200
                // by 200 settings as the picker. Its result comes back under cropRequestCode.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(
                        Uri.fromFile(new File(AppConstants.imagePath
                                + photoName)), "image/*");
                intent.putExtra("crop", "true");
                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", 200);
                intent.putExtra("outputY", 200);
                intent.putExtra("return-data", true);
                try {
                    activity.startActivityForResult(intent, cropRequestCode);
                } catch (ActivityNotFoundException e) {
                    showToast("拍照异常");
                }
                break;

            case cropRequestCode:// 裁剪返回
                // Both capture paths end here, and the bitmap comes from the "data" extra
                // requested with return-data.
                if (data != null) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap != null) {
                        // After picking, photoName is still the "" set by AvatarChoiceListener, so
                        // a name is made now. After the camera, the same name is reused and the
                        // photo file is overwritten with the cropped bitmap.
                        if (TextUtils.isEmpty(photoName)) {
                            photoName = generatePhotoName();
                        }
                        new File(AppConstants.imagePath).mkdirs();
                        // 保存图片处理
                        ImageUtils.saveBitmap(bitmap, AppConstants.imagePath
                                + photoName);
                        // From here photoName holds the full path. The next dialog choice resets
                        // it to "", so the prefix is never added twice.
                        photoName = AppConstants.imagePath + photoName;
                        uploadAvatar(photoName);
                    }
                }

                break;

            default:
                break;
        }
    }

    private String generatePhotoName() {
        // nameUUIDFromBytes makes an MD5-based (type 3) UUID from the current millisecond as text,
        // so two calls in the same millisecond give the same name.
        return UUID.nameUUIDFromBytes(String.valueOf(System.currentTimeMillis()).getBytes()).toString()
                + ".jpg";
    }

    @Override
    public void onResume() {
        // Runs initData again on each resume, so a logged-in user is requested again and the
        // options are rebuilt before refreshView draws.
        initData();
        refreshView();
        super.onResume();
    }
}
