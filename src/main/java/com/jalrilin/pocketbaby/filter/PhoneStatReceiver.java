/*
 * Pauses the music service when a call is placed, rings or is answered, and resumes it when the
 * phone goes idle if the stored "musicstatus" flag is true. An outgoing call is recognised by its
 * broadcast action. Any other action is judged by the current call state from TelephonyManager.
 */
package com.jalrilin.pocketbaby.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.jalrilin.pocketbaby.util.PreferenceUtils;

public class PhoneStatReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 获取音乐状态
		boolean musicStatus = PreferenceUtils.getBoolean2(context, "musicstatus", false);
		// 如果是去电则发出广播暂停音乐
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			// Actions are sent to MusicService with startService, not as broadcasts.
			context.startService(new Intent(context, MusicService.class).setAction("pause"));

		} else {
			// 查看电话状态
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// RINGING has no break and falls through to OFFHOOK, so both states send "pause".
			switch (tm.getCallState()) {
			// 空闲
			case TelephonyManager.CALL_STATE_IDLE:
				// 如果原来是正在播放状态则电话结束后需要继续自动播放
				if (musicStatus) {
					context.startService(new Intent(context, MusicService.class).setAction("setplay"));
				}
				break;
			// 响铃
			case TelephonyManager.CALL_STATE_RINGING:
				// 来电时同样需要暂停音乐
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// 接听
				context.startService(new Intent(context, MusicService.class).setAction("pause"));
				break;
			}
		}

	}
}
