/*
 * A form that either posts a question (pageType "1": title, reward score, content and photos,
 * request code 69) or posts photos with text (pageType "2": content, photos and per-photo dates,
 * request code 46). pageType comes from the "data" extra, and initLogic hides the fields that the
 * chosen mode does not send. photoPaths and photoAdapter come from BaseFormActivity and feed both
 * the photo grid and the upload. The emoji pager is built from AppConstants.emojiNames, and
 * separate listener classes handle toggling, paging and inserting emoji. A submit disables the
 * right button until onSuccess or onFailure turns it back on.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrilin.pocketbaby.BaseFormActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.AlbumAddAdapter;
import com.jalrilin.pocketbaby.adapter.PhizPagerAdapter;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.NumberUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 图片/问题发布Activity
 */
public class PutQuestionActivity extends BaseFormActivity implements View.OnClickListener {
	
	private LinearLayout rewardLayout;
	TextView rewardText;
	// 图片选择grid
	private GridView photoGrid;

	LinearLayout phizPanel;
	ImageView smileIcon;
	
	private EditText titleEdit;
	EditText contentEdit;
	private LinearLayout albumLayout;
	
	private LinearLayout phizLayout;
	private ViewPager phizPager;
	//表情分页指示
	TextView firstPageText;
	TextView secondPageText;
	//表情分页适配器
	private PhizPagerAdapter phizAdapter;
	//表情名字
	private ArrayList<String> phizNames;
	//当前选择的分数
	String rewardScore = "10";
	//分数选择Dialog
	private Dialog rewardDialog;
	/**
	 * Rebuilt on every tap of the reward row from the user's current integral.
	 */
	String[] rewardOptions = null;
	//表情布局条Toggle
	boolean phizVisible = false;
	
	/**
	 * The full-size preview dialog that showAlbumDialog builds for one picked photo.
	 */
	Dialog albumDialog;
	private ImageView albumLeftIcon;
	private ImageView albumRightIcon;
	private ImageView bigImage;
	
