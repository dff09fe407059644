/*
 * Shows one daily-reading article with its comments, and lets the user collect or uncollect it,
 * comment, reply, delete a comment and share it. Every server call is an HttpTask created with a
 * number, and onSuccess and onFailure switch on that number: 7 is details, 6 a comment page, 8
 * collect, 9 uncollect, 10 a new comment and 89 a delete. A detail answer starts the comment load,
 * so comments are fetched only after the article has arrived. The header view inside the
 * pull-to-refresh list holds the counts, and later answers read and rewrite that text; leaving
 * through back or the left button returns those texts to the caller.
 */
package com.jalrilin.pocketbaby.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.DetailCommentAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.DetailCommentsObj;
import com.jalrilin.pocketbaby.obj.DetailsTagObj;
import com.jalrilin.pocketbaby.obj.DetailsTodayObj;
import com.jalrilin.pocketbaby.obj.HomeDataListObj;
import com.jalrilin.pocketbaby.obj.ShareObj;
import com.jalrilin.pocketbaby.ui.albums.CommentInputFragment;
import com.jalrilin.pocketbaby.ui.share.ShareOptionDialog;
import com.jalrilin.pocketbaby.util.NumberUtils;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 今日必读- 详情
 */
@SuppressLint("SetJavaScriptEnabled")
public class DetailsTodayActivity extends BaseHttpActivity implements OnClickListener
{

	private TextView titleView;
	private TextView sourceView;
	private TextView collectCountView;
	private TextView commentCountView;
	private TextView reloadView;
	private TextView commentNumberView;
	private TextView tagTextView;
	private WebView webView;
	private LinearLayout collectLayout;
	private LinearLayout allContentLayout;
	private LinearLayout failedLayout;
	private View headView;

	/** 刷新 */
	PullToRefreshListView listView;
	/** 是否收藏 */
	boolean isCollected = false;

	private HomeDataListObj dataObj;
	private String eventId;
	private String reqDate;
	/**
	 * Kept as a number because the collect and uncollect answers change it by one and rewrite the
	 * header text from it.
	 */
	private long collectCount;
	/**
	 * Sent as the page by loadComments; only an answer for page 1 clears the list before adding
	 * rows.
	 */
	int page = 1;
	/**评论的位置**/
	int commentPosition = -1;

	private DetailCommentAdapter commentAdapter;
	/**
	 * Backing list shared with the adapter. List rows sit two places ahead of their index here,
	 * which both submitComment and the scroll after a new comment rely on.
	 */
	ArrayList<DetailCommentsObj> comments;
	private ImageView collectIcon;

	private ShareObj shareObj;

	/**
	 * Stays null until the detail answer arrives; the share button does nothing until then.
	 */
	DetailsTodayObj detailObj;

	CommentInputFragment commentFragment;

	/**
	 * Each showProgress replaces it, and dismissProgress sets it back to null.
	 */
	protected ProgressDialog progressDialog;

	/** 图片显示配置 */
	protected DisplayImageOptions displayOptions;

	public DetailsTodayActivity()
	{
		super(R.layout.act_details_today);
	}

