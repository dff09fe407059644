/*
 * Runs a multi-step order form for a private doctor service and shows one of four sections
 * according to the order's status. initData reads the order and baby sex from the intent,
 * initViews wires the views, and initLogic shows the section for the stored status. Tapping next
 * checks birthday, phone and gender and submits the order (code 33), whose success moves to
 * package selection and loads the price list (code 32). Paying submits the chosen package (code
 * 56); its success fetches a pay number (code 156) and opens DetailActivity with the form data
 * before this screen finishes.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.PackageAdapter;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.OrderNoObj;
import com.jalrilin.pocketbaby.obj.OrderObj;
import com.jalrilin.pocketbaby.obj.TempObj;
import com.jalrilin.pocketbaby.util.NumberUtils;
import com.jalrilin.pocketbaby.widget.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Every response comes back through onSuccess keyed by the request code its HttpTask was built
 * with, so each code used here must stay distinct.
 */
public class PersonDocInformation extends BaseHttpActivity implements View.OnClickListener {

	/**
	 * updateView shows one section at a time: sectionOne is the entry form, sectionTwo the package
	 * list, and sectionThree and sectionFour belong to statuses "1" and "2".
	 */
	private LinearLayout sectionOne, sectionTwo, sectionThree, sectionFour,
			birthdayLayout;

	private EditText phoneInput;
	/**
	 * Step indicators: updateView marks finished steps with the iv_per_doc_ed image and a blue
	 * text colour, and marks the current step with setSelected(true).
	 */
	private ImageView signInfoIcon, selectIcon, payIcon, matchIcon;
	private TextView signInfoText, selectText, payText, matchText, payNowText,
			nextButton;

	/* Section 1 */
	TextView timeText;

	/* Section 2 */
	private ExpandableHeightListView packageList;
	PackageAdapter packageAdapter;
	/**
	 * This is the adapter's own list, so any change to it needs notifyDataSetChanged before the
	 * rows update.
	 */
	ArrayList<TempObj> packageItems;

	/* Gender */
	private RadioGroup radioGroup;
	private RadioButton maleButton, femaleButton;

	/* DatePicker */
	private DatePickerDialog.OnDateSetListener dateSetListener;
	private DatePickerDialog datePicker;
	/**
	 * Filled with today's date just before the picker opens.
	 */
	int year, month, dayOfMonth;

	/* Pay Package */
	String totalFee, doctorType;

	/**
	 * Never null once initData has run. Its orderid, once a submit response sets it, links the
	 * later package and pay-number requests.
	 */
	private OrderObj order;
	/**
	 * -1 means no gender chosen yet and blocks the next step, also when no order was passed in. 0 is
	 * female, 1 is male. The value is sent as "babysex" exactly as it stands.
	 */
	int gender = -1;
	/**
	 * These are parallel arrays split from comma-separated strings, and entry i of one pairs with
	 * entry i of the other.
	 */
	private String[] doctorPrices, doctorTypes;

	public PersonDocInformation() {
		super(R.layout.act_personal_doctor_information);
	}

	@Override
	protected void initData() {
		// Returns null when no order was passed, and the branch below handles that case.
		order = (OrderObj) getIntent().getSerializableExtra("data");
		if (order != null) {
			// Any babysex value other than "1" or "0" leaves gender at -1, so the user must pick
			// one in the form.
			if ("1".equals(order.getBabysex())) {
				gender = 1;
			} else if ("0".equals(order.getBabysex())) {
				gender = 0;
			}
		} else {
			gender = -1;
		}

		// Ensures order is never null after this point, because initLogic and updateView read
		// it without checking.
		if (order == null) {
			order = new OrderObj();
			// Status "0" matches none of updateView's named branches, so a fresh order opens on
			// the entry form.
			order.setStatus("0");
		}
	}

