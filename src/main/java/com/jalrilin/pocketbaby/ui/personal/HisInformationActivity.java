/*
 * Shows another user's baby profile and lets the viewer add or remove them as a friend. initData
 * takes the BabyListObj passed as "data", keeps its isapp flag and requests the full profile with
 * code 60. onSuccess hands that result to showBabyInfo, which fills the text, the avatar and up to
 * three album photos. Codes 61 and 62 come back from the add and remove requests; they flip the
 * button text and friendState, which decides the request the next tap sends. Leaving by the title
 * bar or the back key opens LoadingActivity first unless appFlag is "1".
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.AlbumsyearObj;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.ChatObj;
import com.jalrilin.pocketbaby.ui.LoadingActivity;
import com.jalrilin.pocketbaby.ui.albums.HisAlbumsActivity;
import com.jalrilin.pocketbaby.ui.qa.HisQuestionActivity;
import com.jalrilin.pocketbaby.ui.setting.FeedbackActivity;
import com.jalrilin.pocketbaby.util.BabyDateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HisInformationActivity extends BaseHttpActivity implements
        View.OnClickListener {

    // ----------------------------控件----------------------------------------
    private ImageView headImage;
    private ImageView photoOne;
    private ImageView photoTwo;
    private ImageView photoThree;
    private TextView nameView;
    private TextView fromView;
    private TextView registerView;
    private TextView ageView;
    private TextView integralView;
    private TextView titleView;
    private TextView addButton;
    private TextView privateLetterButton;
    private LinearLayout wendaLayout;
    private LinearLayout xiangceLayout;
    /**
     * Avatar options: rounded corners, disk and memory caching, and one placeholder drawable for
     * loading, empty and failed images.
     */
    protected DisplayImageOptions headOptions;
    /**
     * Album options have the same caching and corners but no placeholders, and the view is cleared
     * before each load.
     */
    protected DisplayImageOptions photoOptions;

    // ----------------------------数据----------------------------------------
    private BabyListObj babyInfo;
    /**
     * "1" means the two are already friends. It is set from the profile and from codes 61 and 62,
     * and onClick reads it to choose removeFriend or addFriend.
     */
    private String friendState = "0";
    /**
     * Defaults to "1" and is replaced from the passed profile; any other value makes leaving open
     * LoadingActivity first.
     */
    private String appFlag = "1";

    public HisInformationActivity() {
        super(R.layout.act_his_information);
    }

    @Override
    protected void initData() {
        // The extra must hold a BabyListObj, because its isapp flag is read on the next line.
        babyInfo = (BabyListObj) this.getIntent().getSerializableExtra("data");
        appFlag = babyInfo.getIsapp();
        // loadBabyInfo reads babyInfo, so babyInfo must be set before this call.
        loadBabyInfo();
    }

    @Override
    protected void initViews() {
        headImage = (ImageView) findViewById(R.id.iv_info_head);
        photoOne = (ImageView) findViewById(R.id.iv_photo_one);
        photoTwo = (ImageView) findViewById(R.id.iv_photo_two);
        photoThree = (ImageView) findViewById(R.id.iv_photo_three);
        nameView = (TextView) findViewById(R.id.tv_info_name);
        fromView = (TextView) findViewById(R.id.tv_info_from);
        registerView = (TextView) findViewById(R.id.tv_info_zhuce);
        ageView = (TextView) findViewById(R.id.tv_info_age);
        integralView = (TextView) findViewById(R.id.tv_info_fubi);
        titleView = (TextView) findViewById(R.id.tv_info_title);
        addButton = (TextView) findViewById(R.id.tv_info_add);
        addButton.setOnClickListener(this);
        privateLetterButton = (TextView) findViewById(R.id.tv_private_letter);
        privateLetterButton.setOnClickListener(this);
        wendaLayout = (LinearLayout) findViewById(R.id.ll_his_wenda);
        wendaLayout.setOnClickListener(this);
        xiangceLayout = (LinearLayout) findViewById(R.id.ll_his_xiangce);
        xiangceLayout.setOnClickListener(this);
    }

    @Override
    protected void initLogic() {
        leftText.setText("返回");
        leftText.setOnClickListener(this);
        titleText.setText("Ta的资料");
        headOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .considerExifParams(true).showImageOnLoading(R.drawable.def_big_ordinary_users)
                .resetViewBeforeLoading(true).showImageForEmptyUri(R.drawable.def_big_ordinary_users)
                .showImageOnFail(R.drawable.def_big_ordinary_users)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        photoOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .considerExifParams(true).resetViewBeforeLoading(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 填充数据
     */
    public void showBabyInfo(BabyListObj info) {
        // Image URLs are the server address plus "/app" plus the relative path from the profile.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + info.getSpicurl(), headImage, headOptions, null);
        nameView.setText(info.getBabyname());
        fromView.setText("来自" + info.getCity());
        registerView.setText("注册时间" + info.getRegisterdate());
        String sex = "";
        // Sex codes "1", "0" and "2" map to labels; any other value leaves the label empty.
        if ("1".equals(info.getBabysex())) {
            sex = "王子";
        } else if ("0".equals(info.getBabysex())) {
            sex = "公主";
        } else if ("2".equals(info.getBabysex())) {
            sex = "未知";
        }
        // 计算宝宝年龄
        String nowTime = BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd");
        // The age text runs from the birth date to today's date in yyyy-MM-dd form.
        if (!TextUtils.isEmpty(info.getBabydate())) {
            SpannableStringBuilder ageText = BabyDateUtils.buildAgeText(info.getBabydate(), nowTime, 2);
            ageView.setText(ageText + " " + sex);
        } else {
            // With no birth date, only the sex label is shown.
            ageView.setText(sex);
        }
        integralView.setText("福币 " + info.getIntegral());
        titleView.setText(info.getTitle());
        // Taking the state from the profile keeps the button text and the next click's request in
        // step.
        friendState = info.getIsfriend();
        if ("1".equals(friendState)) {
            addButton.setText("取消好友");
        } else {
            addButton.setText("加好友");
        }
        // 填充相册信息
        ArrayList<AlbumsyearObj> photos = info.getPhotoList();
        // Up to three photos fill the tiles in order; with two photos, for example, the third tile
        // is left as it was.
        if (photos != null && !photos.isEmpty()) {
            if (photos.size() > 0) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + photos.get(0).getSpicurl(), photoOne, photoOptions);
            }
            if (photos.size() > 1) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + photos.get(1).getSpicurl(), photoTwo, photoOptions);
            }
            if (photos.size() > 2) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/app" + photos.get(2).getSpicurl(), photoThree, photoOptions);
            }
        }
    }

    @Override
    public void onSuccess(BaseModel result) {
        switch (result.getInfCode()) {
            case 60:
                // 宝宝信息的获取
                BabyListObj info = (BabyListObj) result.getResult();
                // A null profile shows the server message and leaves the views unchanged.
                if (info == null) {
                    showToast(result.getError_msg());
                    return;
                }
                showBabyInfo(info);
                break;
            case 61:
                // 加好友
                showToast(result.getError_msg());
                // The button and state switch only when the add result arrives, not on the tap, so
                // the next tap sends a remove.
                addButton.setText("取消好友");
                friendState = "1";
                break;
            case 62:
                // 取消好友
                showToast(result.getError_msg());
                // Mirror of code 61: after a removal, the next tap sends an add.
                addButton.setText("加好友");
                friendState = "0";
                break;
            default:
                break;
        }
    }

    /**
     * 获取宝宝资料
     */
    public void loadBabyInfo() {
        // ownBaby is the signed-in user's baby; the field babyInfo holds the profile being
        // viewed. Here "a" is the viewer and "b" the viewed.
        BabyListObj ownBaby = getBaby();

        // Parsed as a single BabyListObj, unlike the list types used by the search screens.
        HttpTask<BabyListObj> task =
                new HttpTask<BabyListObj>(
                        this, BabyListObj.class, 60, false);
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("page", "1");
        parameter.put("pagesize", "10");
        parameter.put("beanName", "appuserinfohttpservice");
        parameter.put("methodName", "getFriendInfo");
        if (getCurrentUser() != null) {
            parameter.put("useraid", getCurrentUser().getUserid());
            parameter.put("babyaid", ownBaby.getBabyid());
        }
        // The viewed baby's ids go into the "b" fields only when a profile was passed.
        if (this.babyInfo != null) {
            parameter.put("userbid", this.babyInfo.getUserid());
            parameter.put("babybid", this.babyInfo.getBabyid());
        }
        task.execute(parameter);
    }

    /**
     * 添加好友
     */
    public void addFriend() {
        BabyListObj ownBaby = getBaby();

        // The response body is parsed as a plain Object; onSuccess uses only its message.
        HttpTask<Object> task =
                new HttpTask<Object>(
                        this, Object.class, 61, false);
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("page", "1");
        parameter.put("pagesize", "10");
        parameter.put("beanName", "appuserinfohttpservice");
        parameter.put("methodName", "addBabyFriend");
        // The add request carries ids only when both a signed-in user and a viewed profile exist;
        // otherwise only the paging and service fields go out.
        if (getCurrentUser() != null && this.babyInfo != null) {
            parameter.put("useraid", getCurrentUser().getUserid());
            parameter.put("babyaid", ownBaby.getBabyid());
            parameter.put("userbid", this.babyInfo.getUserid());
            parameter.put("babybid", this.babyInfo.getBabyid());
        }
        task.execute(parameter);
    }

    /**
     * 取消好友
     */
    public void removeFriend() {
        BabyListObj ownBaby = getBaby();

        HttpTask<Object> task =
                new HttpTask<Object>(
                        this, Object.class, 62, false);
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("page", "1");
        parameter.put("pagesize", "10");
        parameter.put("beanName", "appuserinfohttpservice");
        parameter.put("methodName", "removeBabyFriend");
        // Sends the same four ids as addFriend.
        if (getCurrentUser() != null) {
            parameter.put("useraid", getCurrentUser().getUserid());
            parameter.put("babyaid", ownBaby.getBabyid());
            parameter.put("userbid", this.babyInfo.getUserid());
            parameter.put("babybid", this.babyInfo.getBabyid());
        }
        task.execute(parameter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // The title-bar back and the hardware back key share this exit: LoadingActivity
                // opens first unless appFlag is "1", then the screen finishes.
                if (!"1".equals(appFlag)) {
                    openActivity(LoadingActivity.class);
                }
                finish();
                break;
            // The question and album screens open only when the viewed baby has a user id, and
            // they receive the whole profile.
            case R.id.ll_his_wenda:
                // 他的问答
                if (!TextUtils.isEmpty(babyInfo.getUserid())) {
                    openActivity(HisQuestionActivity.class, babyInfo);
                }
                break;
            case R.id.ll_his_xiangce:
                // 他的相册
                if (!TextUtils.isEmpty(babyInfo.getUserid())) {
                    openActivity(HisAlbumsActivity.class, babyInfo);
                }
                break;
            case R.id.tv_info_add:
                // 加好友
                if ("1".equals(friendState)) {
                    removeFriend();
                } else {
                    addFriend();
                }
                break;
            // The chat object puts the viewed baby's user and baby ids in its "a" fields, unlike
            // the friend requests, where "a" is the viewer; type "2" and isapp "1" are fixed.
            case R.id.tv_private_letter:
                // 发送私信
                ChatObj chatObj = new ChatObj();
                chatObj.setType("2");
                chatObj.setUseraid(babyInfo.getUserid());
                chatObj.setBabyaid(babyInfo.getBabyid());
                chatObj.setBabyname(babyInfo.getBabyname());
                chatObj.setIsapp("1");
                openActivity(FeedbackActivity.class, chatObj);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down press of the back key is handled, and returning true consumes it; other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!"1".equals(appFlag)) {
                openActivity(LoadingActivity.class);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
