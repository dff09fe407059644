/*
 * Settings screen that loads the current baby's four push flags from the server, shows them as
 * selectable images, and submits each toggle back. Replies reach onSuccess keyed by request code:
 * 21 carries the fetched settings and 22 confirms a submitted change, and both rerun initLogic to
 * redraw the switches and the update reminder. After a confirmed change the flags are copied into
 * the cached baby and into the current user's baby list. The invite row shares text to WeChat
 * through ShareSDK, and its callbacks are relayed as messages to handleMessage, which raises a
 * notification.
 */
package com.jalrilin.pocketbaby.ui.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.ChatObj;
import com.jalrilin.pocketbaby.obj.SettingObj;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.ui.share.ShareMsgActivity;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.HashMap;

/**
 * @Description:设置中心
 */
public class SetActivity extends BaseHttpActivity implements Handler.Callback, View.OnClickListener,
		PlatformActionListener {

	private LinearLayout aboutUsLayout, pointsLayout, feedbackLayout, recFriendLayout;
	private ImageView remindImage, messageImage, commentImage,advertisingImage;
	private TextView remindersText;
	private SettingObj settingObj;
	/**
	 * Only advertiseFlag starts as "0"; the other three start null until result 21 arrives, and
	 * null reads as off because every check here is "1".equals(flag).
	 */
	private String remindFlag, messageFlag, dynamicFlag, advertiseFlag = "0";
	private String versionName, latestVersion;

	public SetActivity() {
		super(R.layout.act_set);
	}

	@Override
	protected void initData() {
		ShareSDK.initSDK(this);
		// Holds the version code stored by VersionSaveListener; when it is empty, initLogic treats
		// both versions as "0" and hides the update reminder.
		latestVersion = PreferenceUtils.getString2(this, "latestversion");
		try {
			// If this lookup throws, versionName stays null.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts the settings request; its reply comes back to onSuccess as code 21.
		loadSettings();
	}

	@Override
	protected void initViews() {
		leftText.setText("返回");
		titleText.setText("设置");
		aboutUsLayout = (LinearLayout) findViewById(R.id.ll_about_us);
		aboutUsLayout.setOnClickListener(this);
		pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
		pointsLayout.setOnClickListener(this);
		feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
		feedbackLayout.setOnClickListener(this);
		recFriendLayout = (LinearLayout) findViewById(R.id.ll_rec_friend);
		recFriendLayout.setOnClickListener(this);
		remindImage = (ImageView) findViewById(R.id.iv_remind);
		remindImage.setOnClickListener(this);
		messageImage = (ImageView) findViewById(R.id.iv_message);
		messageImage.setOnClickListener(this);
		commentImage = (ImageView) findViewById(R.id.iv_comment);
		commentImage.setOnClickListener(this);
		advertisingImage =(ImageView) findViewById(R.id.iv_advertising);
		advertisingImage.setOnClickListener(this);
		remindersText = (TextView) findViewById(R.id.tv_reminders);
		settingObj = new SettingObj();
	}

	@Override
	protected void initLogic() {
		// Compares dotted versions part by part as numbers, so "1.2.10" counts as newer than
		// "1.2.9", which a plain string comparison would get wrong.
		String[] latestParts, installedParts;
		if (TextUtils.isEmpty(latestVersion)) {
			latestParts = new String[] { "0" };
		} else {
			latestParts = latestVersion.split("\\.");
		}
		// An empty latestVersion gives both sides a single "0" part, so the loop finds no
		// difference and the reminder stays hidden.
		if (TextUtils.isEmpty(latestVersion)) {
			installedParts = new String[] { "0" };
		} else {
			installedParts = versionName.split("\\.");
		}
		// 当前版本低于最新版本时显示提示
		int len = latestParts.length > installedParts.length ? latestParts.length : installedParts.length;
		// diff becomes 1 only when the first differing part is lower in the installed version, and
		// a missing part counts as 0. Example: latest "1.2.10" against installed "1.2.9" gives len
		// 3; parts 0 and 1 match, then 9 < 10 sets diff and the reminder shows. Installed "2.0.1"
		// against latest "2.0" reaches 1 > 0 at part 2 and breaks with diff 0.
		int diff = 0;
		for (int i = 0; i < len; i++) {
			// Long.parseLong throws on any part that is not a plain number.
			long installed = i < installedParts.length ? Long.parseLong(installedParts[i]) : 0;
			long latest = i < latestParts.length ? Long.parseLong(latestParts[i]) : 0;
			if (installed < latest) {
				diff = 1;
				break;
			}
			if (installed > latest) {
				break;
			}
		}
		if(diff != 0){
			remindersText.setVisibility(View.VISIBLE);
		}else{
			remindersText.setVisibility(View.GONE);
		}
		if ("1".equals(remindFlag)) {
			remindImage.setSelected(true);
		} else {
			remindImage.setSelected(false);
		}
		if ("1".equals(messageFlag)) {
			messageImage.setSelected(true);
		} else {
			messageImage.setSelected(false);
		}
		if ("1".equals(dynamicFlag)) {
			commentImage.setSelected(true);
		} else {
			commentImage.setSelected(false);
		}
		// The advertising switch can only show as on for a user whose ishy is "1"; any other user
		// sees it off, whatever advertiseFlag holds.
		if ("1".equals(getCurrentUser().getIshy())) {
			if ("1".equals(advertiseFlag)) {
				advertisingImage.setSelected(true);
			} else {
				advertisingImage.setSelected(false);
			}
		}else{
			advertisingImage.setSelected(false);
		}
	}

	@Override
	public void onSuccess(BaseModel model) {
		switch (model.getInfCode()) {
		case 21://查询设置信息结果返回
			SettingObj setObj = (SettingObj) model.getResult();
			// A null result shows an error toast and leaves the previous flags and switch states
			// untouched.
			if (setObj == null) {
				showToast(getString(R.string.err_none));
				return;
			}
			settingObj = setObj;
			dynamicFlag = settingObj.getDynamicflag();//动态提示：0 否；1 是
			messageFlag = settingObj.getMessageflag();//消息提示：0 否；1 是
			remindFlag = settingObj.getRemindflag();//提醒设置：0 否；1 是
			advertiseFlag = settingObj.getAdvertiseflag();//广告推送：0 否；1 是
			// Redraws every switch and the reminder from the flags just copied out of the result.
			initLogic();
			//设置标签
			if(getCurrentUser()!=null){
				// The baby id and reminder keys are built with "1" when a current user exists, or
				// with "2" otherwise.
				cn.jpush.android.b.f.a(this, getBaby().getBabyid(), BabyDateUtils.getReminderKeys(getBaby(), "1"));
			}else{
				cn.jpush.android.b.f.a(this, getBaby().getBabyid(), BabyDateUtils.getReminderKeys(getBaby(), "2"));
			}
			break;
		case 22://设置推送标识返回
			// Copies the submitted flags into the cached baby and then into the user's stored baby
			// list, so later reads of either see the new values.
			initLogic();
			BabyListObj babyobj = getBaby();
			babyobj.setRemindflag(remindFlag);//提醒设置：0 否；1 是
			babyobj.setMessageflag(messageFlag);//消息提示：0 否；1 是
			babyobj.setDynamicflag(dynamicFlag);//动态提示：0 否；1 是
			babyobj.setAdvertiseflag(advertiseFlag);//广告推送：0 否；1 是
			saveBaby(babyobj);
			UserObj userobj = getCurrentUser();
			// Every entry whose isselect is "1" is replaced by babyobj; removing and then
			// inserting at the same index keeps the list size, so the loop index stays valid.
			for (int i = 0; i < userobj.getBabyList().size(); i++) {
				if("1".equals(userobj.getBabyList().get(i).getIsselect())){
					userobj.getBabyList().remove(i);
					userobj.getBabyList().add(i, babyobj);
				}
			}
			saveUser(userobj);
			//设置标签
			if(getCurrentUser()!=null){
				cn.jpush.android.b.f.a(this, getBaby().getBabyid(), BabyDateUtils.getReminderKeys(getBaby(), "1"));
			}else{
				cn.jpush.android.b.f.a(this, getBaby().getBabyid(), BabyDateUtils.getReminderKeys(getBaby(), "2"));
			}
			break;
		}
	}

	/**
	 * 提交推送标识
	 */
	public void pushSettingFlags() {
		// Request code 22 routes the reply to the matching branch of onSuccess; all four current
		// flags are sent, not just the one that changed.
		HttpTask task = new HttpTask<Object>(this, Object.class, 22, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangysettinghttpservice");
		params.put("methodName", "settingPushFlag");
		params.put("babyid", getBaby().getBabyid());
		params.put("userid", getCurrentUser().getUserid());
		params.put("remindflag", remindFlag);
		params.put("messageflag", messageFlag);
		params.put("dynamicflag", dynamicFlag);
		params.put("advertiseflag", advertiseFlag);
		task.execute(params);
	}

	/**
	 * 访问网络，查询设置信息
	 */
	public void loadSettings() {
		// Request code 21; the reply is parsed as a SettingObj.
		HttpTask task = new HttpTask<SettingObj>(this, SettingObj.class, 21, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangysettinghttpservice");
		params.put("methodName", "getSettingInfo");
		params.put("babyid", getBaby().getBabyid());
		params.put("userid", getCurrentUser().getUserid());
		task.execute(params);
	}

	/**
	 * Each switch flips its flag between "1" and "0" and submits straight away. Only the remind
	 * switch updates its image here; the others change on screen through initLogic once result
	 * 22 arrives.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_remind://提醒设置
			if ("1".equals(remindFlag)) {
				remindImage.setSelected(false);
				remindFlag = "0";
			} else {
				remindImage.setSelected(true);
				remindFlag = "1";
			}
			pushSettingFlags();
			break;
		case R.id.iv_message://消息提示
			if ("1".equals(messageFlag)) {
				messageFlag = "0";
			} else {
				messageFlag = "1";
			}
			pushSettingFlags();
			break;

		case R.id.iv_comment://动态提示
			if ("1".equals(dynamicFlag)) {
				dynamicFlag = "0";
			} else {
				dynamicFlag = "1";
			}
			pushSettingFlags();
			break;
		case R.id.iv_advertising://广告推送
			// For a user whose ishy is not "1", tapping the advertising switch changes nothing and
			// sends no request.
			if ("1".equals(getCurrentUser().getIshy())) {
				if ("1".equals(advertiseFlag)) {
					advertiseFlag = "0";
				} else {
					advertiseFlag = "1";
				}
				pushSettingFlags();
			}
			break;
		case R.id.ll_points://积分说明
			openActivity(PointsDescriptionActivity.class);
			break;
		case R.id.ll_feedback://意见反馈
			// FeedbackActivity's listeners branch on type and isApp being "1"; this ChatObj sets
			// both fields to "1".
			ChatObj chatobj = new ChatObj();
			chatobj.setType("1");
			chatobj.setIsapp("1");
			openActivity(FeedbackActivity.class, chatobj);
			break;
		case R.id.ll_rec_friend://推荐好友
			shareInvite();
			break;
		case R.id.ll_about_us://关于我们
			openActivity(AboutUsActivity.class);
			break;
		}
	}

	/**
	 * Cancels any notification with the same fixed id before posting, so successive share results
	 * replace each other. A positive cancelTime schedules a what=2 message carrying nm and the id,
	 * which handleMessage turns into nm.cancel(id). Any exception, such as a missing string
	 * resource, is printed and no notification appears.
	 */
	private void showNotification(long cancelTime, int msg) {
		try {
			String text = getResources().getString(msg);
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app.getSystemService(NOTIFICATION_SERVICE);
			final int id = 165191050;
			nm.cancel(id);
			long when = System.currentTimeMillis(); // 通知产生的时间，会在通知信息里显示
			Notification notification = new Notification(R.drawable.ic_launcher, text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(app, text, text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);
			if (cancelTime > 0) {
				Message msgCancel = new Message();
				msgCancel.what = 2;
				msgCancel.obj = nm;
				msgCancel.arg1 = id;
				UIHandler.sendMessageDelayed(msgCancel, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 分享邀请
	private void shareInvite() {
		// Builds plain-text share params whose text embeds the current user's invite code, then
		// shares them to WeChat.
		Platform weChat = ShareSDK.getPlatform(this, Wechat.NAME);
		if (ShareMsgActivity.class.equals(getClass())) {
			showNotification(2000, R.string.sharing);
		}
		// The listener is set before share is called, so onComplete, onCancel and onError receive
		// this share's outcome.
		weChat.setPlatformActionListener(this); // 设置分享事件回调
		// 执行分享
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.shareType = Platform.SHARE_TEXT;
		sp.text = "我正在用掌上育儿——更懂你的私人育儿管家，不愧是史上经典之作！你也快来用吧，点击http://download.example/a 下载安装，注册时填写我的邀请码" + getCurrentUser().getInvitecode() + "，还能得到100福币哦！（能兑换商品）。";
		sp.title = getResources().getString(R.string.app_name_share);
		weChat.share(sp);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// All three share callbacks post what=1 with arg1 set to 0 for error, 1 for complete and 2
		// for cancel, and arg2 set to the action code. obj differs between them: the Platform
		// here, the result map on complete, and the Throwable on error. handleMessage then picks
		// the notification text from arg1.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 2;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg2;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		arg2.printStackTrace();
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 0;
		msg.arg2 = arg1;
		msg.obj = arg2;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, arg0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what 1 is a share outcome, what 2 is the delayed cancel posted by showNotification, and
		// what 3 shows obj's text as a toast.
		switch (msg.what) {
		case 1:
			switch (msg.arg1) {
			case 0:
				// For errors, msg.obj holds the Throwable, so its class name tells what failed.
				String eClsName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(eClsName) || "WechatTimelineNotSupportedException".equals(eClsName)) {
					showNotification(2000, R.string.wechat_client_inavailable);
				} else {
					showNotification(2000, R.string.ShareFail);
				}
				break;
			case 1:
				showNotification(2000, R.string.ShareSuccess);
				break;
			case 2:
				showNotification(2000, R.string.ShareStop);
				break;
			}
			break;
		case 2:
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
			break;
		case 3:
			showToast(String.valueOf(msg.obj));
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

}
