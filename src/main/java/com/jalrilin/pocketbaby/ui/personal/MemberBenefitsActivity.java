/*
 * Membership purchase screen. initData loads the price list (code 68) into a package list,
 * onResume refreshes the user (code 13) so the expiry label is current, and submitOrder (code 67)
 * posts an order whose reply opens DetailActivity. Package clicks go to
 * MemberBenefitsItemClickListener, which receives this activity.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.MemberVipAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.OrderObj;
import com.jalrilin.pocketbaby.obj.TempObj;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.ui.found.DetailActivity;
import com.jalrilin.pocketbaby.widget.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberBenefitsActivity extends BaseHttpActivity implements
		View.OnClickListener {
	/**
	 * Parallel arrays, built by splitting the comma-separated strings in the price-list reply;
	 * index i of each describes the same package.
	 */
	private String[] vipPrices, vipInfos,vipTypes;
	private ExpandableHeightListView packageListView;
	private MemberVipAdapter packageAdapter;
	ArrayList<TempObj> packages;
	private TextView expireText;
	/**
	 * Copied into the order reply as total_fee before DetailActivity is opened.
	 */
	String totalFee;

	public MemberBenefitsActivity() {
		super(R.layout.act_member_benefits);
	}

	@Override
	protected void initData() {
		loadVipPriceList();
	}

	@Override
	protected void initViews() {
		expireText = (TextView) findViewById(R.id.tv_time);
		packageListView = (ExpandableHeightListView) findViewById(R.id.lv_package);
		packages = new ArrayList<>();
		packageAdapter = new MemberVipAdapter(this, packages);
		packageListView.setAdapter(packageAdapter);
		packageAdapter.setClickListener(new MemberBenefitsItemClickListener(this));

		leftText.setText("返回");
		titleText.setText("会员特权");
	}

	/**
	 * Requires a signed-in user; onResume calls this only when getCurrentUser() is non-null.
	 */
	public void loadUserInfo() {
		HttpTask<UserObj> task = new HttpTask<>(this, UserObj.class, 13, false);

		HashMap<String, String> map = new HashMap<>();
		map.put("page", "1");
		map.put("pagesize", "10");
		map.put("beanName", "appuserinfohttpservice");
		map.put("methodName", "getUserInfo");
		map.put("userid", getCurrentUser().getUserid());
		task.execute(map);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initLogic() {
		if(getCurrentUser()!=null){
			// A flag of "1" shows the stop date. Any other flag, or no user at all, shows the
			// purchase prompt.
			if (getCurrentUser().getIshy().equals("1")) {
				expireText.setText("会员到期时间：" + getCurrentUser().getStopdate());
			} else {
				expireText.setText("请购买会员");
			}
		}else{
			expireText.setText("请购买会员");
		}
		
	}

	@Override
	public void onSuccess(BaseModel m) {
		switch (m.getInfCode()) {
		case 13:
			UserObj user = (UserObj) m.getResult();
			if (user == null) {
				showToast(getString(R.string.err_none));
				return;
			}
			// The user and baby are stored before initLogic runs again, so the expiry label reads
			// the fresh values.
			saveUser(user);
			saveBaby(getUserBaby(user));
			initLogic();
			break;
		case 68: // 获取套餐列表
			OrderObj obj = (OrderObj) m.getResult();
			// Example: prices "10,20" with infos "a,b" split into two entries each and produce two
			// TempObj rows.
			vipPrices = obj.getVipPrice().split(",");
			vipInfos = obj.getVipInfo().split(",");
			vipTypes = obj.getVipType().split(",");
			ArrayList<TempObj> temps = new ArrayList<>();
			// Rows are built only when there is at least one price and the price and info counts
			// are equal.
			if (vipPrices.length > 0
					&& vipPrices.length == vipInfos.length) {
				for (int i = 0; i < vipPrices.length; i++) {
					TempObj tempObj = new TempObj();
					tempObj.setBuyvipPrice(vipPrices[i]);
					tempObj.setBuyvipInfo(vipInfos[i]);
					tempObj.setBuyvipType(vipTypes[i]);
					temps.add(tempObj);
				}
				// Rows are appended, not replaced, so each price-list reply adds to what is
				// already listed.
				packages.addAll(temps);
				packageAdapter.notifyDataSetChanged();
			}

			break;
		case 67: // 提交订单信息成功
			TempObj object = (TempObj) m.getResult();
			// The order result is marked type "3", its payno is carried in the birthday field, and
			// totalFee is attached before it is passed to DetailActivity.
			object.setType("3");
			object.setBirthday(object.getPayno());
			object.setTotal_fee(totalFee);
			openActivity(DetailActivity.class, object);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	public void submitOrder(String subType, String subPrice) {
		HttpTask<TempObj> task = new HttpTask<>(this, TempObj.class, 67, false);

		HashMap<String, String> map = new HashMap<>();
		map.put("page", "1");
		map.put("pagesize", "10");
		map.put("beanName", "appuserinfohttpservice");
		map.put("methodName", "submitVipOrder");
		map.put("babydate", getBaby().getBabydate());
		map.put("mobile", getCurrentUser().getMobile());
		map.put("userid", getCurrentUser().getUserid());
		map.put("subprice", subPrice);
		map.put("subtype", subType + "");
		task.execute(map);
	}

	public void loadVipPriceList() {
		HttpTask<OrderObj> task = new HttpTask<>(this, OrderObj.class, 68);

		HashMap<String, String> map = new HashMap<>();
		map.put("page", "1");
		map.put("pagesize", "10");
		map.put("beanName", "appuserinfohttpservice");
		map.put("methodName", "getVipPriceList");
		task.execute(map);
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so a completed purchase shows in the expiry label.
		if (getCurrentUser() != null) {
			loadUserInfo();
		}
		super.onResume();
	}
}
