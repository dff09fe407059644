/*
 * Holds app-wide constants: the server base address, folders under external storage, three
 * parallel emoji tables and bundled audio file names. All fields are static final and read
 * directly by other code.
 */
package com.jalrilin.pocketbaby.config;

import android.os.Environment;

import com.jalrilin.pocketbaby.R;

public class AppConstants {
	/**
	 * The one app server: requests go to SERVER + "/app/http"; pictures, audio and pages are served
	 * under its /app, /files, /pics and /zhangy folders.
	 */
	public static final String SERVER = "http://127.0.0.1:20163";

	/**
	 * Resolved once, from the external storage root, when the class is first loaded. The image,
	 * cache and audio folders are built from it by concatenation, so each path ends in a slash.
	 */
	public static final String rootPath = Environment.getExternalStorageDirectory().getPath() + "/ZhangYu/";
	public static final String imagePath = rootPath + "image/";
	public static final String cachePath = rootPath + "cache/";
	public static final String audioPath = rootPath + "audio/";

	// Emoji drawables, indexed in parallel with emojiNames and emojiKeys
	public static final int[] emojiResIds = new int[] { R.drawable.ok, R.drawable.bu, R.drawable.touxiao, R.drawable.aoman, R.drawable.zaijian, R.drawable.bingqilin, R.drawable.kelian, R.drawable.keai, R.drawable.tanqi, R.drawable.chijing,
			R.drawable.kafei, R.drawable.zuichun, R.drawable.kun, R.drawable.daku, R.drawable.daxiao, R.drawable.haixiu, R.drawable.ganga, R.drawable.sikao, R.drawable.hanxiao, R.drawable.yun, R.drawable.bangbangtang, R.drawable.qiqiu,
			R.drawable.shuiwangwangdeyanjing, R.drawable.han, R.drawable.liulei, R.drawable.aixin, R.drawable.wanjuya, R.drawable.shengqi, R.drawable.shengbing, R.drawable.yiwen, R.drawable.liwu, R.drawable.se, R.drawable.hua, R.drawable.tiaopi,
			R.drawable.zan, R.drawable.ku };
	/**
	 * Each of the 36 entries is the bracketed token for the drawable at the same index in
	 * emojiResIds. For example, index 2 pairs "[偷笑]" with R.drawable.touxiao. Adding or reordering
	 * an emoji means changing all three arrays together.
	 */
	public static final String[] emojiNames = new String[] { "[ok]", "[不]", "[偷笑]", "[傲慢]", "[再见]", "[冰淇淋]", "[可怜]", "[可爱]", "[叹气]", "[吃惊]", "[咖啡]", "[嘴唇]", "[困]", "[大哭]", "[大笑]", "[害羞]", "[尴尬]", "[思考]", "[憨笑]", "[晕]",
			"[棒棒糖]", "[气球]", "[水汪汪的眼睛]", "[汗]", "[流泪]", "[爱心]", "[玩具鸭]", "[生气]", "[生病]", "[疑问]", "[礼物]", "[色]", "[花]", "[调皮]", "[赞]", "[酷]" };

	/**
	 * These plain keys sit at the same indexes and match the drawable resource names.
	 */
	public static final String[] emojiKeys = new String[] { "ok", "bu", "touxiao", "aoman", "zaijian", "bingqilin", "kelian", "keai", "tanqi", "chijing", "kafei", "zuichun", "kun", "daku", "daxiao", "haixiu", "ganga", "sikao", "hanxiao",
			"yun", "bangbangtang", "qiqiu", "shuiwangwangdeyanjing", "han", "liulei", "aixin", "wanjuya", "shengqi", "shengbing", "yiwen", "liwu", "se", "hua", "tiaopi", "zan", "ku" };

	/**
	 * Bare file names in one-element arrays, with no folder attached.
	 */
	public static final String[] defaultSong = { "WakikiHulaMedley.mp3" };
	
	public static final String[] hintSound = { "hint_pikaqiu.mp3"};
}
