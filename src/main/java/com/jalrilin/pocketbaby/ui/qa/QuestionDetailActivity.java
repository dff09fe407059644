/*
 * Loads one question and then its replies, and lets the user answer, praise, adopt or delete. The
 * results update the shared replies list and the header views. initData reads the question from
 * the "data" extra and sends request 79. When 79 succeeds, the activity requests the first reply
 * page (80) and binds the header. Package-visible fields such as replies, praiseIndex,
 * deleteIndex, praiseButton and deleteView are shared with listener classes in this package, and
 * they must be filled in before the matching response arrives. Leaving the screen opens
 * LoadingActivity first whenever the question's isapp value is not "1".
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.AlbumCollectAdapter;
import com.jalrilin.pocketbaby.adapter.QuestionReplyAdapter;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.QuestionObj;
import com.jalrilin.pocketbaby.obj.QuestionReplyObj;
import com.jalrilin.pocketbaby.ui.LoadingActivity;
import com.jalrilin.pocketbaby.ui.albums.CommentInputFragment;
import com.jalrilin.pocketbaby.ui.personal.HisInformationActivity;
import com.jalrilin.pocketbaby.ui.signin.LogModifyActivity;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.NumberUtils;
import com.jalrilin.pocketbaby.widget.EmojiTextHelper;
import com.jalrilin.pocketbaby.widget.NoScrollGridView;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Detail screen for one question: a header with question info, a paged reply list and a comment
 * input fragment. Every response arrives in onSuccess, keyed by the code given to its HttpTask.
 */
public class QuestionDetailActivity extends BaseHttpActivity implements View.OnClickListener {

	private PullToRefreshListView pullListView;

	ArrayList<QuestionReplyObj> replies;
	private QuestionReplyAdapter replyAdapter;

	private QuestionObj loadedQuestion;

	View praiseButton;
	private String questionId;
	/**
	 * Replaced in initData by the passed question's isapp value; a null there also counts as "not
	 * 1".
	 */
	private String fromSource = "1";// 不为1时返回前先打开LoadingActivity
	/**
	 * The reply page to request; on page 1 the reply response replaces the list instead of
	 * appending to it.
	 */
	int pageNo = 1;
	/**
	 * The position in replies of the reply being praised or unpraised. Codes 81 and 82 index the
	 * list with it, so it must be set before those responses arrive.
	 */
	int praiseIndex = -1;
	/**
	 * The position removed when a delete-reply request (88) succeeds. With -1 nothing is removed,
	 * but the count is still lowered.
	 */
	int deleteIndex = -1;
	CommentInputFragment commentFragment;
	/**
	 * Reset to "-1" whenever an adopt request (84) succeeds or fails.
	 */
	String selectedReplyId = "-1";
	TextView deleteView;
	/**
	 * The reply count, kept as the server's string. Codes 83 and 88 parse it, adjust it, and write
	 * it back together with the count label.
	 */
	private String replyCount = "0";
	private QuestionObj intentQuestion;

	// 问题信息头部
	private View headerView;
	protected DisplayImageOptions imageOptions;
	private ImageView babyHeadView;// 头像 id:iv_que_head
	private TextView babyNameView;//宝宝昵称 id:tv_que_name
	private TextView birthdayView;//宝宝生日 id:tv_que_birthday
	private TextView scoreView;//悬赏规格 id:tv_que_money
	private ImageView scoreIconView;//金币标志 id:iv_que_money
	private TextView timeView;//发布时间 id:tv_que_time
	private NoScrollGridView picGrid;// 帖子图片 id:gv_question_detail
	private TextView titleView;// 帖子标题 id:tv_que_title
	private TextView contentView;// 帖子内容 id:tv_que_content
	ArrayList<String> picUrls;
	private AlbumCollectAdapter picAdapter;
	private TextView replyCountView;//评论数量 id:tv_number

	public QuestionDetailActivity() {
		super(R.layout.act_question_detail);
	}

	@Override
	protected void initData() {
		// The "data" extra must hold a QuestionObj. Its id drives every request here, and its
		// isapp value decides how the screen is left.
		intentQuestion = (QuestionObj) this.getIntent().getSerializableExtra("data");
		questionId = intentQuestion.getQuestionid();
		fromSource = intentQuestion.getIsapp();
		loadQuestion();
	}

	@SuppressLint("InflateParams")
	@Override
	protected void initViews() {
		// The avatar is cached in memory and on disk, falls back to the default user drawable for
		// an empty URI or a failed load, and is drawn with a corner radius of 10.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).showImageForEmptyUri(R.drawable.def_big_ordinary_users)
				.showImageOnFail(R.drawable.def_big_ordinary_users).resetViewBeforeLoading(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10)).build();

