/*
 * Lets the user edit the text of a Sina or Tencent Weibo share before sending it through ShareSDK,
 * with a live count of characters left. The ShareObj arrives in the launching Intent under "data",
 * or is an empty ShareObj if that extra is absent. initViews caps the editor, initLogic fills it
 * and sets the counter, and ShareTextWatcher keeps the counter current while the user types.
 * Pressing send stores the trimmed text back into the ShareObj, builds platform-specific share
 * parameters, closes the screen and starts the share. ShareSDK result callbacks become Messages on
 * UIHandler, and handleMessage shows a status notification that a later delayed message removes.
 */
package com.jalrilin.pocketbaby.ui.share;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.ShareObj;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 编辑并发送微博分享内容的界面
 * 
 */
@SuppressLint({ "HandlerLeak", "NewApi", "HandlerLeak" })
public class ShareMsgActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {
	private TextView cancelButton;
	private TextView sendButton;
	private EditText contentEdit;
	
	// Share payload read from the Intent; the send handler overwrites its content and shareContent
	// rewrites its image URL before sharing.
	private ShareObj shareData;

	// Editor length at the last text change; ShareTextWatcher compares each new length with it to
	// move remainingLength by the difference.
	int lastLength = 0;

	// Counter starts at the 140-character budget; initLogic subtracts the URL length because the
	// URL is appended to the text when sending.
	int remainingLength = 140;
    // Shows remainingLength; initLogic sets it first and ShareTextWatcher rewrites it after every
    // edit.
    TextView lengthCounter;

	public ShareMsgActivity() {
		super(R.layout.act_share_content_new);
	}

	@Override
	protected void initData() {
		// ShareSDK is initialised here so that shareContent can later resolve the chosen platform
		// with getPlatform.
		ShareSDK.initSDK(this);
		shareData = (ShareObj) getIntent().getSerializableExtra("data");
		// A missing extra falls back to an empty ShareObj, so the getters below run on a non-null
		// object.
		if (null == shareData) {
			shareData = new ShareObj();
		}
	}

