/*
 * Shows a paged, pull-to-refresh list of questions for the user and baby passed as a BabyListObj
 * in the launching intent's "data" extra. loadQuestions sends the current page to the server under
 * request code 74, and onSuccess fills the shared questions list that QuestionAdapter displays.
 * onSuccess and onFailure both end in onRequestFinished, which stops the refresh indicator.
 */
package com.jalrilin.pocketbaby.ui.qa;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.QuestionAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.QuestionObj;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

public class HisQuestionActivity extends BaseHttpActivity{

	PullToRefreshListView questionList;
	ArrayList<QuestionObj> questions;
	private QuestionAdapter adapter;
	private BabyListObj babyInfo;
	/**
	 * One-based page sent as "page"; when it is 1, the next response replaces the list instead of
	 * appending to it.
	 */
	int page = 1;
	
	public HisQuestionActivity(){
		super(R.layout.act_his_question);
	}
	
	@Override
	protected void initData() {
		// loadQuestions dereferences babyInfo, so a launch without a BabyListObj under "data"
		// fails with a NullPointerException.
		babyInfo = (BabyListObj) getIntent().getSerializableExtra("data");
		loadQuestions();
	}

	@Override
	protected void initViews() {
		questionList = (PullToRefreshListView) findViewById(R.id.pl_quick_qa);
		questions = new ArrayList<QuestionObj>();
		// The adapter holds the same questions instance, so onSuccess edits that list in place and
		// only notifies the adapter.
		adapter = new QuestionAdapter(getApplicationContext(),questions,"0");
		questionList.setAdapter(adapter);
		questionList.setOnItemClickListener(new HisQuestionItemClickListener(this));
		questionList.setOnRefreshListener(new HisQuestionRefreshListener(this));
		
	}

	@Override
	protected void initLogic() {
		titleText.setText("TA的问答");
		leftText.setText("返回");
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseModel model) {
		// The refresh indicator is stopped for every response, including codes not handled below.
		onRequestFinished(model);
		switch (model.getInfCode()) {
		case 74:
			if(page == 1){
				questions.clear();
			}
			// This unchecked cast relies on loadQuestions passing ArrayList<QuestionObj> as the
			// result type.
			ArrayList<QuestionObj> data = (ArrayList<QuestionObj>) model.getResult();
			// A null or empty page leaves the list as it is, but the adapter is still notified, so
			// a cleared first page shows as empty.
			if( data != null && !data.isEmpty()){
				questions.addAll(data);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		
	}
	final void loadQuestions(){
		// Builds the runtime type ArrayList<QuestionObj> so that HttpTask can deserialize the
		// result as typed elements.
		ParameterizedType typeOfT = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, QuestionObj.class);
		// 74 is the code that onSuccess matches to accept this response.
		HttpTask<Object> task = new HttpTask<Object>(this,typeOfT,74);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", ""+page);
		params.put("pagesize", "10");
		params.put("beanName", "zhangyquestionhttpservice");
		params.put("methodName", "getMyQuestionList");
		params.put("userid", babyInfo.getUserid());
		params.put("babyid", babyInfo.getBabyid());
		task.execute(params);
	}
	@Override
	public void onFailure(BaseModel model){
		super.onFailure(model);
		onRequestFinished(model);
	}
	@Override
	public void onRequestFinished(BaseModel model) {
		// onFailure also routes here, so the spinner stops on errors too.
		questionList.onRefreshComplete();
	}
}