		headerView = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.lv_head_question_details, null);
		picGrid = (NoScrollGridView) headerView.findViewById(R.id.gv_question_detail);//图片展示
		babyHeadView = (ImageView) headerView.findViewById(R.id.iv_que_head);//头像id:iv_que_head
		babyHeadView.setOnClickListener(this);
		scoreIconView = (ImageView) headerView.findViewById(R.id.iv_que_money);//金币标志 id:iv_que_money
		babyNameView = (TextView) headerView.findViewById(R.id.tv_que_name);//宝宝昵称 id:tv_que_name
		babyNameView.setOnClickListener(this);
		deleteView = (TextView) headerView.findViewById(R.id.tv_delete);//删除
		deleteView.setOnClickListener(this);
		birthdayView = (TextView) headerView.findViewById(R.id.tv_que_birthday);//宝宝生日 id:tv_que_birthday
		// Delete is offered only when the current baby's ismj value is "1"; with no baby or any
		// other value the view is hidden.
		if(getBaby() != null && "1".equals(getBaby().getIsmj())){
			deleteView.setVisibility(View.VISIBLE);
		}else{
			deleteView.setVisibility(View.GONE);
		}
		
		scoreView = (TextView) headerView.findViewById(R.id.tv_que_money);//悬赏规格 id:tv_que_money 
		timeView = (TextView) headerView.findViewById(R.id.tv_que_time);//发布时间 id:tv_que_time
		titleView = (TextView) headerView.findViewById(R.id.tv_que_title);//帖子标题 id:tv_que_title
		contentView = (TextView) headerView.findViewById(R.id.tv_que_content);//帖子内容 id:tv_que_content
		replyCountView = (TextView)headerView.findViewById(R.id.tv_number);//评论数量 id:tv_number

		picUrls = new ArrayList<String>();
		picAdapter = new AlbumCollectAdapter(this, picUrls);
		picGrid.setAdapter(picAdapter);

		picGrid.setOnItemClickListener(new QuestionDetailPhotoListener(this));
		pullListView = (PullToRefreshListView) findViewById(R.id.lv_question_detail);
		// The header is added before setAdapter, so the question info scrolls as the list's first
		// row.
		pullListView.getRefreshableView().addHeaderView(headerView);
		replies = new ArrayList<QuestionReplyObj>();
		loadedQuestion = new QuestionObj();
		replyAdapter = new QuestionReplyAdapter(this, replies, intentQuestion);
		pullListView.setAdapter(replyAdapter);

		pullListView.setOnItemClickListener(new QuestionDetailReplyListener(this));

		replyAdapter.setClickListener(new QuestionDetailReplyActionListener(this));

		pullListView.setOnRefreshListener(new QuestionDetailRefreshListener(this));

		// Starts the input in plain answer mode, with message type 0 and position -1.
		// ReplyCallback passes that position to replyQuestion, which then answers the question
		// itself.
		showCommentFragment("我要回答", 0, -1);
	}

	@Override
	protected void initLogic() {
		// 初始化标题栏

		leftText.setText("返回");
		leftText.setOnClickListener(this);
		titleText.setText("问答详情");
	}

	public void bindQuestion(QuestionObj question) {
		// The avatar address is built as the server base, then "/zhangy", then the question's
		// picture path.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(AppConstants.SERVER + "/zhangy"+ question.getSpicurl(), babyHeadView, imageOptions);

		//------------头部
		babyNameView.setText(question.getBabyname());

		birthdayView.setText(BabyDateUtils.buildAgeText(question.getBabydate(), question.getAdddate(),1));
		// 金币
		String scoreVal = question.getScore();
		// An empty or null score hides the coin icon and clears the text; INVISIBLE keeps the
		// icon's space in the layout.
		if (TextUtils.isEmpty(scoreVal)) {
			scoreIconView.setVisibility(View.INVISIBLE);
			scoreView.setText("");
		} else {
			scoreIconView.setVisibility(View.VISIBLE);
			scoreView.setText(scoreVal);
		}

		timeView.setText(question.getAdddate());

		replyCount = question.getCommentcount();
		replyCountView.setText("共" + replyCount + "条");
		String title = question.getTitle();
		// 状态 1-已解决
		if ("1".equals(question.getStatus())) {
			title = "【已解决】"+title;
		} 
		titleView.setText(title);
		

		String content = question.getContent();
		try {
			// Bracketed tokens of letters, digits or CJK characters, such as "[smile1]", are
			// passed to EmojiTextHelper to render as expressions. Any exception is only logged,
			// and the previous text stays.
			contentView.setText(EmojiTextHelper.getExpressionString(this, content, "\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]", contentView));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Pictures replace the contents of the list the grid adapter shares.
		picUrls.clear();
		picUrls.addAll(question.getPicList());
		picAdapter.notifyDataSetChanged();
	}

	/**
	 * 网络请求响应处理
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseModel msg) {
		// onRequestFinished runs first for every response code.
		onRequestFinished(msg);
		switch (msg.getInfCode()) {
		case 79:// 加载问题详细
			loadedQuestion = (QuestionObj)msg.getResult();
			// The reply request is sent before the header is bound, so it still goes out if
			// binding throws.
			loadReplies();
			bindQuestion(loadedQuestion);
			break;
		case 80:// 加载所有问题回复
			ArrayList<QuestionReplyObj> repl = (ArrayList<QuestionReplyObj>) msg.getResult();
			// On page 1 the list is replaced, as on a first load or after an adopt; later pages
			// append. An empty or null page leaves the list unchanged, but the adapter is still
			// notified.
			if (pageNo == 1) {
				replies.clear();
			}
			if (repl != null && !repl.isEmpty()) {
				replies.addAll(repl);
			}
			replyAdapter.notifyDataSetChanged();
			break;
		case 81:// 回复点赞
			praiseButton.setClickable(true);
			showToast(msg.getError_msg());
			//点赞之后设置 ispraise=1 并将点赞数加1
			replies.get(praiseIndex).setIspraise("1");
			int praiseCount = NumberUtils.toInt(replies.get(praiseIndex).getPraisecount());
			replies.get(praiseIndex).setPraisecount((praiseCount+1)+"");
			replyAdapter.notifyDataSetChanged();
			break;
		case 82:// 取消回复点赞
			praiseButton.setClickable(true);
			showToast(msg.getError_msg());
			replies.get(praiseIndex).setIspraise("0");
			int praiseCountBefore = NumberUtils.toInt(replies.get(praiseIndex).getPraisecount());
			// The count is lowered only while it is above zero, so "0" stays "0".
			if(praiseCountBefore>0){
				replies.get(praiseIndex).setPraisecount((praiseCountBefore-1)+"");
			}
			replyAdapter.notifyDataSetChanged();
			break;
		case 83:// 回复问题
			QuestionReplyObj reply = (QuestionReplyObj) msg.getResult();
			// For example, a replyCount of "3" becomes 4, the label reads 共4条, and "4" is stored
			// back.
			long commentCount = NumberUtils.toLong(replyCount);
			commentCount++;
			replyCountView.setText("共" + commentCount + "条");
			replyCount = commentCount + "";

			// A new reply goes to the top unless the list has at least two entries and the first
			// has recostatus "1". In that case it goes second, so that entry stays first. For
			// example, [marked, a, b] becomes [marked, new, a, b], while a one-entry list always
			// gets the new reply in front.
			if (replies == null || replies.isEmpty()) {
				replies.add(0, reply);
			} else if (replies.size() <= 1) {
				replies.add(0, reply);
			} else if ("1".equals(replies.get(0).getRecostatus())) {
				replies.add(1, reply);
			} else {
				replies.add(0, reply);
			}
			replyAdapter.notifyDataSetChanged();
			// The toast names 2 coins when this reply brought the count to exactly 1, and 1 coin
			// otherwise; the amounts exist only as text here.
			if (commentCount == 1) {
				showToast("恭喜获得2个福币！");
			} else {
				showToast("恭喜获得1个福币！");
			}
			break;
		case 84:// 采纳回复
			selectedReplyId = "-1";
			showToast(msg.getError_msg());
			// Adopting changes the question and its replies, so the whole 79-then-80 chain is
			// rerun from page 1.
			pageNo = 1;
			loadQuestion();
			break;
		case 87:// 删除问答
			showToast(msg.getError_msg());
			// Same exit path as the back arrow: LoadingActivity opens first when isapp is not "1".
			if (!"1".equals(fromSource)) {
				openActivity(LoadingActivity.class);
			}
			finish();
			break;
		case 88:// 删除回复
			// The count below is lowered by one only while it is at least 1, whether or not an
			// entry was removed.
			if (deleteIndex != -1) {
				replies.remove(deleteIndex);
			}
			replyAdapter.notifyDataSetChanged();
			long comment = NumberUtils.toLong(replyCount);
			if (comment >= 1) {
				comment -= 1;
				replyCountView.setText("共" + comment + "条");
				replyCount = comment + "";
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求错误处理
	 */
	@Override
	public void onFailure(BaseModel msg) {

		// Failures only restore the controls that a pending request depends on and clear the adopt
		// selection. The base class onFailure then runs for every code.
		switch (msg.getInfCode()) {
		case 84:// 采纳回复
			selectedReplyId = "-1";
			break;
		case 81:// 回复点赞
		case 82:// 取消回复点赞
			praiseButton.setClickable(true);
			break;
		case 87:// 删除问答
			deleteView.setClickable(true);
			break;
		default:
			break;
		}

		super.onFailure(msg);
	}

	/**
	 * Nothing is sent without a logged-in user. With one, getBaby() must be non-null. On success,
	 * the entry at deleteIndex is removed, so the caller sets that index first.
	 */
	public void deleteReply(String replyid) {
		HttpTask<Object> httpTask = new HttpTask<Object>(this, Object.class, 88,false);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("beanName", "zhangyquestionhttpservice");// 调用服务名
		param.put("methodName", "deleteQuestionReply");
		// 调用方法名
		if (getCurrentUser() != null) {
			param.put("userid", getCurrentUser().getUserid());
			param.put("babyid", getBaby().getBabyid());
			param.put("replyid", replyid);
			httpTask.execute(param);
		}
	}

	/**
	 * Success (87) shows the server message and closes the screen; failure makes deleteView
	 * clickable again.
	 */
	public void deleteQuestion() {
		HttpTask<Object> httpTask = new HttpTask<Object>(this, Object.class, 87,false);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("beanName", "zhangyquestionhttpservice");// 调用服务名
		param.put("methodName", "deleteQuestion");// 调用方法名
		if (getCurrentUser() != null) {
			param.put("userid", getCurrentUser().getUserid());
			param.put("babyid", getBaby().getBabyid());
			param.put("questionid", questionId);
			httpTask.execute(param);
		}
	}

	/**
	 * Success (84) reloads the question and page 1 of its replies; nothing is sent without a
	 * logged-in user.
	 */
	public void adoptReply(String replyid) {
		HttpTask<QuestionReplyObj> httpTask = new HttpTask<QuestionReplyObj>(this, QuestionReplyObj.class, 84,false);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("beanName", "zhangyquestionhttpservice");// 调用服务名
		param.put("methodName", "adoptReplay");// 调用方法名
		if (getCurrentUser() != null) {
			param.put("userid", getCurrentUser().getUserid());
			param.put("babyid", getBaby().getBabyid());
			param.put("questionid", questionId);
			param.put("replyid", replyid);
			httpTask.execute(param);
		}
	}

	/**
	 * 回答问题 问题任务，1:回复问题 2:回复回复
	 * 
	 * @param content 回复内容
	 * @param replyIndex 被回复的回复下标，小于0时直接回复问题
	 */
	@SuppressWarnings("unchecked")
	public void replyQuestion(String content, int replyIndex) {
		// The useraid and babyaid keys carry the current user and baby. For an answer to a reply,
		// userbid, babybid, replyid and userbtype are copied from the entry at replyIndex, so that
		// index must match the current replies list. useratype is always "1".
		HttpTask<QuestionReplyObj> httpTask = new HttpTask<QuestionReplyObj>(this, QuestionReplyObj.class, 83,false);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("beanName", "zhangyquestionhttpservice");// 调用服务名
		param.put("methodName", "replayQuestion");// 调用方法名
		if (getCurrentUser() != null) {
			param.put("useraid", getCurrentUser().getUserid());
			param.put("babyaid", getBaby().getBabyid());
			param.put("questionid", questionId);
			param.put("recontent", content);
			if (replyIndex >= 0) {
				QuestionReplyObj qReply = replies.get(replyIndex);
				param.put("userbid", qReply.getUseraid());
				param.put("babybid", qReply.getBabyaid());
				param.put("replyid", qReply.getRelpyid());
				param.put("userbtype", qReply.getUseratype());
				param.put("commenttype", "2");
			} else {
				param.put("commenttype", "1");
			}
			param.put("useratype", "1");
			httpTask.execute(param);
		}
	}

	/**
	 * Works without login: the user and baby ids are added only when someone is logged in, while
	 * questionid is always sent.
	 */
	public void loadQuestion() {
		HttpTask<QuestionObj> httpTask = new HttpTask<QuestionObj>(
				this, QuestionObj.class, 79,false);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("beanName", "zhangyquestionhttpservice");
		// 调用服务名
		param.put("methodName", "getQuestionInfo");// 调用方法名
		if (getCurrentUser() != null) {
			param.put("userid", getCurrentUser().getUserid());
			param.put("babyid", getBaby().getBabyid());
		}
		param.put("questionid", questionId);
		httpTask.execute(param);
	}

	public void loadReplies() {
		// The ArrayList<QuestionReplyObj> Gson type makes HttpTask parse the result as a list,
		// which code 80 then casts back.
		ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class,
				QuestionReplyObj.class);
		HttpTask<Object> httpTask = new HttpTask<Object>(this, type,80,false);
		HashMap<String, String> param = new HashMap<String, String>();
		// Ten replies per page, with pageNo choosing which page.
		param.put("page", pageNo + "");
		param.put("pagesize", "10");
		param.put("beanName", "zhangyquestionhttpservice");
		// 调用服务名
		param.put("methodName", "getQuestionReplyList");// 调用方法名
		if (getCurrentUser() != null) {
			param.put("userid", getCurrentUser().getUserid());
			param.put("babyid", getBaby().getBabyid());
		}
		param.put("questionid", questionId);
		httpTask.execute(param);
	}

	/**
	 * On success (81), the reply at praiseIndex is marked praised. Success and failure both make
	 * praiseButton clickable again, so that button must be set before this call.
	 */
	public void praiseReply(String replyId) {
		HttpTask<Object> httpTask = new HttpTask<Object>(this, Object.class, 81,false);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("beanName", "zhangyquestionhttpservice");
		// 调用服务名
		param.put("methodName", "savePraise");// 调用方法名
		param.put("questionid", questionId);
		if (getCurrentUser() != null) {

			param.put("userid", getCurrentUser().getUserid());
			param.put("babyid", getBaby().getBabyid());
			param.put("replyid", replyId);
			httpTask.execute(param);
		}
	}

	/**
	 * The reverse of praiseReply: code 82 marks the entry at praiseIndex as unpraised and lowers
	 * its count, but never below zero.
	 */
	public void cancelPraise(String replyId) {
		HttpTask<Object> httpTask = new HttpTask<Object>(this, Object.class, 82,false);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("beanName", "zhangyquestionhttpservice");
		// 调用服务名
		param.put("methodName", "cancelSavePraise");// 调用方法名
		param.put("questionid", questionId);
		if (getCurrentUser() != null) {

			param.put("userid", getCurrentUser().getUserid());
			param.put("babyid", getBaby().getBabyid());
			param.put("replyid", replyId);
			httpTask.execute(param);
		}
	}

	/**
	 * 控件点击事件处理方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			if (!"1".equals(fromSource)) {
				openActivity(LoadingActivity.class);
			}
			finish();
			break;
		case R.id.iv_que_head://点击头像
		case R.id.tv_que_name://点击昵称
			if(getCurrentUser() == null){
				showToast("请先登录");
				openActivity(LogModifyActivity.class);
			}else{
				// 跳转到宝贝详细资料页面
				BabyListObj baby = new BabyListObj();
				baby.setUserid(intentQuestion.getUserid());
				baby.setBabyid(intentQuestion.getBabyid());
				baby.setIsapp("1");
				openActivity(HisInformationActivity.class, baby);
			}
			break;
		case R.id.tv_delete://删除
			// Confirming runs DeleteQuestionListener, which sends the delete and disables
			// deleteView until a failure enables it again.
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("确认删除吗？")
			.setPositiveButton("删除", new DeleteQuestionListener(this))
			.setNegativeButton("取消", null).create().show();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same rule as the tv_left arrow, so the hardware back key and the arrow leave the screen
		// the same way.
		if (!"1".equals(fromSource)) {
			openActivity(LoadingActivity.class);
		}
		super.onBackPressed();
	}

	@Override
	public void onRequestFinished(BaseModel msg) {
		// Stops the pull-to-refresh indicator whatever request finished.
		pullListView.onRefreshComplete();
	}

	/**
	 * Keeps a single input fragment. The first call creates it, attaches a ReplyCallback and adds
	 * it to fl_comment; later calls only retarget and show it, so the callback is attached once.
	 */
	private void showCommentFragment(String hint, int messageType, int position) {
		android.support.v4.app.FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		if (null != commentFragment) {
			commentFragment.setReplyTarget(hint, messageType, position);
			ft.show(commentFragment);
		} else {
			commentFragment = CommentInputFragment.newInstance(hint, messageType, position);
			commentFragment.setOnSendListener(new ReplyCallback(this));
			ft.add(R.id.fl_comment, commentFragment);
		}
		ft.commit();
	}
}