	@Override
	protected void initViews() {
		lengthCounter = (TextView) findViewById(R.id.tv_lenght);
		
		sendButton = (TextView) findViewById(R.id.tv_right);
		sendButton.setOnClickListener(this);

		cancelButton = (TextView) findViewById(R.id.tv_left);
		cancelButton.setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.et_content);
		// The hard limit is 140 minus the URL length, which leaves room for the URL that
		// shareContent appends; a 40-character URL caps typed text at 100. remainingLength is
		// still 140 here, and shareData must already be set by initData.
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				remainingLength - shareData.getUrl().length()) });

		// The watcher is registered before initLogic sets the text, so that setText also passes
		// through it.
		contentEdit.addTextChangedListener(new ShareTextWatcher(this));
	}

	@Override
	protected void initLogic() {
		cancelButton.setText("取消");
		sendButton.setText("发送");
		// A title is set only for the two Weibo platforms; any other platform name leaves the
		// title as it was.
		if (TencentWeibo.NAME.equals(shareData.getPlatName())) {
			titleText.setText("转发到腾讯微博");
		}else if(SinaWeibo.NAME.equals(shareData.getPlatName())){
			titleText.setText("转发到新浪微博");
		}
		// setText fires the watcher: with lastLength 0 and 30 characters of content,
		// remainingLength drops to 110 and lastLength becomes 30.
		contentEdit.setText(shareData.getContent());
		lastLength = contentEdit.length();
		// Example: 30 characters of text and a 20-character URL leave 110 after the watcher, and
		// 90 is shown.
		remainingLength = remainingLength - shareData.getUrl().length();
		lengthCounter.setText("" + remainingLength);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			finish();
			break;
		case R.id.tv_right:
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			// Content is trimmed and written back into shareData, so whitespace-only text counts
			// as empty and is rejected below without closing the screen.
			shareData.setContent(contentEdit.getText().toString().trim());
			if (TextUtils.isEmpty(shareData.getContent())) {
				showToast(getResources().getString(R.string.EmptyShare));
				return;
			}
			shareContent();
			break;
		}
	}
	
	

	
	// Posts one status notification under a fixed id, cancelling any earlier one with that id
	// first so only the latest status shows. When cancelTime is positive, a what=2 message
	// carrying the NotificationManager and the id reaches handleMessage after that many
	// milliseconds and cancels it. Any Exception is printed and does not reach the caller.
	private void showNotification(long cancelTime, int msgId) {
		try {
			String text = getResources().getString(msgId);
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			final int id = 165191050;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher,
					text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(app, text, text, pi);
			// FLAG_AUTO_CANCEL removes the notification when the user taps it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Builds share parameters by platform name, closes the screen and starts the share with this
	// activity as the result listener. The Sina and Tencent branches fall through to the common
	// text and image code at the end; the Wechat, Moments, QZone and QQ branches each share and
	// return inside their branch.
	private void shareContent(){
		// Derives shareType from the image and URL fields; only the Wechat branch reads it. With
		// an existing local file, a URL gives SHARE_WEBPAGE, otherwise a non-gif path gives
		// SHARE_IMAGE. With no local file, no image URL gives SHARE_TEXT, a URL gives
		// SHARE_WEBPAGE, and a non-gif image URL gives SHARE_IMAGE. A gif with no URL keeps the
		// starting value. For example, an existing /sdcard/a.jpg with no URL gives SHARE_IMAGE.
		int shareType = 9;
		Platform platform = ShareSDK.getPlatform(this, shareData.getPlatName());
		
		if (!TextUtils.isEmpty(shareData.getImagePath())&& new File(shareData.getImagePath()).exists()) {
			if (!TextUtils.isEmpty(shareData.getUrl())) {
				shareType = Platform.SHARE_WEBPAGE;
			} else if (!shareData.getImagePath().endsWith(".gif")) {
				shareType = Platform.SHARE_IMAGE;
			}
		} else if (TextUtils.isEmpty(shareData.getImageUrl())) {
			shareType = Platform.SHARE_TEXT;
		} else if (!TextUtils.isEmpty(shareData.getUrl())) {
			shareType = Platform.SHARE_WEBPAGE;
		} else if (!shareData.getImageUrl().endsWith(".gif")) {
			shareType = Platform.SHARE_IMAGE;
		}
		
		// The sharing notification is shown only when the running class is exactly
		// ShareMsgActivity, not a subclass.
		if(ShareMsgActivity.class.equals(getClass())){
			showNotification(2000,R.string.sharing);
		}
		
		// The screen closes before the share call; results still arrive through the listener and
		// UIHandler, and the notifications use the application context.
		finish();
		
		platform.setPlatformActionListener(this);
		//对图片url中的空格进行编码
		if (!TextUtils.isEmpty(shareData.getImageUrl())) {
			shareData.setImageUrl(shareData.getImageUrl().replaceAll(" ", "%20"));
		}

		Platform.ShareParams shareParams = null;
		if(SinaWeibo.NAME.equals(shareData.getPlatName())){
			shareParams = new SinaWeibo.ShareParams();
			// SSO is turned on only for Sina; QZone and QQ turn it off below.
			platform.SSOSetting(true);
		}else if(TencentWeibo.NAME.equals(shareData.getPlatName())){
			shareParams = new TencentWeibo.ShareParams();
			// Clearing the image URL makes the common code below write the launcher icon to
			// share.png, unless fenxiangtype is "1".
			shareData.setImageUrl("");
		}else if(Wechat.NAME.equals(shareData.getPlatName())){
			Wechat.ShareParams sp = new Wechat.ShareParams();
			// Wechat always shares as a web page with a fixed title; an image path is attached
			// only when shareType came out as SHARE_IMAGE.
			sp.shareType = Platform.SHARE_WEBPAGE;
			
			if(shareType == Platform.SHARE_IMAGE){
				sp.imagePath = shareData.getImagePath();
				sp.imageUrl = shareData.getImageUrl();
			}
			sp.imageUrl = shareData.getImageUrl();
			sp.text = shareData.getContent();
			sp.title = "掌上育儿-今日必读";
			sp.url = shareData.getUrl();

			// 执行图文分享
			platform.share(sp);
			return;	
		}else if(WechatMoments.NAME.equals(shareData.getPlatName())){
			// Moments uses the text as the title and the decoded launcher icon as the picture.
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.shareType = Platform.SHARE_WEBPAGE;
			sp.title = shareData.getContent();
			sp.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			sp.url = shareData.getUrl();
			sp.text = shareData.getContent();
			platform.share(sp);
			return;	
		}else if(QZone.NAME.equals(shareData.getPlatName())){
			// QZone shows the app name as title and as site, both linked to the share URL.
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.text = shareData.getContent();
			sp.imagePath = shareData.getImagePath();
			sp.imageUrl = shareData.getImageUrl();
			sp.title = getResources().getString(R.string.app_name);
			sp.titleUrl = shareData.getUrl();
			sp.site = getResources().getString(R.string.app_name);
			sp.siteUrl = shareData.getUrl();
			platform.SSOSetting(false);
			platform.share(sp);
			return;
		}else if(QQ.NAME.equals(shareData.getPlatName())){
			QQ.ShareParams sp = new QQ.ShareParams();
			// QQ gets the URL appended to the text, as the Weibo path below does.
			sp.text = shareData.getContent()+shareData.getUrl();
			sp.title = "掌上育儿-今日必读";
			sp.titleUrl = shareData.getUrl();
			platform.SSOSetting(false);
			platform.share(sp);
			return;
		}
		
		
		// Sina and Tencent reach this point, while the other named platforms return above. The URL
		// is appended straight after the text with no separator, which is why the editor's limit
		// leaves room for its length.
		shareParams.text = shareData.getContent()+shareData.getUrl();
		// A non-empty image URL, or fenxiangtype "1", sends the image URL. Otherwise the launcher
		// icon is written as share.png under AppConstants.rootPath and shared by path. A failed
		// write is only printed, and the path is still set.
		if ("1".equals(shareData.getFenxiangtype())
				|| !TextUtils.isEmpty(shareData.getImageUrl())) {
			shareParams.setImageUrl(shareData.getImageUrl());
		}else{
			File file = new File(AppConstants.rootPath, "share.png");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			shareParams.imagePath = AppConstants.rootPath+"share.png";
		}
		platform.share(shareParams);
		
	}
	
	
	/**
	 * 授权或分享取消后回调
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		// Cancel, success and failure are each packed into a what=1 message with arg1 set to 2, 1
		// or 0 and the action in arg2. They are then handed to handleMessage through UIHandler
		// instead of being handled inside the callback.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * 授权或分享成功后回调
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 1;
		msg.arg2 = action;
		// obj carries the result map, which handleMessage does not read for success.
		msg.obj = arg2;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * 授权或分享失败后回调
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// The throwable goes into obj so that handleMessage can choose the message text by its
		// class name.
		throwable.printStackTrace();
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 0;
		msg.arg2 = action;
		msg.obj = throwable;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}

	/**
	 * 消息回调
	 */
	@Override
	public boolean handleMessage(Message message) {
		// what 1 reports a share result, what 2 is the delayed cancel posted by showNotification,
		// and what 3 shows obj as a toast.
		switch (message.what) {
		case 1: {
			switch (message.arg1) {
			// 0为失败通知
			// 1为成功通知
			// 2为取消通知
			case 0: {
				int textId;
				String className = message.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(className)
						|| "WechatTimelineNotSupportedException"
								.equals(className)) {
					// 未安装微信或不支持朋友圈时给出专门提示
					textId = R.string.wechat_client_inavailable;
				} else {
					textId = R.string.ShareFail;
				}
				// Each result notification is removed again after 2000 ms by the what=2 message
				// that showNotification schedules.
				showNotification(2000, textId);
			}
				break;
			case 1: {
				// 成功
				showNotification(2000, R.string.ShareSuccess);
			}
				break;
			case 2: {
				// 取消
				showNotification(2000, R.string.ShareStop);
			}
				break;
			}
		}
			break;
		// 延时取消通知
		case 2: {
			// A null manager is skipped; otherwise the id from arg1 is cancelled.
			NotificationManager nm = (NotificationManager) message.obj;
			if (nm != null) {
				nm.cancel(message.arg1);
			}
		}
			break;
		case 3: {
			showToast(String.valueOf(message.obj));
		}
			break;
		}
		return false;
	}

}
