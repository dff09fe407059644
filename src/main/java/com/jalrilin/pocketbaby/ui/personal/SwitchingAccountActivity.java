/*
 * Lists the current user's babies. The user can switch the active baby or delete another one
 * through server requests, and can open the add-baby page while fewer than three babies exist.
 * Switch and delete requests go out through HttpTask with codes 17 and 18, and onSuccess branches
 * on that code to save the returned user and refresh babyList. babyList is the list handed to the
 * adapter, so it is cleared and refilled in place rather than replaced. onResume does the same, so
 * changes made on other pages appear.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.AccountListAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.ui.signin.PerfectInformationActivity;
import com.jalrilin.pocketbaby.util.BabyDateUtils;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更换账号页
 */
public class SwitchingAccountActivity extends BaseHttpActivity implements View.OnClickListener {

	private ListView listView;
	private AccountListAdapter adapter;
	private TextView addBabyView;

	/**
	 * Package-visible so the item and long-click listeners can look up the baby behind a tapped
	 * row.
	 */
	ArrayList<BabyListObj> babyList;

	public SwitchingAccountActivity() {
		super(R.layout.act_switch_account);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		leftText.setText("返回");
		titleText.setText("多宝切换");
		leftText.setOnClickListener(this);

		addBabyView = (TextView) findViewById(R.id.tv_adding_baby);
		addBabyView.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.lv_account);
		babyList = getCurrentUser().getBabyList();
		adapter = new AccountListAdapter(this, babyList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new SwitchingAccountItemClickListener(
				this));
		listView.setOnItemLongClickListener(new SwitchingAccountItemLongClickListener(
				this));
	}

	@Override
	protected void initLogic() {
		// The add view is selected exactly when three babies exist, the same count at which
		// onClick refuses to open the add page.
		if (3 == getCurrentUser().getBabyList().size()) {
			addBabyView.setSelected(true);
		} else {
			addBabyView.setSelected(false);
		}
	}

	@Override
	public void onSuccess(BaseModel model) {
		switch (model.getInfCode()) {
		case 17:
			// A null result shows the generic error and returns before anything is saved,
			// refreshed or closed.
			UserObj userObj = (UserObj) model.getResult();
			if (null == userObj) {
				showToast(getString(R.string.err_none));
				return;
			}
			saveUser(userObj);
			saveBaby(getUserBaby(userObj));

			// Chooses the second argument for getReminderKeys: "1" when a current user is present,
			// "2" otherwise.
			if (null != getCurrentUser()) {
				cn.jpush.android.b.f.a(this, getBaby().getBabyid(),
						BabyDateUtils.getReminderKeys(getBaby(), "1"));
			} else {
				cn.jpush.android.b.f.a(this, getBaby().getBabyid(),
						BabyDateUtils.getReminderKeys(getBaby(), "2"));
			}

			// The list is refilled in place so the adapter sees the new entries before the page
			// records "switch" as "1" and finishes.
			babyList.clear();
			babyList.addAll(getCurrentUser().getBabyList());
			adapter.notifyDataSetChanged();
			PreferenceUtils.putString(this, "switch", "1");
			finish();
			break;
		case 18:
			// The success toast shows before the result is checked, so a null result shows it
			// followed by the error toast.
			showToast("删除成功");
			UserObj u = (UserObj) model.getResult();
			if (null == u) {
				showToast(getString(R.string.err_none));
			} else {
				saveUser(u);
				babyList.clear();
				babyList.addAll(getCurrentUser().getBabyList());
			}
			// Both branches redraw the list and re-run initLogic, so the add view's selected state
			// follows the new baby count.
			adapter.notifyDataSetChanged();
			initLogic();
			break;
		}
	}

	/**
	 * Sends a removeBabyInfo request; the reply arrives in onSuccess with code 18.
	 */
	public void deleteBaby(BabyListObj baby) {
		HttpTask<UserObj> task = new HttpTask<UserObj>(this, UserObj.class,
				18);
		HashMap<String, String> params = new HashMap<String, String>();
		// Paging parameters are sent with the fixed values 1 and 10 alongside the service and
		// method names.
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "appuserinfohttpservice");
		params.put("methodName", "removeBabyInfo");
		params.put("userid", getCurrentUser().getUserid());
		params.put("babyid", baby.getBabyid());
		task.execute(params);
	}

	/**
	 * Sends a changeBabyInfo request for the given baby; the reply arrives in onSuccess with
	 * code 17.
	 */
	public void switchBaby(String babyId) {
		getBaby();
		HttpTask<UserObj> task = new HttpTask<UserObj>(this, UserObj.class,
				17);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "appuserinfohttpservice");
		params.put("methodName", "changeBabyInfo");
		params.put("userid", getCurrentUser().getUserid());
		params.put("babyid", babyId);
		task.execute(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_adding_baby:
			// Opening the add page is refused at three babies, the same limit initLogic
			// shows.
			if (3 == getCurrentUser().getBabyList().size()) {
				return;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("distinction", "2");
			openActivity(PerfectInformationActivity.class, params);
			break;
		}
	}

	/**
	 * Runs on each return to this page, including after PerfectInformationActivity closes, so a
	 * baby added there appears here.
	 */
	@Override
	protected void onResume() {
		babyList.clear();
		babyList.addAll(getCurrentUser().getBabyList());
		adapter.notifyDataSetChanged();
		initLogic();
		super.onResume();
	}
}
