/*
 * Loads questions filtered by age, answered state and a search keyword, keeps a keyword panel
 * under the search box, and pages results with pull-to-refresh. Many listener classes read and
 * write its package-visible fields directly. Each path that starts a new query sets page to 1 and
 * calls loadQuestions, which reads ageType, questionType and the search box text. onSuccess clears
 * the list on page 1 and appends otherwise. When a keyword search finds nothing, it offers to open
 * the ask screen.
 */
package com.jalrilin.pocketbaby.ui.qa;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.KeywordAdapter;
import com.jalrilin.pocketbaby.adapter.QuestionAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.KeywordObj;
import com.jalrilin.pocketbaby.obj.QuestionObj;
import com.jalrilin.pocketbaby.obj.UserObj;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Question list screen with search, an age filter and an answered-state filter; results arrive
 * through onSuccess keyed by request code 38 for questions and 39 for keywords.
 */
public class QaMainFragment extends BaseFragment implements OnClickListener {
    /**
     * These labels show the current filter choices; FilterOptionClickListener sets them.
     */
    TextView typeFilterText;
    TextView ageFilterText;
    private RelativeLayout ageFilterLayout;
    private RelativeLayout typeFilterLayout;
    PullToRefreshListView questionListView;
    private QuestionAdapter questionAdapter;
    ArrayList<QuestionObj> questions;
    /**
     * Rebuilt on every showFilterDialog call.
     */
    private Dialog filterDialog;
    /**
     * Page number sent with every question request; each path that starts a new query resets it to
     * 1 so onSuccess clears the list first.
     */
    int page = 1;
    /**
     * Filter codes sent as agetype and questiontype, where "" means no filter;
     * FilterOptionClickListener maps dialog rows to them.
     */
    String ageType = "";
    String questionType = "";
    /**
     * loadQuestions overwrites this with the trimmed search box text on every request, so writes
     * from elsewhere only last until the next load.
     */
    String keyword = "";
    EditText searchEdit;
    /**
     * Keyword suggestions from request 39, shown in keywordGrid inside keywordPanel.
     */
    ArrayList<KeywordObj> keywords;
    LinearLayout keywordPanel;
    private GridView keywordGrid;
    private KeywordAdapter keywordAdapter;
    /**
     * Watched by KeyboardLayoutListener to detect the keyboard closing.
     */
    LinearLayout rootLayout;

    public QaMainFragment() {
        super(R.layout.act_qa_main);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void initViews(View v) {
        ageFilterText = (TextView) v.findViewById(R.id.tv_all_age);
        typeFilterText = (TextView) v.findViewById(R.id.tv_all_ques);
        ageFilterLayout = (RelativeLayout) v.findViewById(R.id.rl_age);
        ageFilterLayout.setOnClickListener(this);
        typeFilterLayout = (RelativeLayout) v.findViewById(R.id.rl_all);
        typeFilterLayout.setOnClickListener(this);
        keywordPanel = (LinearLayout) v.findViewById(R.id.ll_outer);
        rootLayout = (LinearLayout) v.findViewById(R.id.ll_home);
        // Every later layout change of the root layout goes through keyboard detection.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

        searchButton = (TextView) v.findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        questionListView = (PullToRefreshListView) v.findViewById(R.id.ptrlv);
        questions = new ArrayList<QuestionObj>();
        questionAdapter = new QuestionAdapter(activity.getApplicationContext(), questions, "1");
        questionListView.setAdapter(questionAdapter);
        questionListView.setOnItemClickListener(new QuestionItemClickListener(this));
        questionListView.setOnRefreshListener(new QuestionRefreshListener(this));

        keywords = new ArrayList<KeywordObj>();
        keywordGrid = (GridView) v.findViewById(R.id.gv_outer);
        keywordAdapter = new KeywordAdapter(activity, keywords);
        keywordGrid.setAdapter(keywordAdapter);
        questionAdapter.notifyDataSetChanged();
        keywordGrid.setOnItemClickListener(new KeywordItemClickListener(this));
        searchEdit = (EditText) v.findViewById(R.id.et_search);
        // These three listeners keep keyword in step with the box and show or hide the keyword
        // panel as the text and focus change.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    public void hideKeyboard(){
    	 ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(  searchEdit.getWindowToken(), 0);
    }
    
    @Override
    protected void loadData() {
        // Both requests are sent here, and each reply is handled under its own code in onSuccess.
        searchEdit.setHint("");
        page = 1;
        loadQuestions();
        loadKeywords();
    }

    @Override
    public void onSuccess(BaseModel result) {
        // Stops the refresh indicator before any result is handled.
        onRequestFinished(result);
        switch (result.getInfCode()) {
        case 38:
            // The search button is disabled when a search is sent and turned back on here, and in
            // onFailure, so only one search runs at a time.
            searchButton.setClickable(true);
            if (page == 1) {
                questions.clear();
            }
            ArrayList<QuestionObj> obj = (ArrayList<QuestionObj>) result.getResult();
            // On a null or empty reply nothing is added, so a first page ends up empty after the
            // clear above.
            if (obj != null && !obj.isEmpty()) {
                questions.addAll(obj);
            } else {
                // keyword here is the trimmed text that loadQuestions sent, so a search of spaces
                // alone does not prompt; an empty later page just adds no rows.
                if (!TextUtils.isEmpty(keyword) && page == 1) {
                    askDialog = new AlertDialog.Builder(activity).setMessage("没搜到相关问题哦")
                            .setPositiveButton("我要提问", new AskDialogClickListener(this))
                            .setNegativeButton("关闭", null).create();
                    askDialog.show();
                }
            }
            questionAdapter.notifyDataSetChanged();
            break;
        case 39:
            ArrayList<KeywordObj> tmp = (ArrayList<KeywordObj>) result.getResult();
            // A null result leaves the list empty, as an empty one does.
            keywords.clear();
            if (tmp != null) {
                keywords.addAll(tmp);
            }
            keywordAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }

    @Override
    public void onFailure(BaseModel error) {
        // Stops the refresh indicator before the base class handles the error.
        onRequestFinished(error);
        super.onFailure(error);
        switch (error.getInfCode()) {
        // Turns the search button back on after a failed question request so the user can search
        // again.
        case 38:
            searchButton.setClickable(true);
            break;
        default:
            break;
        }
    }

    // 结束下拉刷新
    @Override
    public void onRequestFinished(BaseModel error) {
        questionListView.onRefreshComplete();
    }

    /**
     * Kept as a field so AskDialogClickListener can dismiss it.
     */
    AlertDialog askDialog;
    private TextView searchButton;
    /**
     * Last height gap seen by KeyboardLayoutListener; it stays -1 until the first layout pass.
     */
    int keyboardHeight = -1;
    /**
     * Raised by QuestionItemClickListener on each question tap.
     */
    int clickCount = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_left:
            hideKeyboard();
            break;
        case R.id.rl_age:
            showFilterDialog(true);
            break;
        case R.id.rl_all:
            showFilterDialog(false);
            break;
        case R.id.tv_search:
            // With page back at 1, the reply replaces the list; the keyword set here is
            // overwritten by loadQuestions with the trimmed text.
            page = 1;
            keyword = searchEdit.getText().toString();
            loadQuestions();
            hideKeyboard();
            // Stays blocked until onSuccess or onFailure for code 38 turns it back on.
            searchButton.setClickable(false);
            keywordPanel.setVisibility(View.GONE);
            break;
        }
    }