	@Override
	protected void initData()
	{
		// The caller must pass a HomeDataListObj under "data". Its id and request date identify
		// the article in every request below.
		dataObj = (HomeDataListObj) getIntent().getSerializableExtra("data");
		eventId = dataObj.getDataid();
		reqDate = dataObj.getReqdate();
		// Starts the detail request as soon as the arguments are read. The progress dialog it
		// opens is closed by its answer, in onSuccess or onFailure.
		loadDetails();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initViews()
	{
		shareObj = new ShareObj();
		leftText.setText("返回");
		leftText.setOnClickListener(this);
		titleText.setText("今日必读");
		rightText.setVisibility(View.GONE);
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageResource(R.drawable.ic_share_button);
		rightImage.setOnClickListener(this);

		headView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lv_head_details, null);

		listView = (PullToRefreshListView) findViewById(R.id.lv_detail);
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		listView.getRefreshableView().addHeaderView(headView);
		comments = new ArrayList<DetailCommentsObj>();
		commentAdapter = new DetailCommentAdapter(this, comments);
		webView = (WebView) findViewById(R.id.wv_handbooks);

		listView.setAdapter(commentAdapter);
		listView.setOnItemClickListener(new CommentItemClickListener(this));
		commentAdapter.setClickListener(new CommentActionListener(this));
		listView.setOnRefreshListener(new DetailsRefreshListener(this));

		tagTextView = (TextView) findViewById(R.id.tv_biaoqian);
		titleView = (TextView) headView.findViewById(R.id.tv_head_title);
		sourceView = (TextView) headView.findViewById(R.id.tv_from);
		sourceView.setOnClickListener(new DetailsSourceClickListener(this));
		collectCountView = (TextView) headView.findViewById(R.id.tv_head_collect);
		commentCountView = (TextView) headView.findViewById(R.id.tv_comments);
		commentNumberView = (TextView) headView.findViewById(R.id.tv_number);
		reloadView = (TextView) findViewById(R.id.tv_reload);
		collectIcon = (ImageView) headView.findViewById(R.id.iv_head_collect);
		allContentLayout = (LinearLayout) findViewById(R.id.ll_all_contents);
		failedLayout = (LinearLayout) findViewById(R.id.ll_failed);
		collectLayout = (LinearLayout) headView.findViewById(R.id.ll_collect);
		collectLayout.setOnClickListener(new CollectClickListener(this));
		// The input fragment starts in top-level comment mode. The -1 position means no reply target.
		showCommentInput("请输入评论", 0, -1);
	}

	/** 展示一个进度条 */
	public void showProgress()
	{
		// A new dialog is built on every call, so each call must be matched by one
		// dismissProgress.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// The custom layout is set after show and replaces the dialog's default content.
		progressDialog.setContentView(R.layout.dia_progress);
	}

