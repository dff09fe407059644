/*
 * Edits the baby profile: nickname, birthday, sex and city. initLogic copies the stored baby into
 * the views and into the sex and region fields. A date picker, a gender dialog and
 * SelectCityActivity then update those values through their listeners or the activity result. Save
 * checks the values and sends an editUserInfo request (code 19). On success the returned user and
 * baby are stored and the screen closes.
 */
package com.jalrilin.pocketbaby.ui.personal;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BabyListObj;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.obj.UserObj;
import com.jalrilin.pocketbaby.ui.signin.SelectCityActivity;
import com.jalrilin.pocketbaby.util.BabyDateUtils;

import java.util.Date;
import java.util.HashMap;

public class ModifyStateActivity extends BaseHttpActivity implements
        View.OnClickListener {
    private LinearLayout sexRow, cityRow, birthdayRow;
    TextView sexText, birthdayText;
    private TextView accountText, cityText;
    /**
     * "-1" means not chosen, and save refuses it. initLogic maps "1", "0" and "2" to the three sex
     * labels.
     */
    String sex = "-1";
    private EditText nicknameEdit;
    /**
     * Holds the keys provice, city and area; save proceeds only when the map has exactly three
     * entries.
     */
    private HashMap<String, String> region;

    private DatePickerDialog birthdayPicker;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    private BabyListObj baby;
    private String nickname, birthday;
    int birthYear, birthMonth, birthDay;

    public ModifyStateActivity() {
        super(R.layout.act_modify_state);
    }

    @Override
    protected void initData() {
        // The baby is read once here. initLogic dereferences it, so getBaby() must be non-null
        // when this screen opens.
        baby = getBaby();

    }

    @Override
    protected void initViews() {
        leftText.setText("返回");
        leftText.setOnClickListener(this);
        titleText.setText("个人资料");
        rightText.setText("保存");
        rightText.setOnClickListener(this);

        birthdayRow = (LinearLayout) findViewById(R.id.ll_birthday);
        birthdayRow.setOnClickListener(this);
        sexRow = (LinearLayout) findViewById(R.id.ll_sex);
        sexRow.setOnClickListener(this);
        cityRow = (LinearLayout) findViewById(R.id.ll_select_city);
        cityRow.setOnClickListener(this);

        // 生日
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        sexText = (TextView) findViewById(R.id.tv_sex);

        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        cityText = (TextView) findViewById(R.id.tv_city);
        accountText = (TextView) findViewById(R.id.tv_account);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initLogic() {
        nickname = baby.getBabyname();
        birthday = baby.getBabydate();
        sex = baby.getBabysex();

        // All three keys are put even if the baby's values are null, because HashMap accepts null
        // values; the size-3 check in onClick therefore passes for the stored region.
        region = new HashMap<>();
        region.put("provice", baby.getProvice());
        region.put("area", baby.getArea());
        region.put("city", baby.getCity());
        cityText.setText(baby.getProvice() + " " + baby.getCity() + " "
                + baby.getArea());

        // Created here, before any birthday tap, because onClick hands this listener to each new
        // DatePickerDialog.
        dateSetListener = new ModifyStateDateSetListener(this);

        accountText.setText(getCurrentUser().getUsername());

        nicknameEdit.setText(nickname);
        birthdayText.setText(birthday);

        // An unrecognised value shows a blank label but stays in sex, so validation rejects only
        // "-1".
        if ("1".equals(sex)) {
            sexText.setText("男");
        } else if ("0".equals(sex)) {
            sexText.setText("女");
        } else if ("2".equals(sex)) {
            sexText.setText("未知");
        } else {
            sexText.setText("");
        }
    }

    @Override
    public void onSuccess(BaseModel m) {
        switch (m.getInfCode()) {
            case 19:
                UserObj user = (UserObj) m.getResult();
                if (user == null) {
                    showToast(getString(R.string.err_none));
                    return;
                }
                // The user and baby are stored first because the calls below read getBaby() for
                // the baby id and reminder keys.
                saveUser(user);
                saveBaby(getUserBaby(user));
                // Passes "1" when a current user is present after saving and "2" otherwise.
                if (getCurrentUser() != null) {
                    cn.jpush.android.b.f.a(this, getBaby().getBabyid(), BabyDateUtils.getReminderKeys(getBaby(), "1"));
                } else {
                    cn.jpush.android.b.f.a(this, getBaby().getBabyid(), BabyDateUtils.getReminderKeys(getBaby(), "2"));
                }

                // The screen closes only on a successful save with a non-null user.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 修改用户信息
     */
    public void saveUserInfo() {

        // Code 19 routes the reply to the matching case in onSuccess.
        HttpTask<UserObj> task = new HttpTask<>(this, UserObj.class, 19);

        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("pagesize", "10");
        map.put("beanName", "appuserinfohttpservice");
        map.put("methodName", "editUserInfo");
        map.put("userid", getCurrentUser().getUserid());
        map.put("babyid", getBaby().getBabyid());
        map.put("babyname", nickname);
        map.put("babysex", sex + "");
        map.put("babydate", birthday);
        map.put("city", region.get("city"));
        map.put("useridentity", "1");
        map.put("provice", region.get("provice"));
        map.put("area", region.get("area"));
        task.execute(map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                hideKeyboard();
                finish();
                break;
            case R.id.tv_right:
                // Nickname and birthday are re-read from the views at save time, so edits override
                // the values loaded in initLogic.
                birthday = birthdayText.getText().toString().trim();
                nickname = nicknameEdit.getText().toString().trim();
                // Checks run in order: nickname, birthday, sex, then region. The first failure
                // shows its toast and no request is sent.
                if (TextUtils.isEmpty(nickname)) {
                    showToast("请输入昵称");
                } else if (TextUtils.isEmpty(birthday)) {
                    showToast("请选择宝宝生日");
                } else if ("-1".equals(sex)) {
                    showToast("请选择宝宝性别");
                } else if (region != null && 3 == region.size()) {
                    saveUserInfo();
                } else {
                    showToast("城市不完整");
                }
                // The keyboard is hidden whether or not validation passed.
                hideKeyboard();
                break;
            case R.id.ll_birthday:
                // 生日
                Date sysTime = new Date(System.currentTimeMillis());
                // Date.getYear counts from 1900, so adding 1900 gives the calendar year. getMonth
                // is zero-based, as DatePickerDialog expects. The picker opens on today, not on
                // the saved birthday.
                birthYear = sysTime.getYear() + 1900;
                birthMonth = sysTime.getMonth();
                birthDay = sysTime.getDate();
                birthdayPicker = new DatePickerDialog(this, dateSetListener,
                        birthYear, birthMonth, birthDay);
                birthdayPicker.show();
                break;
            case R.id.ll_sex:
                AlertDialog.Builder gender = new AlertDialog.Builder(this)
                        .setItems(new String[]{"男", "女", "未知"},
                                new ModifyStateGenderClickListener(this));
                gender.create().show();
                break;
            case R.id.ll_select_city:
                // Request code 2 is matched in onActivityResult.
                openActivityForResult(SelectCityActivity.class, "", 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the SelectCityActivity launch above.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // region is replaced even by an incomplete result. The label updates only for three
            // entries, and an incomplete region makes save show the incomplete-city toast.
            region = (HashMap<String, String>) data.getSerializableExtra("data");
            if (region != null && 3 == region.size()) {
                cityText.setText(region.get("provice") + " "
                        + region.get("city") + " " + region.get("area"));
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The nickname field's window token identifies the window whose soft keyboard is closed.
        imm.hideSoftInputFromWindow(nicknameEdit.getWindowToken(), 0);
    }
}
