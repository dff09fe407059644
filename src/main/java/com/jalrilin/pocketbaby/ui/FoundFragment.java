/*
 * Shows the discovery screen as a list of modules. The last server reply is cached under the key
 * "find" and drawn on refresh. Each resume also asks the server again with request code 37, and a
 * reply replaces the cache and redraws the list. showFound gives each module the part of the reply
 * its type names, then copies the modules into the list the adapter holds.
 */
package com.jalrilin.pocketbaby.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.FoundAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.FoundListObj;
import com.jalrilin.pocketbaby.obj.FoundObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @DESCRIPTION: 发现页面
 */
public class FoundFragment extends BaseFragment {

    /**
     * 列表
     */
    private ListView listView;
    /**
     * 列表模块
     */
    private ArrayList<FoundListObj> foundList;
    /**
     * 适配器
     */
    private FoundAdapter adapter;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 整个发现的模块
     */
    FoundObj foundObj;

    public FoundFragment() {
        super(R.layout.act_found);
    }

    @Override
    protected void refreshView() {
        titleText.setText("发现");
        // The cached copy lets the list appear before the network reply arrives; when no copy is
        // stored, nothing is drawn here.
        FoundObj obj = (FoundObj) PreferenceUtils.getObject(activity, "find");
        if (obj != null) {
            showFound(obj);
            foundObj = obj;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View parentView) {
        titleText = (TextView) parentView.findViewById(R.id.tv_titles);
        listView = (ListView) parentView.findViewById(R.id.lv_found);
        // foundList is the same list object handed to the adapter, so later updates must change it
        // in place rather than replace it.
        foundList = new ArrayList<>();
        adapter = new FoundAdapter(activity, foundList);
        listView.setAdapter(adapter);
        adapter.setClickListener(new FoundModuleClickListener(this));
    }

    public void showFound(FoundObj obj) {
        // Removing and reinserting at index i keeps the list length and order unchanged, so the
        // loop visits each module once. For example, a module typed "storyList" at index 2 gets
        // the reply's story list and goes back to index 2. Types not listed here keep their
        // content as sent.
        for (int i = 0; i < obj.getFindList().size(); i++) {
            FoundListObj modular = obj.getFindList().get(i);
            obj.getFindList().remove(i);
            if ("songList".equals(modular.getNewmoduletype())) {
                modular.setSongList(obj.getSongList());
            } else if ("storyList".equals(modular.getNewmoduletype())) {
                modular.setStoryList(obj.getStoryList());
            } else if ("doctorInfo".equals(modular.getNewmoduletype())) {
                modular.setDoctorInfo(obj.getDoctorInfo());
            } else if ("buyInfo".equals(modular.getNewmoduletype())) {
                modular.setBuyInfo(obj.getBuyInfo());
            } else if ("questionList".equals(modular.getNewmoduletype())) {
                modular.setQuestionList(obj.getQuestionList());
            } else if ("photoList".equals(modular.getNewmoduletype())) {
                modular.setPhotoList(obj.getPhotoList());
            }
            obj.getFindList().add(i, modular);
        }
        // Clearing and refilling keeps the adapter's reference valid; notifyDataSetChanged then
        // redraws the rows.
        foundList.clear();
        foundList.addAll(obj.getFindList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(BaseModel result) {
        switch (result.getInfCode()) {
            case 37:
                FoundObj obj = (FoundObj) result.getResult();
                if (obj == null) {
                    showToast(getString(R.string.err_none));
                } else {
                    // The reply is stored before it is shown, so the next refreshView can draw it
                    // without a request.
                    PreferenceUtils.putObject(activity, "find", obj);
                    showFound(obj);
                    foundObj = obj;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取发现信息
     */
    protected void requestFoundInfo() {
        HttpTask task = new HttpTask(activity, FoundObj.class,
                37, false);
        HashMap params = new HashMap();
        params.put("page", "1");
        params.put("pagesize", "10");
        params.put("beanName", "zhangyfindhttpservice");
        params.put("methodName", "getFindInfo");
        // Logged-out requests send only the paging and service fields. When a user exists, a
        // current baby is also needed, because its id and birth date are read directly.
        if (getCurrentUser() != null) {
            params.put("userid", getCurrentUser().getUserid());
            params.put("babyid", getBaby().getBabyid());
            params.put("babydate", getBaby().getBabydate());
        }
        task.setCallback(this);
        task.execute(params);
    }

    @Override
    public void onResume() {
        // Requested on every resume; the result is handled in onSuccess under code 37.
        requestFoundInfo();
        super.onResume();
    }

}
