/*
 * Turns a push payload into a screen. For the one action it handles, it parses a JSON extra into a
 * PushMsgObj with Gson and picks a target Activity by the message type. It then builds the
 * matching Serializable object and starts that Activity with the object under the "data" extra.
 * Each object carries an "isapp" state worked out from which package owns the top activity. A type
 * outside "1" to "6" starts nothing.
 */
package com.jalrilin.pocketbaby.filter;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.b.f;

import com.google.gson.Gson;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.ChatObj;
import com.jalrilin.pocketbaby.obj.PushMsgObj;
import com.jalrilin.pocketbaby.obj.QuestionObj;
import com.jalrilin.pocketbaby.ui.ExpertsAdviseActivity;
import com.jalrilin.pocketbaby.ui.albums.AlbumsDetialActivity;
import com.jalrilin.pocketbaby.ui.personal.HisInformationActivity;
import com.jalrilin.pocketbaby.ui.qa.QuestionDetailActivity;
import com.jalrilin.pocketbaby.ui.setting.FeedbackActivity;

import java.io.Serializable;
import java.util.List;

public class PushMessageReceive extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (f.h_2.equals(intent.getAction())) {
			String regId = bundle.getString(f.r);
			f.a(context, regId);
			PushMsgObj message = new Gson().fromJson(bundle.getString(f.x), PushMsgObj.class);
			String type = message.getType();
			// The state is "1" when this app's activity is on top or no task is reported, and "2"
			// when another package's activity is on top.
			String state = "1";
			if (isAppInBackground(context)) {
				state = "2";
			}
			if ("1".equals(type)) {
				// Type "1" passes the bare state string as the extra, which is allowed because
				// String is Serializable.
				startActivityWithData(context, ExpertsAdviseActivity.class, state);
			} else if ("2".equals(type)) {
				QuestionObj obj = new QuestionObj();
				obj.setQuestionid(message.getQuestionid());
				obj.setUserid(message.getUserid());
				obj.setBabyid(message.getBabyid());
				obj.setIsapp(state);
				startActivityWithData(context, QuestionDetailActivity.class, obj);
			} else if ("3".equals(type)) {
				QuestionObj obj = new QuestionObj();
				// Type "3" reuses QuestionObj and carries the photo id in its questionid field.
				obj.setQuestionid(message.getPhotonewsid());
				obj.setIsapp(state);
				startActivityWithData(context, AlbumsDetialActivity.class, obj);
			} else if ("4".equals(type)) {
				// 消息类型为推送宝宝信息
				BabyListObj infoObj = new BabyListObj();
				infoObj.setUserid(message.getUserid());
				infoObj.setBabyid(message.getBabyid());
				infoObj.setIsapp(state);
				startActivityWithData(context, HisInformationActivity.class, infoObj);

			}

			else if ("5".equals(type)) {
				// Types "5" and "6" both open FeedbackActivity: "5" sends ChatObj type "1" with no
				// ids, while "6" sends type "2" with the user id, baby id and baby name.
				ChatObj des = new ChatObj();
				des.setType("1");
				des.setIsapp(state);
				startActivityWithData(context, FeedbackActivity.class, des);
			} else if ("6".equals(type)) {
				ChatObj des = new ChatObj();
				des.setType("2");
				des.setUseraid(message.getUserid());
				des.setBabyaid(message.getBabyid());
				des.setBabyname(message.getBabyname());
				des.setIsapp(state);
				startActivityWithData(context, FeedbackActivity.class, des);
			}

		}
	}

	// start向下一个界面传送数据
	protected void startActivityWithData(Context context, Class<?> cls, Object obj) {
		// obj must be Serializable or the cast below throws ClassCastException; a null obj starts
		// the activity with no extra.
		Intent intent = new Intent(context, cls);
		if (obj != null) {
			intent.putExtra("data", (Serializable) obj);
		}
		// NEW_TASK lets a non-Activity context such as a receiver start an activity, and CLEAR_TOP
		// removes activities above an existing instance of the target.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/** 判断应用是否处于后台 **/
	public static boolean isAppInBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested, and an empty list counts as foreground.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (!runningTaskInfos.isEmpty()) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
