/*
 * Shows the user's own questions and answers in two tabbed pull-to-refresh lists, with one visible
 * at a time. selectTab sets currentTab, resets page and calls loadList. loadList sends request 74
 * and names the list method for that tab. onSuccess writes the reply into the list of whichever
 * tab is current when the reply arrives. Both tabs share one page field, and page 1 clears the
 * current list before new items are added. loadData opens the questions tab, which sends the first
 * request.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.QuestionAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.QuestionObj;
import com.jalrilin.pocketbaby.obj.UserObj;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的问题
 */
public class MyQuestionFragment extends BaseFragment implements OnClickListener {
    private LinearLayout questionTab;
    private LinearLayout answerTab;
    PullToRefreshListView questionListView;
    PullToRefreshListView answerListView;
    private QuestionAdapter questionAdapter;
    private QuestionAdapter answerAdapter;
    /**
     * Backs questionAdapter; item clicks index into it after subtracting header rows.
     */
    ArrayList<QuestionObj> questions;
    ArrayList<QuestionObj> answers;
    /**
     * Shared by both tabs; selectTab and pull-down set it to 1, and pull-up adds one.
     */
    int page = 1;
    /**
     * "0" is the questions tab and "1" is the answers tab; it decides which list onSuccess fills
     * and which method loadList calls.
     */
    private String currentTab = "0";

    public MyQuestionFragment() {
        super(R.layout.act_my_question);
    }

    @Override
    protected void onInit() {
    }

    @Override
    protected void initViews(View v) {
        questionTab = (LinearLayout) v.findViewById(R.id.ll_question);
        questionTab.setOnClickListener(this);
        answerTab = (LinearLayout) v.findViewById(R.id.ll_answer);
        answerTab.setOnClickListener(this);
        questionListView = (PullToRefreshListView) v.findViewById(R.id.lv_question);
        questions = new ArrayList<QuestionObj>();
        // The third argument is "0" here and "1" for the answer adapter, the same codes currentTab
        // uses.
        questionAdapter = new QuestionAdapter(activity.getApplicationContext(), questions, "0");
        questionListView.setAdapter(questionAdapter);
        questionListView.setOnItemClickListener(new MyQuestionItemClickListener(this));
        questionListView.setOnRefreshListener(new MyQuestionRefreshListener(this));
        answerListView = (PullToRefreshListView) v.findViewById(R.id.lv_answer);
        answers = new ArrayList<QuestionObj>();
        answerAdapter = new QuestionAdapter(activity.getApplicationContext(), answers, "1");
        answerListView.setAdapter(answerAdapter);
        answerListView.setOnItemClickListener(new MyAnswerItemClickListener(this));
        // Each list has its own listener instance, but every one pages whichever tab currentTab
        // names, because loadList reads currentTab.
        answerListView.setOnRefreshListener(new MyQuestionRefreshListener(this));
    }

    @Override
    protected void loadData() {
        // Starts on the questions tab; selectTab also sends the first request.
        selectTab(0);
    }

    @Override
    public void onSuccess(BaseModel result) {
        // Stops the refresh indicator on both lists before the result is handled, whatever its
        // code.
        onRequestFinished(result);
        switch (result.getInfCode()) {
        case 74:
            // Only the first page replaces the list, and later pages append; after a pull-up to
            // page 2, the next ten rows go after the first ten.
            if (page == 1) {
                if ("0".equals(currentTab)) {
                    questions.clear();
                } else {
                    answers.clear();
                }
            }
            ArrayList<QuestionObj> objs = (ArrayList<QuestionObj>) result
                    .getResult();
            // An empty reply still refreshes the adapter below, so a cleared first page shows as
            // empty; the toast also appears when a later page comes back empty.
            if (objs == null || objs.isEmpty()) {
                showToast("还没有相关记录哦");
            } else {
                if ("0".equals(currentTab)) {
                    questions.addAll(objs);
                } else {
                    answers.addAll(objs);
                }
            }
            if ("0".equals(currentTab)) {
                questionAdapter.notifyDataSetChanged();
            } else {
                answerAdapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 链接服务器加载问题列表 (void)
     */
    public void loadList() {
        UserObj user = getCurrentUser();
        BabyListObj baby = getBaby();
        // Describes ArrayList<QuestionObj> as the reply type given to HttpTask, together with
        // request code 74, which onSuccess switches on.
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class,
                QuestionObj.class);
        HttpTask<QuestionObj> task = new HttpTask<QuestionObj>(activity, type, 74);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Ten items per page; the page number is sent as a string.
        params.put("page", page + "");
        params.put("pagesize", "10");
        params.put("beanName", "zhangyquestionhttpservice");
        if ("0".equals(currentTab)) {
            params.put("methodName", "getMyQuestionList");
        } else {
            params.put("methodName", "getMyAnswerList");
        }
        // userid and babyid are left out when there is no current user or baby.
        if (user != null) {
            params.put("userid", user.getUserid());
        }
        if (baby != null) {
            params.put("babyid", baby.getBabyid());
        }
        // The reply comes back through this fragment's onSuccess or onFailure.
        task.setCallback(this);
        task.execute(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_question:
            selectTab(0);
            break;
        case R.id.ll_answer:
            selectTab(1);
            break;
        }
    }

    /**
     * 选择tab (void)
     */
    public void selectTab(int index) {
        // Clears both tabs first so only the chosen one ends up selected and visible.
        answerTab.setSelected(false);
        questionTab.setSelected(false);
        questionListView.setVisibility(View.GONE);
        answerListView.setVisibility(View.GONE);
        // Any index other than 1 falls back to the questions tab.
        if (index == 1) {
            answerTab.setSelected(true);
            currentTab = "1";
            answerListView.setVisibility(View.VISIBLE);
        } else {
            questionTab.setSelected(true);
            currentTab = "0";
            questionListView.setVisibility(View.VISIBLE);
        }
        // Switching tabs always reloads from page 1, so the list now shown is replaced rather than
        // appended to.
        page = 1;
        loadList();
    }

    @Override
    public void onFailure(BaseModel error) {
        // onRequestFinished runs on failure as well as success, so the pull indicator never stays
        // spinning.
        super.onFailure(error);
        onRequestFinished(error);
    }

    @Override
    public void onRequestFinished(BaseModel error) {
        questionListView.onRefreshComplete();
        answerListView.onRefreshComplete();
    }
}