	@Override
	protected void initViews() {
		sectionOne = (LinearLayout) findViewById(R.id.ll_one);
		sectionOne.setOnClickListener(this);

		sectionTwo = (LinearLayout) findViewById(R.id.ll_two);
		sectionTwo.setOnClickListener(this);

		sectionThree = (LinearLayout) findViewById(R.id.ll_three);
		sectionThree.setOnClickListener(this);

		birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
		birthdayLayout.setOnClickListener(this);

		sectionFour = (LinearLayout) findViewById(R.id.ll_four);
		sectionFour.setOnClickListener(this);

		phoneInput = (EditText) findViewById(R.id.et_phone);
		signInfoIcon = (ImageView) findViewById(R.id.iv_sign_info);
		selectIcon = (ImageView) findViewById(R.id.iv_select);
		payIcon = (ImageView) findViewById(R.id.iv_pay);
		matchIcon = (ImageView) findViewById(R.id.iv_match);

		packageList = (ExpandableHeightListView) findViewById(R.id.lv_package);
		packageItems = new ArrayList<TempObj>();
		packageAdapter = new PackageAdapter(this, packageItems);
		packageList.setAdapter(packageAdapter);
		packageAdapter.setClickListener(new DoctorItemClickListener(this));

		signInfoText = (TextView) findViewById(R.id.tv_sign_info);
		selectText = (TextView) findViewById(R.id.tv_select);
		payText = (TextView) findViewById(R.id.tv_pay);
		matchText = (TextView) findViewById(R.id.tv_match);

		nextButton = (TextView) findViewById(R.id.tv_next);
		nextButton.setOnClickListener(this);

		timeText = (TextView) findViewById(R.id.tv_time);

		payNowText = (TextView) findViewById(R.id.tv_pay_now);
		payNowText.setOnClickListener(this);

		femaleButton = (RadioButton) findViewById(R.id.cb_women);
		maleButton = (RadioButton) findViewById(R.id.cb_male);
		radioGroup = (RadioGroup) findViewById(R.id.rg_all);

		// The group is cleared before its listener is attached, so this reset reaches no listener,
		// while the later check in updateView does.
		radioGroup.clearCheck();
		radioGroup.setOnCheckedChangeListener(new GenderCheckListener(this));

		dateSetListener = new BirthDateListener(this);

	}

	@Override
	protected void initLogic() {
		titleText.setText("私人医生");
		leftText.setText("返回");
		leftText.setOnClickListener(this);

		sectionOne.setVisibility(View.VISIBLE);

		// Picks the section from the order's status; for example, "1" shows sectionThree and "4"
		// loads prices and shows the package list.
		updateView(order.getStatus());
	}

