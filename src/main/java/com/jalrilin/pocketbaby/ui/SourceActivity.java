/*
 * Lists articles for the source or tag described by the DetailsTodayObj in the "data" extra. Type
 * "1" requests a page by source (request code 11, parsed as a SourceObj), and any other type
 * requests by tag (code 12, parsed as a list of SourceReadObj). Both responses fill readList,
 * which the adapter shows, and on page 1 the list is cleared first so results replace rather than
 * append. A failure of either request hides the list and shows the failed layout with a retry
 * listener, and each callback first ends the pull-to-refresh state.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.SourceReadListAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.DetailsTodayObj;
import com.jalrilin.pocketbaby.obj.SourceObj;
import com.jalrilin.pocketbaby.obj.SourceReadObj;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 来源界面
 */
public class SourceActivity extends BaseHttpActivity {

    /**
     * 来源界面的下拉刷新
     */
    private PullToRefreshListView listView;

    /**
     * 来源界面的适配器
     */
    private SourceReadListAdapter adapter;

    /**
     * 来源界面ListView的header
     */
    private View headerView;

    /**
     * 精选更多来源界面的文章集合
     */
    ArrayList<SourceReadObj> readList;

    /**
     * 来源
     */
    private TextView headerText;

    /**
     * 请求新数据
     */
    private TextView reloadView;

    /**
     * 精选更多来源
     */
    DetailsTodayObj sourceDetails;

    /**
     * 加载失败布局
     */
    private LinearLayout failedLayout;

    /**
     * 当前页数
     */
    int page = 1;

    public SourceActivity() {
        super(R.layout.act_source);
    }

    @Override
    protected void initData() {
        sourceDetails = (DetailsTodayObj) getIntent().getSerializableExtra("data");
        // The constant "1" is compared against the type, so a null type selects the tag request.
        // The "data" extra must be present, since it is dereferenced here.
        if ("1".equals(sourceDetails.getType())) {
            loadReadListBySource();
        } else {
            loadReadListByTag();
        }
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_source);//设置下拉刷新
        readList = new ArrayList<SourceReadObj>();//精选更多来源界面的文章集合
        adapter = new SourceReadListAdapter(this, readList);//精选更多来源Adapter
        headerView = LayoutInflater.from(this).inflate(R.layout.lv_head_source, null);//精选更多来源的Header
        // The header is added before setAdapter, and its TextView later shows the source name
        // after a by-source load.
        listView.getRefreshableView().addHeaderView(headerView);//添加精选更多来源的Header到下拉刷新的ListView
        listView.setAdapter(adapter);//精选更多来源界面设置Adapter
        listView.setOnItemClickListener(new SourceItemClickListener(this));//列表项点击事件
        //设置下拉刷新监听器
        listView.setOnRefreshListener(new SourceRefreshListener(this));
        //来源
        headerText = (TextView) headerView.findViewById(R.id.tv_head);
        //请求新数据
        reloadView = (TextView) findViewById(R.id.tv_reload);
        failedLayout = (LinearLayout) findViewById(R.id.ll_failed);
    }

    @Override
    protected void initLogic() {
        leftText.setText("返回");//设置title
        titleText.setText(sourceDetails.getSourcename());//设置title
    }

    @Override
    public void onSuccess(BaseModel result) {
        onRequestFinished(result);
        switch (result.getInfCode()) {
            case 11://按来源获取
                final SourceObj obj = (SourceObj) result.getResult();
                // On page 1 the previous articles are cleared even when the response is empty,
                // leaving an empty list plus the err_none toast.
                if (page == 1) {
                    readList.clear();
                }
                if (obj == null) {
                    showToast(getString(R.string.err_none));
                } else {
                    readList.addAll(obj.getReadList());
                }
                if (obj != null) {
                    // The header text is set only when a SourceObj came back.
                    headerText.setText(obj.getSource());
                }
                // Success restores the list, hides the failed layout and removes the retry
                // listener set in onFailure.
                listView.setVisibility(View.VISIBLE);
                failedLayout.setVisibility(View.GONE);
                reloadView.setOnClickListener(null);
                adapter.notifyDataSetChanged();
                break;
            case 12://按标签获取
                @SuppressWarnings("unchecked")
                ArrayList<SourceReadObj> list = (ArrayList<SourceReadObj>) result.getResult();
                if (page == 1) {
                    readList.clear();
                }
                if (list == null || list.isEmpty()) {
                    showToast(getString(R.string.err_none));
                } else {
                    readList.addAll(list);
                }
                // For tag results a null or empty list is handled alike, and the header text is
                // hidden.
                headerText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                failedLayout.setVisibility(View.GONE);
                reloadView.setOnClickListener(null);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(BaseModel err) {
        onRequestFinished(err);
        switch (err.getInfCode()) {
            case 11://按来源获取
            case 12://按标签获取
                // Both request codes share the same failure view, and the retry listener is
                // attached only here.
                listView.setVisibility(View.GONE);
                failedLayout.setVisibility(View.VISIBLE);
                reloadView.setOnClickListener(new SourceRetryClickListener(this));
                break;
        }
    }

    public void loadReadListByTag() {
        // Gson needs the full ArrayList<SourceReadObj> type to parse the tag response, which a
        // plain Class cannot express because of erasure.
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, SourceReadObj.class);
        HttpTask task = new HttpTask<ArrayList<SourceReadObj>>(this, type, 12);
        HashMap params = new HashMap<>();
        // Page size is fixed at 10, and the tag id comes from sourceDetails.getSourceid() sent as
        // tagdetailid.
        params.put("page", page + "");
        params.put("pagesize", 10 + "");
        params.put("beanName", "zhangyreadhttpservice");
        params.put("methodName", "getReadListByTag");
        if (getCurrentUser() != null) {
            params.put("userid", getCurrentUser().getUserid());
            params.put("babyid", getBaby().getBabyid());
        }
        params.put("tagdetailid", sourceDetails.getSourceid());
        task.execute(new HashMap[]{params});
    }

    public void loadReadListBySource() {
        HttpTask<SourceObj> task = new HttpTask<>(this, SourceObj.class, 11);
        HashMap params = new HashMap<>();
        params.put("page", page + "");
        params.put("pagesize", 10 + "");
        params.put("beanName", "zhangyreadhttpservice");
        params.put("methodName", "getReadListBySource");
        if (getCurrentUser() != null) {
            params.put("userid", getCurrentUser().getUserid());
            params.put("babyid", getBaby().getBabyid());
        }
        params.put("sourceid", sourceDetails.getSourceid());
        // The by-source request also sends readtype, which the tag request does not.
        params.put("readtype", sourceDetails.getReadtype());
        task.execute(new HashMap[]{params});
    }

    @Override
    public void onRequestFinished(BaseModel result) {
        // Called first by onSuccess and onFailure, so the refresh indicator stops whatever the
        // outcome.
        listView.onRefreshComplete();
    }

}