    // 加载关键字列表
    private void loadKeywords() {
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class,
                KeywordObj.class);
        // Request code 39 routes the reply to the keyword case of onSuccess.
        HttpTask task = new HttpTask<KeywordObj>(activity, type, 39, false);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("beanName", "zhangyquestionhttpservice");
        params.put("methodName", "getQuestionKeywordList");
        task.setCallback(this);
        task.execute(params);
    }

    /**
     * 链接服务器加载问题列表 (void)
     */
    final void loadQuestions() {
        UserObj user = getCurrentUser();
        BabyListObj baby = getBaby();
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class,
                QuestionObj.class);
        HttpTask task = new HttpTask<QuestionObj>(activity, type, 38);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The page number is sent as a string, with ten items per page.
        params.put("page", "" + page);
        params.put("pagesize", "10");
        params.put("beanName", "zhangyquestionhttpservice");
        params.put("methodName", "getQuestionList");
        if (user != null) {
            params.put("userid", user.getUserid());
        }
        if (baby != null) {
            params.put("babyid", baby.getBabyid());
        }
        // An empty ageType or questionType is sent as "", which the filter dialogs use for their
        // "all" rows.
        params.put("agetype", ageType);
        params.put("questiontype", questionType);
        // Read fresh on every request, including pull-up paging, so editing the box without
        // searching changes what the next page asks for.
        keyword = searchEdit.getText().toString().trim();
        params.put("searchcontent", keyword);
        task.setCallback(this);
        task.execute(params);
    }

    /**
     * 弹框选择分类条件 (void)
     * @param ageFilter true 选择年龄，false 选择问题状态
     */
    private void showFilterDialog(boolean ageFilter) {
        // The order of each array is the row order FilterOptionClickListener maps to codes, so
        // changing one needs the same change there.
        String[] ageArray = new String[] { "全部年龄", "0-1岁", "1-3岁", "3-6岁", "孕期", "其他" };
        String[] typeArray = new String[] { "全部问题", "未解决", "已解决" };
        String[] show = ageFilter ? ageArray : typeArray;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Both arrays are passed so the listener can pick the label for whichever dialog is open.
        filterDialog = builder.setItems(show, new FilterOptionClickListener(this, ageFilter, ageArray,
                typeArray)).create();
        filterDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Code 2 comes back from the question screen opened by AskDialogClickListener; whatever
        // resultCode, the search text is wiped and page 1 reloads, keeping the age and state
        // filters.
        case 2:
            page = 1;
            searchEdit.setText("");
            keyword = "";
            keywordPanel.setVisibility(View.GONE);
            searchEdit.clearFocus();
            loadQuestions();
            break;
        default:
            break;
        }
    }
}