	@Override
	public void onSuccess(BaseModel model) {
		// Codes match the third constructor argument of each task: 33 is submitOrder, 32 is
		// loadDoctorPrices, 56 is submitPackage and 156 is fetchPayNo.
		switch (model.getInfCode()) {
		case 33:
			OrderObj submitResult = (OrderObj) model.getResult();
			// A null result keeps the current order, so an orderid it already had stays available
			// for the package step.
			if (submitResult != null) {
				order = submitResult;
			}

			// Switch to doctor package selection
			updateView("4");
			break;

		case 32:
			OrderObj priceResult = (OrderObj) model.getResult();
			doctorPrices = priceResult.getDoctorPrice().split(",");
			doctorTypes = priceResult.getDoctorType().split(",");

			ArrayList<TempObj> doctorTemps = new ArrayList<TempObj>();
			// Packages are built only when both splits give the same count. For example, "100,200"
			// with "A,B" gives two packages, while "100,200" with "A" gives none.
			if (doctorPrices.length > 0
					&& doctorPrices.length == doctorTypes.length) {
				for (int i = 0; i < doctorPrices.length; i++) {
					TempObj temp = new TempObj();
					temp.setDoctorPrice(doctorPrices[i]);
					temp.setDoctorType(doctorTypes[i]);
					doctorTemps.add(temp);
				}

				packageItems.addAll(doctorTemps);
				packageAdapter.notifyDataSetChanged();
			}
			break;
		case 56:
			// The package response carries nothing read here; the order id kept from the submit
			// step drives the pay-number request.
			if (order.getOrderid() != null) {
				fetchPayNo(order.getOrderid());
			} else {
				showToast("订单不能为空");
			}
			break;

		case 156:
			OrderNoObj payResult = (OrderNoObj) model.getResult();

			// DetailActivity gets type "2" for this payment flow; PersonalDoctorActivity opens it
			// with "1" for the introduction.
			TempObj subTemp = new TempObj();
			subTemp.setType("2");
			subTemp.setBirthday(timeText.getText().toString());
			subTemp.setTel(phoneInput.getText().toString());
			subTemp.setTotal_fee(totalFee);
			if (payResult != null) {
				subTemp.setOrderid(payResult.getOrderno());
				openActivity(DetailActivity.class, subTemp);
				// Finishing removes the form from the back stack, so leaving the detail screen
				// does not return to it.
				finish();
			} else {
				showToast("订单不能为空");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Submit order information
	 */
	public void submitOrder() {
		HttpTask<OrderObj> subOrderTask = new HttpTask<OrderObj>(this,
				OrderObj.class, 33);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangydoctorhttpservice");
		params.put("methodName", "submitOrder");
		params.put("babydate", timeText.getText().toString());
		// String concatenation sends gender as "0" or "1"; onClick calls this only after gender is
		// no longer -1.
		params.put("babysex", "" + gender);
		params.put("mobile", phoneInput.getText().toString());
		params.put("userid", getCurrentUser().getUserid());

		// The orderid is sent only when the order already has one, as with an order passed in or
		// returned by an earlier submit.
		if (order != null && order.getOrderid() != null) {
			params.put("orderid", order.getOrderid());
		}

		subOrderTask.execute(params);
	}

	/**
	 * Fetch the payment number of an order
	 * 
	 * @param orderId order id
	 */
	public void fetchPayNo(String orderId) {
		HttpTask<OrderNoObj> fetchOrderTask = new HttpTask<OrderNoObj>(this,
				OrderNoObj.class, 156);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangydoctorhttpservice");
		params.put("methodName", "getPayNo");
		params.put("orderid", orderId);

		fetchOrderTask.execute(params);
	}

	/**
	 * Submit package selection
	 */
	public void submitPackage() {
		HttpTask<Object> subPackageTask = new HttpTask<Object>(this,
				Object.class, 56, false);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangydoctorhttpservice");
		params.put("methodName", "selectPackage");
		// The id comes from the order passed in or from the submit response stored in onSuccess.
		params.put("orderid", order.getOrderid());
		params.put("doctorprice", totalFee);
		params.put("doctortype", doctorType);

		subPackageTask.execute(params);
	}

	/**
	 * Load doctor service package
	 */
	public void loadDoctorPrices() {
		HttpTask<OrderObj> dataTask = new HttpTask<OrderObj>(this,
				OrderObj.class, 32);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("pagesize", "10");
		params.put("beanName", "zhangydoctorhttpservice");
		params.put("methodName", "getDoctorPriceList");

		dataTask.execute(params);
	}

	/**
	 * Update view by order status
	 * 
	 * @param status order status
	 */
	private void updateView(String status) {
		// Statuses "1", "2" and "4" each show one section and mark the earlier steps done; any
		// other value, null included, shows the entry form.
		if ("1".equals(status)) {
			sectionOne.setVisibility(View.GONE);
			sectionTwo.setVisibility(View.GONE);
			sectionThree.setVisibility(View.VISIBLE);
			sectionFour.setVisibility(View.GONE);

			signInfoIcon.setImageResource(R.drawable.iv_per_doc_ed);
			signInfoText.setTextColor(Color.parseColor("#81b3f0"));

			selectIcon.setImageResource(R.drawable.iv_per_doc_ed);
			selectText.setTextColor(Color.parseColor("#81b3f0"));

			payIcon.setSelected(true);
			payText.setSelected(true);
		} else if ("2".equals(status)) {
			sectionOne.setVisibility(View.GONE);
			sectionTwo.setVisibility(View.GONE);
			sectionThree.setVisibility(View.GONE);
			sectionFour.setVisibility(View.VISIBLE);

			selectIcon.setImageResource(R.drawable.iv_per_doc_ed);
			selectText.setTextColor(Color.parseColor("#81b3f0"));

			signInfoIcon.setImageResource(R.drawable.iv_per_doc_ed);
			signInfoText.setTextColor(Color.parseColor("#81b3f0"));

			payIcon.setImageResource(R.drawable.iv_per_doc_ed);
			payText.setTextColor(Color.parseColor("#81b3f0"));

			payIcon.setSelected(false);
			payText.setSelected(false);

			matchIcon.setSelected(true);
			matchText.setSelected(true);
		} else if ("4".equals(status)) {
			// Load the doctor price list
			loadDoctorPrices();

			sectionOne.setVisibility(View.GONE);
			sectionTwo.setVisibility(View.VISIBLE);
			sectionThree.setVisibility(View.GONE);
			sectionFour.setVisibility(View.GONE);

			signInfoIcon.setImageResource(R.drawable.iv_per_doc_ed);
			signInfoText.setTextColor(Color.parseColor("#81b3f0"));

			selectIcon.setSelected(true);
			selectText.setSelected(true);
		} else {
			sectionOne.setVisibility(View.VISIBLE);
			sectionTwo.setVisibility(View.GONE);
			sectionThree.setVisibility(View.GONE);
			sectionFour.setVisibility(View.GONE);

			signInfoIcon.setSelected(true);
			signInfoText.setSelected(true);

			// Prefills the form from the order, so a reopened order shows its saved birthday and
			// phone.
			timeText.setText(order.getBabydate());
			phoneInput.setText(order.getMobile());

			// Auto select gender
			if (gender == 1) {
				// Checking a button here fires the group's listener set in initViews.
				radioGroup.check(maleButton.getId());
			} else if (gender == 0) {
				radioGroup.check(femaleButton.getId());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			hideKeyboard();
			finish();
			break;
		case R.id.ll_birthday:
			Date date = new Date(System.currentTimeMillis());
			// getYear counts from 1900 and getMonth from zero, and zero-based is the month form
			// DatePickerDialog takes.
			year = date.getYear() + 1900;
			month = date.getMonth();
			dayOfMonth = date.getDate();

			datePicker = new DatePickerDialog(this, dateSetListener, year,
					month, dayOfMonth);
			datePicker.show();
			break;
		case R.id.tv_next:
			hideKeyboard();

			// Checks run in order and stop at the first failure: birthday, empty phone, gender,
			// then phone format. An empty phone and a malformed one show the same message.
			if (TextUtils.isEmpty(timeText.getText().toString())) {
				showToast("生日不能为空");
			} else if (TextUtils.isEmpty(phoneInput.getText().toString())) {
				showToast("请输入正确的手机号码");
			} else if (gender == -1) {
				showToast("请选择儿童性别");
			} else if (NumberUtils.isMobileNumber(phoneInput.getText().toString())) {
				submitOrder();
			} else {
				showToast("请输入正确的手机号码");
			}
			break;

		case R.id.tv_pay_now:
			// Both fields start null, which TextUtils.isEmpty treats as empty, so paying needs a
			// package chosen first.
			if (TextUtils.isEmpty(totalFee) || TextUtils.isEmpty(doctorType)) {
				showToast("请选择套餐");
			} else {
				submitPackage();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The phone field's window token tells the input method manager which window's keyboard to
	 * hide.
	 */
	public void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
	}
}