	public PutQuestionActivity() {
		super(R.layout.act_put_question);
	}
	@Override
	protected void initData() {
		// Values other than "1" or "2" leave the default layout, and the right button then submits
		// nothing.
		pageType = getIntent().getStringExtra("data");
	}
	@Override
	protected void initViews() {
		rewardLayout = (LinearLayout) findViewById(R.id.ll_reward_points);
		rewardLayout.setOnClickListener(this);
		albumLayout = (LinearLayout) findViewById(R.id.ll_idea_album);
		rewardText = (TextView) findViewById(R.id.tv_reward_points);
		photoGrid = (GridView) findViewById(R.id.gv_photo);
		// An empty path is added before the adapter is built; submits skip empty paths when
		// collecting uploads.
		addPhotoPath("");
		photoAdapter = new AlbumAddAdapter(this, photoPaths);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new PutQuestionItemClickListener(this));
		phizPanel = (LinearLayout) findViewById(R.id.ll_phiz);
		smileIcon = (ImageView) findViewById(R.id.iv_smile);
		// The input method manager is handed to the toggle listener.
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		phizLayout = (LinearLayout) findViewById(R.id.ll_phizs);
		phizLayout.setOnClickListener(new PutQuestionToggleClickListener(this,imm));
		contentEdit = (EditText) findViewById(R.id.ed_content);
		contentEdit.setOnTouchListener(new PutQuestionTouchListener(this));
		titleEdit = (EditText) findViewById(R.id.et_title);
		titleEdit.setOnTouchListener(new PutQuestionTouchListener(this));
		firstPageText = (TextView) findViewById(R.id.tv_first_page);
		secondPageText = (TextView) findViewById(R.id.tv_second_page);
		phizNames = new ArrayList<String>();
		//从常量类中加载表情库
		for(int i = 0;i<AppConstants.emojiNames.length;i++){
			// Emoji names keep the order of AppConstants.emojiNames, which sets their order in the
			// pager.
			phizNames.add(AppConstants.emojiNames[i]);
		}
		phizPager = (ViewPager) findViewById(R.id.vp_phiz);
		phizAdapter = new PhizPagerAdapter(this, phizNames);
		phizPager.setAdapter(phizAdapter);
		//改变表情的点点
		phizPager.setOnPageChangeListener(new PutQuestionPageChangeListener(this));
		phizAdapter.setListener(new PutQuestionEmojiListener(this));
	}
	@Override
	protected void initLogic() {
		leftText.setText("返回");
		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);
		// Question mode hides the album area, and photo mode hides the title and reward fields,
		// which submitPhoto does not read.
		if("1".equals(pageType)){
			titleText.setText("写问题");
			rightText.setText("提交");
			albumLayout.setVisibility(View.GONE);
		}else if("2".equals(pageType)){
			titleText.setText("添加照片");
			rightText.setText("发送");
			titleEdit.setVisibility(View.GONE);
			rewardLayout.setVisibility(View.GONE);
			albumLayout.setVisibility(View.VISIBLE);
		}
		
	}
	@Override
	public void onSuccess(BaseModel data) {
		// Re-enabled for every success, before the code is checked.
		rightText.setClickable(true);
		switch (data.getInfCode()) {
		// 46 is a photo post and shows the server's message, while 69 is a question post with a
		// fixed reward toast; both return RESULT_OK and close.
		case 46:
			showToast(data.getError_msg());
			setResult(RESULT_OK);
			finish();
			break;
		case 69:
			showToast("恭喜获得2个福币！");
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onFailure(BaseModel data) {
		super.onFailure(data);
		switch (data.getInfCode()) {
		case 46:
		case 69:
			// Only the two submit requests re-enable the button on failure.
			rightText.setClickable(true);
			break;
		default:
			break;
		}
	}
	public void submitQuestion(){
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		// A baby is required as well as a user, because its id and date are sent.
		if(getCurrentUser() == null || getBaby() == null){
			showToast("请先登录");
			openActivity(LogModifyActivity.class);
		}else{
			// rewardScore starts as "10", and a zero-integral tap sets it to "0"; both pass this
			// non-empty check.
			if(TextUtils.isEmpty(title))
				showToast("请输入标题");
			else if(TextUtils.isEmpty(rewardScore))
				showToast("请选择悬赏金额");
			else if(TextUtils.isEmpty(content))
				showToast("请输入内容");
			else{
				// Object.class means no typed parse; 69 is the code onSuccess and onFailure match.
				HttpTask<Object> task = new HttpTask<Object>(PutQuestionActivity.this,Object.class,69);
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("beanName", "zhangyquestionhttpservice");
				params.put("methodName", "submitQuestion");
				params.put("userid", getCurrentUser().getUserid());
				params.put("babyid", getBaby().getBabyid());
				params.put("babydate", getBaby().getBabydate());
				params.put("title", title);
				params.put("score", rewardScore);
				params.put("content", content);
				// Keys use the index in photoPaths and skip empty paths, so gaps can occur: paths
				// ["", a, b] give uploadImg1 and uploadImg2.
				HashMap<String, String> images = new HashMap<String, String>();
				for(int i = 0;i<photoPaths.size();i++){
					if(!TextUtils.isEmpty(photoPaths.get(i))){
						images.put("uploadImg"+i, photoPaths.get(i));
					}
				}
				task.execute(params, images);
				// Disabled until a response, so repeated taps send only one request.
				rightText.setClickable(false);
				hideKeyboard();
				// Closes the emoji panel if it is open, keeping smileIcon and phizVisible in step.
				if(phizVisible == true){
					phizPanel.setVisibility(View.GONE);
					smileIcon.setSelected(false);
					phizVisible = !phizVisible;
				}
			}
		}
		
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_left:
			hideKeyboard();
			finish();
			break;
		case R.id.tv_right:
			// Routes by pageType; without a logged-in user it goes to login instead.
			if(getCurrentUser() != null){
				if("1".equals(pageType))
					submitQuestion();
				else if("2".equals(pageType))
					submitPhoto();
			}else{
				showToast("请先登录");
				openActivity(LogModifyActivity.class);
			}
			hideKeyboard();
			break;
		case R.id.ll_reward_points:
			if(getCurrentUser() == null){
				showToast("请先登录");
				openActivity(LogModifyActivity.class);
			}else{
				// Options are multiples of 10 up to integral/10 steps, capped at 100. For example,
				// integral 73 gives 7 and options 0,10,...,70 (8 entries), and 250 gives 25,
				// capped to 11 entries 0..100.
				int integral = (int) (NumberUtils.toLong(getCurrentUser().getIntegral())/10);
				long points = 0;
				if(integral>10){
					rewardOptions = new String[11];
				}else{
					rewardOptions = new String[integral+1];
				}
				// This loop bound matches the array length chosen above.
				for(int i =0;i
						<=integral && i<=10;i++){
					rewardOptions[i] = points+"";
					points += 10;
				}
				// With zero integral no dialog is shown and the score becomes "0".
				if(integral == 0){
					rewardText.setText("悬赏分");
					rewardScore = "0";
					showToast("富币不足");
				}
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					// PutQuestionRewardListener handles the chosen option.
					builder.setItems(rewardOptions, new PutQuestionRewardListener(this));
					rewardDialog = builder.create();
					rewardDialog.show();
				}
			}
			break;
		}
		
	}

	public void submitPhoto() {
		String content = contentEdit.getText().toString().trim();
		if(getCurrentUser() == null || getBaby() == null){
			showToast("请先登录");
			openActivity(LogModifyActivity.class);
		}else{
			if(TextUtils.isEmpty(content)){
				showToast("请输入内容");
			}else{
				// 46 is the code handled for photo posts.
				HttpTask<Object> task = new HttpTask<Object>(PutQuestionActivity.this,Object.class,46);
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("page", "1");
				params.put("pagesize", "10");
				params.put("beanName", "zhangyphotohttpservice");
				params.put("methodName", "submitPhoto");
				params.put("userid", getCurrentUser().getUserid());
				params.put("content", content);
				params.put("babyid", getBaby().getBabyid());
				params.put("babydate", getBaby().getBabydate());
				
				// Insertion order keeps the uploadImg entries in the same order as the dates in
				// adddate.
				LinkedHashMap<String, String> images = new LinkedHashMap<String, String>();
				String adddate = "";
				for(int i =0;i<photoPaths.size();i++){
					if(!TextUtils.isEmpty(photoPaths.get(i))){
						images.put("uploadImg"+i, photoPaths.get(i));
						// The comma depends on the index, not on the first non-empty path, so ["",
						// a, b] gives ",dA,dB".
						if(i == 0){
							adddate += getPhotoDate(photoPaths.get(i));
						}else{
							adddate += "," + getPhotoDate(photoPaths.get(i));
						}
					}
				}
				params.put("adddate", adddate);
				task.execute(params, images);
				rightText.setClickable(false);
			}
		}
		
	}
	
	 /**
	  * Returns the EXIF DateTime converted from colon-separated to dash-separated date form. When
	  * the tag is missing, the file cannot be read, or the conversion yields empty, it falls back
	  * to the current time in the same format.
	  */
	 public static String getPhotoDate(String path) {
		String date = "";
    	try {
			ExifInterface exifInterface = new ExifInterface(path);
			date = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
			if(TextUtils.isEmpty(date)){
				date = BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
			}else{
				date = BabyDateUtils.convertDateFormat(date, "yyyy:MM:dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    	// The IOException path leaves date empty, so this fallback covers it.
    	return TextUtils.isEmpty(date) ? BabyDateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") : date;
	}
	 @SuppressLint("InflateParams")
	void showAlbumDialog(final int position) {
        // A dialog that shows one picked photo full size, with buttons to close it or delete it.
        albumDialog = new Dialog(this, R.style.Theme_Sherlock_NoActionBar);
        View v = this.getLayoutInflater().inflate(
                R.layout.act_delete_album, null);
        albumDialog.setContentView(v);
        albumDialog.setCancelable(true);
        albumLeftIcon = (ImageView) v.findViewById(R.id.iv_album_left);
        albumLeftIcon.setImageResource(R.drawable.ic_album_left);
        albumLeftIcon.setOnClickListener(new PutQuestionDismissListener(this));
        albumRightIcon = (ImageView)  v.findViewById(R.id.iv_album_right);
        albumRightIcon.setImageResource(R.drawable.ic_album_delete);
        // The delete listener receives the photo's index in photoPaths.
        albumRightIcon.setOnClickListener(new PutQuestionDeleteListener(this,position));
        bigImage = (ImageView) v.findViewById(R.id.iv_big_image);
        // EXIF orientation is honored, and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's
        // 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .considerExifParams(true)
                    .resetViewBeforeLoading(true)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage("file://" + photoPaths.get(position), bigImage, options);
        albumDialog.show();
    }
	 
	 
	
	/**
	 * Both fields' window tokens are used, so the keyboard closes whichever field has focus.
	 */
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
	}

}
