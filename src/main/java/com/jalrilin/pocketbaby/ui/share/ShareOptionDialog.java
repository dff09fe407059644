/*
 * Shows a panel of share targets and, on a tap, either forwards the ShareObj to ShareMsgActivity
 * for editing (Sina Weibo) or shares it at once through ShareSDK (WeChat, Moments, QZone, QQ). The
 * ShareObj comes from the Intent extra "data". onClick sets its platform name, and shareContent
 * turns it into platform-specific parameters, closes the screen and starts the share. Result
 * callbacks are posted as Messages through UIHandler to handleMessage, which shows a status
 * notification and removes it after a delay.
 */
package com.jalrilin.pocketbaby.ui.share;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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

import com.common.log.Logger;
import com.jalrilin.pocketbaby.BaseActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.ShareObj;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 选择分享的平台界面
 * 
 */
public class ShareOptionDialog extends BaseActivity implements View.OnClickListener,
		PlatformActionListener, Handler.Callback {
	/**
	 * May stay null after initData when the Intent has no "data" extra; onClick replaces null with
	 * an empty ShareObj before using it.
	 */
	private ShareObj shareData;

	public ShareOptionDialog() {
		super(R.layout.dia_share_choose_new, false);
	}

	@Override
	protected void initData() {
		// ShareSDK is initialised before any tap can reach ShareSDK.getPlatform in shareContent.
		ShareSDK.initSDK(this);
		
		shareData = (ShareObj) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void initViews() {
		((LinearLayout) findViewById(R.id.ll_weibo)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_wechant)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_wechatmoments))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_ten_qzone))
				.setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_ten_qq)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_cancel)).setOnClickListener(this);
	}

	@Override
	protected void initLogic() {

	}

	@Override
	public void onClick(View arg0) {
		// Stays empty for the cancel button and any unlisted id, so only the five platform buttons
		// reach the share code below.
		String platName="";
		switch (arg0.getId()) {
		case R.id.ll_weibo:
			 platName= SinaWeibo.NAME;

			break;
		case R.id.ll_wechant:
			platName= Wechat.NAME;
			break;
		case R.id.ll_wechatmoments:
			platName= WechatMoments.NAME;

			break;
		case R.id.ll_ten_qq:
			platName= QQ.NAME;
			break;
		case R.id.ll_ten_qzone:
			platName= QZone.NAME;
			break;
		case R.id.tv_cancel:
			
			// Cancel closes the screen here; platName stays empty, so below this switch only the
			// null check runs.
			finish();
			break;
		}
		
		if (null == shareData) {
			shareData = new ShareObj();
		}
		if(!TextUtils.isEmpty(platName)){
			shareData.setPlatName(platName);
			// 微博需先进入编辑界面，其它平台直接分享
			if(SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName)){
				// The edit screen receives this ShareObj with platName already set, and it uses
				// that name for its title and target platform.
				openActivity(ShareMsgActivity.class, shareData);
			}else{
				shareContent();
			}
			// The screen closes after either path; results of a direct share are still delivered
			// through UIHandler.
			finish();
		}
		
	}
	
	/**
	 * Shows one status notification under a fixed id and replaces any earlier one. When cancelTime
	 * is positive, a what=2 message with the manager and id is scheduled, and handleMessage uses
	 * it to cancel the notification after that many milliseconds. Exceptions are printed and kept
	 * from the caller.
	 */
	private void showNotification(long cancelTime, int msgId) {
		try {
			String text = getResources().getString(msgId);
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			final int id = 165191050;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(
					R.drawable.ic_launcher, text, when);
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
			notification.setLatestEventInfo(app, text, text, pi);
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
	
	private void shareContent(){
		// Only the Wechat branch reads shareType. With an existing local file, a URL gives
		// SHARE_WEBPAGE and a non-gif path gives SHARE_IMAGE. Without one, an empty image URL
		// gives SHARE_TEXT, a URL gives SHARE_WEBPAGE and a non-gif image URL gives SHARE_IMAGE. A
		// remote .gif with no URL and no local file keeps the starting value.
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
		
		if(ShareMsgActivity.class.equals(getClass())){
			showNotification(2000,R.string.sharing);
		}
		
		// The screen closes before the share call; the listener set below still receives the
		// result, and notifications use the application context.
		finish();
		
		platform.setPlatformActionListener(this);
		
		//对图片url中的空格进行编码
		if (!TextUtils.isEmpty(shareData.getImageUrl())) {
			shareData.setImageUrl(shareData.getImageUrl().replaceAll(" ", "%20"));
		}
		
		// Logs the image URL after space encoding, together with the content, title and URL, under
		// the tag "test".
		Logger.d("test","imageUrl:"+shareData.getImageUrl()+",text:"+shareData.getContent()+",title:"+shareData.getTitle()+",url:"+shareData.getUrl());

		Platform.ShareParams shareParams = null;
		if(SinaWeibo.NAME.equals(shareData.getPlatName())){
			// Sina and Tencent only get the image URL here, then fall through to the common text
			// and image code at the end.
			shareParams = new SinaWeibo.ShareParams();
			((SinaWeibo.ShareParams)shareParams).imageUrl = shareData.getImageUrl();
		}else if(TencentWeibo.NAME.equals(shareData.getPlatName())){
			shareParams = new TencentWeibo.ShareParams();
			((TencentWeibo.ShareParams)shareParams).imageUrl = shareData.getImageUrl();
		}else if(Wechat.NAME.equals(shareData.getPlatName())){
			Wechat.ShareParams sp = new Wechat.ShareParams();
			// Wechat always shares as a web page titled from shareData. With no image URL the
			// launcher icon bitmap is sent as imageData; otherwise the image URL is used. An image
			// path is added only when shareType is SHARE_IMAGE.
			sp.shareType = Platform.SHARE_WEBPAGE;
			
			if(shareType == Platform.SHARE_IMAGE){
				sp.imagePath = shareData.getImagePath();
				sp.imageUrl = shareData.getImageUrl();
			}
			sp.text = shareData.getContent();
			sp.title = shareData.getTitle();
			sp.url = shareData.getUrl();
			
			if (TextUtils.isEmpty(shareData.getImageUrl())) {
				sp.imageData = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			} else {
				sp.imageUrl = shareData.getImageUrl();
			}

			// 执行图文分享
			platform.share(sp);
			return;	
		}else if(WechatMoments.NAME.equals(shareData.getPlatName())){
			WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
			sp.shareType = Platform.SHARE_WEBPAGE;
			// Moments shows the content as its title and applies the same picture rule: launcher
			// icon when the image URL is empty, else the URL.
			sp.title = shareData.getContent();
			if (TextUtils.isEmpty(shareData.getImageUrl())) {
				sp.imageData = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
			} else {
				sp.imageUrl = shareData.getImageUrl();
			}
			sp.url = shareData.getUrl();
			sp.text = shareData.getContent();
			// 执行图文分享
			platform.share(sp);
			
			return;	
		}else if(QZone.NAME.equals(shareData.getPlatName())){
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.text = shareData.getContent();
			sp.title = shareData.getTitle();
			sp.titleUrl = shareData.getUrl();// 标题的超链接 
			
			sp.site = getResources().getString(R.string.app_name);
			sp.siteUrl = shareData.getUrl();
			// With no image URL, the launcher icon is written as share.png under
			// AppConstants.rootPath and shared by path. A failed write is only printed, and the
			// path is still set.
			if (TextUtils.isEmpty(shareData.getImageUrl())) {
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
				
				sp.imagePath = AppConstants.rootPath+"share.png";
			} else {
				sp.imageUrl = shareData.getImageUrl();
			}
			// SSO is turned off for QZone and QQ.
			platform.SSOSetting(false);
			platform.share(sp);
			return;
		}else if(QQ.NAME.equals(shareData.getPlatName())){
			QQ.ShareParams sp = new QQ.ShareParams();
			// Unlike the Weibo path, QQ keeps the text free of the URL and links the title to it
			// instead.
			sp.text = shareData.getContent();
			sp.title = shareData.getTitle();
			sp.titleUrl = shareData.getUrl();// 标题的超链接 
			if (TextUtils.isEmpty(shareData.getImageUrl())) {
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
				
				sp.imagePath = AppConstants.rootPath+"share.png";
			} else {
				sp.imageUrl = shareData.getImageUrl();
			}
			platform.SSOSetting(false);
			platform.share(sp);
			return;
		}
		
		
		// Reached by Sina and Tencent: the text gets the URL appended straight after it, and the
		// local image path is attached as well as any image URL set above.
		shareParams.text = shareData.getContent()+shareData.getUrl();
		shareParams.imagePath = shareData.getImagePath();
		platform.share(shareParams);
		
	}
	
	/**
	 * 授权或分享取消后回调
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		// Cancel, success and failure each become a what=1 message with arg1 set to 2, 1 or 0 and
		// the action in arg2. The message goes to handleMessage through UIHandler, so the
		// callbacks themselves do no UI work.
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
		// The result map rides in obj, though handleMessage only looks at arg1 for success.
		msg.obj = arg2;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * 授权或分享失败后回调
	 */
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		throwable.printStackTrace();
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 0;
		msg.arg2 = action;
		// The throwable is placed in obj so handleMessage can match its class name.
		msg.obj = throwable;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, platform);
	}

	/**
	 * 消息回调
	 */
	@Override
	public boolean handleMessage(Message message) {
		// what 1 carries a share result, what 2 the delayed cancel scheduled by showNotification,
		// and what 3 a toast of obj.
		switch (message.what) {
		case 1: {
			switch (message.arg1) {
			// 0为失败通知
			// 1为成功通知
			// 2为取消通知
			case 0: {
				int textId;
				// On failure obj is the throwable posted by onError, so its class name tells
				// what failed.
				String className = message.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(className)
						|| "WechatTimelineNotSupportedException"
								.equals(className)) {
					// 未安装微信或不支持朋友圈时给出专门提示
					textId = R.string.wechat_client_inavailable;
				} else {
					textId = R.string.ShareFail;
				}
				// Each result notification replaces the previous one and disappears after 2000 ms
				// through the what=2 message.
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
			// The manager arrives in obj and the notification id in arg1; a null manager is
			// ignored.
			NotificationManager nm = (NotificationManager) message.obj;
			if (nm != null) {
				nm.cancel(message.arg1);
			}
		}
			break;
		case 3: {
			// String.valueOf turns a null obj into the text "null" rather than throwing.
			showToast(String.valueOf(message.obj));
		}
			break;
		}
		return false;
	}
}