	/**
	 * 关闭进度条
	 */
	final void dismissProgress()
	{
		try
		{
			// The null check turns a repeated dismissal into a no-op. Any exception from dismiss
			// is printed and swallowed, so the handling of the answer goes on.
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void initLogic()
	{
		// Hidden until a detail or comment answer shows it.
		allContentLayout.setVisibility(View.GONE);
		// Images are cached on disk and in memory and decoded as RGB_565, which uses two bytes per
		// pixel.
		this.displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).considerExifParams(true).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		WebSettings s = webView.getSettings();
		// Script is enabled for the article HTML loaded in showDetails.
		s.setJavaScriptEnabled(true);
		s.setDefaultTextEncodingName("utf-8");
		webView.setClickable(false);

		webView.setWebChromeClient(new DetailsWebChromeClient(this));
		webView.setOnTouchListener(new WebTouchListener(this));
	}

	/** 按返回键时带回评论数、收藏数和收藏状态 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press of a held back key acts. The result carries the header's displayed
		// counts as strings, and "1" or "0" for the collect state.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Intent i = new Intent();
			i.putExtra("comments", commentCountView.getText().toString().trim());
			i.putExtra("collect", collectCountView.getText().toString().trim());
			if (isCollected)
			{
				i.putExtra("iscollect", "1");
			} else
			{
				i.putExtra("iscollect", "0");

			}
			setResult(RESULT_OK, i);
			finish();
		}
		return false;
	}

	/** 展示具体信息 */
	public void showDetails(DetailsTodayObj obj)
	{
		allContentLayout.setVisibility(View.VISIBLE);
		titleView.setText(obj.getSubject());

		String sourcename = obj.getSourcename();
		if (!TextUtils.isEmpty(sourcename))
		{
			sourceView.setText(sourcename);
		} else
		{
			// Set explicitly to empty so that a reload doesn't leave an older source name on
			// screen.
			sourceView.setText("");
		}

		// Only "0" means not collected. Any other value, null included, marks the article as
		// collected.
		if ("0".equals(obj.getIscollect()))
		{
			isCollected = false;
		} else
		{
			isCollected = true;
		}
		collectIcon.setSelected(isCollected);

		collectCount = NumberUtils.toLong(obj.getCollectcount());
		collectCountView.setText("" + collectCount);
		// The raw count text is shown as it is; the new-comment and delete answers later parse
		// this text back into a number.
		commentCountView.setText(obj.getCommentcount());
		commentNumberView.setText("共" + obj.getCommentcount() + "条");

		// 展示内容
		if (obj.getContent() != null)
		{
			// The HTML is rendered from the string with an empty base URL.
			webView.loadDataWithBaseURL("", obj.getContent(), "text/html", "utf-8", "");
		}
		
		//展示标签
		ArrayList<DetailsTagObj> tagList = obj.getTagList();
		// Names are joined by a full-width comma and a space, so two characters separate each pair
		// of names.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i <tagList.size(); i++)
		{
			if (i == 0)
			{
				buffer.append(tagList.get(i).getTagname());
			} else
			{
				buffer.append("，");
				buffer.append(" ");
				buffer.append(tagList.get(i).getTagname());
			}
		}
		
		SpannableStringBuilder builder=new SpannableStringBuilder(buffer);
		int length = 0;
		// Each span covers exactly one name, and the offset then skips that name plus the two
		// separator characters. Example: tags "AB" and "C" build "AB， C", giving spans 0–2 and
		// 4–5.
		for (int i = 0; i < tagList.size(); i++)
		{
			builder.setSpan(new TagClickSpan(tagList.get(i)), length,
					length+tagList.get(i).getTagname().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			length+=tagList.get(i).getTagname().length();
			length+=2;
		}
		tagTextView.setText(builder);
		// Without LinkMovementMethod the ClickableSpans would not receive taps.
		tagTextView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * 标签的span 点击监听
	 */
	private class TagClickSpan extends ClickableSpan
	{

		DetailsTagObj tag;

		public TagClickSpan(DetailsTagObj obj)
		{
			tag = obj;
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			// Skipping super leaves out the default link colour and underline, so tags keep the
			// text view's own style.
			ds.setUnderlineText(false);
		}

		/**
		 * Opens SourceActivity with the tag's type, id and name in an object of its own, so the
		 * loaded detail object keeps the article's source.
		 */
		@Override
		public void onClick(View widget)
		{
			DetailsTodayObj tagObj = new DetailsTodayObj();
			tagObj.setType("2");
			tagObj.setSourceid(tag.getAcskey());
			tagObj.setSourcename(tag.getTagname());
			openActivity(SourceActivity.class,tagObj);
		}

	}

	@Override
	public void onSuccess(BaseModel obj)
	{
		// Every answer, whatever its code, stops the pull-to-refresh indicator.
		onRequestFinished(obj);

		switch (obj.getInfCode())
		{
		case 7:
			detailObj = (DetailsTodayObj) obj.getResult();
			// The progress dialog opened by loadDetails closes here. The comment request then
			// starts before the details are drawn.
			dismissProgress();
			loadComments();
			showDetails(detailObj);
			break;

		case 6:
			ArrayList<DetailCommentsObj> object = (ArrayList<DetailCommentsObj>) obj.getResult();
			// Page 1 replaces the list and later pages append to it. A null or empty page only
			// refreshes the adapter.
			if (page == 1)
			{
				comments.clear();
			}
			if (object != null && !object.isEmpty())
			{
				comments.addAll(object);
			}
			commentAdapter.notifyDataSetChanged();
			// A successful comment page also clears the failure screen and unhooks reload.
			allContentLayout.setVisibility(View.VISIBLE);
			failedLayout.setVisibility(View.GONE);
			reloadView.setOnClickListener(null);
			break;

		case 8:
			showToast("收藏成功");
			// The state is toggled rather than set to true, and the count goes up by one.
			isCollected = !isCollected;
			collectIcon.setSelected(isCollected);
			collectCount++;
			collectCountView.setText("" + collectCount);
			break;

		case 9:
			isCollected = isCollected ? false : true;
			collectIcon.setSelected(isCollected);
			showToast("取消收藏成功");
			collectCount--;
			collectCountView.setText("" + collectCount);
			break;

		case 10:
			DetailCommentsObj comtObj = (DetailCommentsObj) obj.getResult();
			// The count is parsed back from the header text. Example: "4" becomes 5, and both
			// views show 5 and "共5条".
			long numbers = NumberUtils.toLong(commentCountView.getText().toString().trim());
			commentCountView.setText("" + (numbers + 1));
			commentNumberView.setText("共" + (numbers + 1) + "条");

			comments.add(comtObj);
			commentAdapter.notifyDataSetChanged();
			// The new comment is last in the list, and the row offset of two scrolls the list onto
			// it.
			listView.getRefreshableView().setSelection(comments.size() + 2);
			// A count of 0 before this answer means it was the article's first comment, which
			// earns a different reward message.
			if (numbers == 0)
			{
				showToast("恭喜获得2个福币！");
			} else
			{
				showToast("恭喜获得1个福币！");
			}
			break;
		case 89:
			// A position of -1 means no row was chosen, so nothing is removed. The count only
			// drops when it is at least 1, so it never shows a negative number.
			if (commentPosition != -1)
				comments.remove(commentPosition);
			commentAdapter.notifyDataSetChanged();
			long nums = NumberUtils.toLong(commentCountView.getText().toString().trim());
			if (nums >= 1)
			{
				commentNumberView.setText("共" + (nums-1) + "条");
				commentCountView.setText("" + (nums-1));
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onFailure(BaseModel obj)
	{
		onRequestFinished(obj);

		switch (obj.getInfCode())
		{
		case 0:
		case 7:
		case 6:
			// Failed detail or comment loads, and code 0, swap in the failure layout. A tap on
			// reload then goes through onClick to loadDetails.
			allContentLayout.setVisibility(View.GONE);
			failedLayout.setVisibility(View.VISIBLE);
			reloadView.setOnClickListener(this);
			break;
		default:
			break;
		}
		// Dismissed for every failure code, so the dialog from loadDetails never stays open.
		dismissProgress();
	}

	/** 删除评论 */
	public void deleteComment(String commentid)
	{
		// Only the comment id goes to the server. The row removed on success is chosen by
		// commentPosition, not by this id.
		HttpTask<Object> task = new HttpTask<Object>(this, Object.class, 89, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("beanName", "zhangyreadhttpservice");
		map.put("methodName", "deleteComment");

		map.put("commentid", commentid);
		task.execute(map);

	}

	/**
	 * 回复
	 */
	public void submitComment(String reContent,int position)
	{
		HttpTask<DetailCommentsObj> task = new HttpTask<DetailCommentsObj>(this, DetailCommentsObj.class, 10, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("pagesize", "10");

		map.put("beanName", "zhangyreadhttpservice");
		map.put("methodName", "submitComment");

		// The user and baby ids are sent only when a user is logged in.
		if (getCurrentUser() != null)
		{
			map.put("useraid", getCurrentUser().getUserid());
			map.put("babyaid", getBaby().getBabyid());
		}
		map.put("evereadid", eventId);
		// A non-negative position is a list row and must be at least 2; row 2 maps to
		// comments.get(0). A reply carries its target's user and baby ids with type "2", and a
		// negative position posts a top-level comment of type "1".
		if(position>=0)
		{
			DetailCommentsObj comment = comments.get(position-2);
			map.put("userbid", comment.getUseraid());
			map.put("babybid", comment.getBabyaid());
			map.put("commenttype", "2");
		}else 
		{
			map.put("commenttype", "1");
		}
	
		map.put("recontent", reContent);
		task.execute(map);
	}

	/**
	 * 取消收藏
	 */
	public void cancelCollect()
	{
		// Tagged 9, so the success handler flips the state and lowers the count by one.
		HttpTask<Object> task = new HttpTask<Object>(this, Object.class, 9, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("pagesize", "10");

		map.put("beanName", "zhangyreadhttpservice");
		map.put("methodName", "cancelCollectReadInfo");

		if (getCurrentUser() != null)
		{
			map.put("userid", getCurrentUser().getUserid());
		}
		map.put("babyid", getBaby().getBabyid());
		map.put("evereadid", eventId);
		task.execute(map);
	}

	/**
	 * 收藏
	 */
	public void collect()
	{
		// Tagged 8; the userid is sent only when logged in, while the baby id is always read.
		HttpTask<Object> task = new HttpTask<Object>(this, Object.class, 8, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("pagesize", "10");

		map.put("beanName", "zhangyreadhttpservice");
		map.put("methodName", "collectReadInfo");

		if (getCurrentUser() != null)
		{
			map.put("userid", getCurrentUser().getUserid());
		}
		map.put("babyid", getBaby().getBabyid());
		map.put("evereadid", eventId);
		task.execute(map);
	}

	/** 加载详情信息 */
	public void loadDetails()
	{
		// Tagged 7. Its answer dismisses the progress dialog and starts the comment load.
		HttpTask<DetailsTodayObj> task = new HttpTask<DetailsTodayObj>(this, DetailsTodayObj.class, 7, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "1");
		map.put("reqdate", "" + reqDate);
		map.put("pagesize", "10");

		map.put("beanName", "zhangyreadhttpservice");
		map.put("methodName", "getReadInfo");

		if (getCurrentUser() != null)
		{
			map.put("userid", getCurrentUser().getUserid());
		}
		map.put("babyid", getBaby().getBabyid());
		map.put("evereadid", eventId);
		task.execute(map);
		// The dialog opens after the request is queued, and both the success and the failure
		// branch close it.
		showProgress();

	}

	/** 加载评论 */
	public void loadComments()
	{
		// Builds the type ArrayList<DetailCommentsObj> so the answer is parsed as a typed list,
		// which a class literal cannot express.
		ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, DetailCommentsObj.class);
		HttpTask<ArrayList<DetailCommentsObj>> task = new HttpTask<ArrayList<DetailCommentsObj>>(this, type, 6, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", "" + page);
		map.put("pagesize", "10");

		map.put("beanName", "zhangyreadhttpservice");
		map.put("methodName", "getCommentList");
		if (getCurrentUser() != null)
		{
			map.put("userid", getCurrentUser().getUserid());
		}
		map.put("babyid", getBaby().getBabyid());
		map.put("evereadid", eventId);
		task.execute(map);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_left:
			Intent i = new Intent();
			i.putExtra("comments", commentCountView.getText().toString().trim());
			i.putExtra("collect", collectCountView.getText().toString().trim());
			if (isCollected)
			{
				i.putExtra("iscollect", "1");
			} else
			{
				i.putExtra("iscollect", "0");

			}
			setResult(RESULT_OK, i);
			finish();
			break;
		case R.id.tv_reload:
			loadDetails();
			break;
		case R.id.iv_right:
			// Sharing waits until details are loaded. The image and the share type are set only
			// when the big-picture list has at least one entry.
			if (detailObj != null)
			{
				shareObj.setContent(detailObj.getSubject());
				if (detailObj.getBigPicList().size() > 0)
				{
					shareObj.setImageUrl(detailObj.getBigPicList().get(0));
					shareObj.setFenxiangtype("1");
				}
				shareObj.setUrl(detailObj.getShareurl());
				shareObj.setTitle("掌上育儿-今日必读");
				openActivity(ShareOptionDialog.class, shareObj);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestFinished(BaseModel obj)
	{
		listView.onRefreshComplete();
	}

	private void showCommentInput(String content,int position,int replyPosition)
	{
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

		// The fragment is created and added once. Later calls only change its reply target and
		// show it again.
		if (commentFragment == null)
		{
			commentFragment = CommentInputFragment.newInstance(content,position,replyPosition);
			commentFragment.setOnSendListener(new DetailsCommentSendListener(this));
			tx.add(R.id.fl_comment, commentFragment);
		} else
		{
			commentFragment.setReplyTarget(content,position,replyPosition);
			tx.show(commentFragment);
		}

		tx.commit();
	}
}
