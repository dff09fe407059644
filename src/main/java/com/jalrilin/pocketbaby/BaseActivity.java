package com.jalrilin.pocketbaby;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrilin.pocketbaby.filter.FinishAllActivityReceiver;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.util.PreferenceUtils;

import java.io.Serializable;

/**
 * Base of every screen: lays out the screen (under the shared title bar unless told not to), closes
 * on the exit-all broadcast, and runs initData, initViews and initLogic in that order.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Inflated into fl_base_content when withTitleBar is true, otherwise set as the whole content
	 * view.
	 */
	private final int layoutRes;
	private final boolean withTitleBar;
	private final FinishAllActivityReceiver exitReceiver = new FinishAllActivityReceiver();

	/** Title bar: back (tv_left), title, right text (tv_right) and right icon (iv_right). */
	protected TextView leftText;
	protected TextView titleText;
	protected TextView rightText;
	protected ImageView rightImage;

	/**
	 * The system creates activities through a no-argument constructor, so each subclass supplies
	 * one that passes its layout here.
	 */
	public BaseActivity(int layoutRes) {
		this(layoutRes, true);
	}

	public BaseActivity(int layoutRes, boolean withTitleBar) {
		this.layoutRes = layoutRes;
		this.withTitleBar = withTitleBar;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (withTitleBar) {
			setContentView(R.layout.act_title_base);
			// A non-null root attaches the inflated layout as a child of fl_base_content.
			getLayoutInflater().inflate(layoutRes, (ViewGroup) findViewById(R.id.fl_base_content));
			// These four fields stay null when withTitleBar is false, so such subclasses must not
			// touch them.
			leftText = (TextView) findViewById(R.id.tv_left);
			titleText = (TextView) findViewById(R.id.tv_title);
			rightText = (TextView) findViewById(R.id.tv_right);
			rightImage = (ImageView) findViewById(R.id.iv_right);
			leftText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			setContentView(layoutRes);
		}
		// Registered here and unregistered in onDestroy, so each instance holds exactly one
		// registration. The action must match the sender's string character for character.
		registerReceiver(exitReceiver, new IntentFilter("com.jalrilin.pocketbaby.finshAllActivity"));
		initData();
		initViews();
		initLogic();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(exitReceiver);
		super.onDestroy();
	}

	/** Reads the intent and starts the first requests; the views do not exist yet. */
	protected void initData() {
	}

	/** Looks up the views. */
	protected void initViews() {
	}

	/** Fills the views: texts, listeners and state. */
	protected void initLogic() {
	}

	public UserObj getCurrentUser() {
		return PreferenceUtils.getObject(this, "user");
	}

	public BabyListObj getBaby() {
		return PreferenceUtils.getObject(this, "baby");
	}

	/** Stores the logged-in user; null logs out. */
	public void saveUser(UserObj user) {
		PreferenceUtils.putObject(this, "user", user);
	}

	public void saveBaby(BabyListObj baby) {
		PreferenceUtils.putObject(this, "baby", baby);
	}

	/** The baby that the user has selected (isselect "1"), or null. */
	public BabyListObj getUserBaby(UserObj user) {
		return selectedBaby(user);
	}

	/**
	 * Package-private and static so BaseFragment shares it. The first baby marked "1" wins; a null
	 * user, a null list or no mark gives null.
	 */
	static BabyListObj selectedBaby(UserObj user) {
		if (user != null && user.getBabyList() != null) {
			for (BabyListObj baby : user.getBabyList()) {
				if ("1".equals(baby.getIsselect())) {
					return baby;
				}
			}
		}
		return null;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void openActivity(Class<?> target) {
		openActivity(target, null);
	}

	/** Opens a screen with its data under the extra "data". */
	public void openActivity(Class<?> target, Object data) {
		startActivity(dataIntent(this, target, data));
	}

	public void openActivityForResult(Class<?> target, Object data, int requestCode) {
		startActivityForResult(dataIntent(this, target, data), requestCode);
	}

	/**
	 * Non-null data must implement Serializable or the cast throws ClassCastException. Null data
	 * adds no extra.
	 */
	static Intent dataIntent(android.content.Context context, Class<?> target, Object data) {
		Intent intent = new Intent(context, target);
		if (data != null) {
			intent.putExtra("data", (Serializable) data);
		}
		return intent;
	}
}
