/*
 * Collects a comment, a star rating and a phone number, with an emoji pager that can be shown
 * beside the text, and submits them with request code 31. The phone box is prefilled when a
 * current user exists. A submit tap validates the content and the phone before submitComment runs,
 * and a reply with code 31 returns RESULT_OK and closes the screen.
 */
package com.jalrilin.pocketbaby.ui.found;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseHttpActivity;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.PhizPagerAdapter;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.http.HttpTask;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WriteCommentActivity extends BaseHttpActivity implements View.OnClickListener{

    /**
     * 手机号码
     */
    private EditText phoneEdit;
    /**
     * 评论内容
     */
    EditText contentEdit;
    /**
     * 评分
     */
    private RatingBar ratingBar;

    private TextView submitText;
    /**
     * 表情按钮
     */
    private ImageView faceButton;

    private InputMethodManager inputManager;

    private ArrayList<String> phizList;
    ViewPager phizPager;
    /**
     * Flipped on each face-button tap; the pager's visibility is changed only together with it in
     * onClick.
     */
    boolean phizShown = false;
    private PhizPagerAdapter phizAdapter;
    public WriteCommentActivity() {
        super(R.layout.act_write_comment);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initViews() {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        contentEdit = (EditText) findViewById(R.id.ed_content);
        ratingBar = (RatingBar) findViewById(R.id.rb);
        submitText = (TextView) findViewById(R.id.tv_right);
        submitText.setOnClickListener(this);
        faceButton = (ImageView) findViewById(R.id.iv_face);
        faceButton.setOnClickListener(this);

        //表情
        phizList = new ArrayList<String>();
        // Names are copied in order, so pager order follows AppConstants.emojiNames.
        for(int i=0;i<AppConstants.emojiNames.length;i++)
            phizList.add(AppConstants.emojiNames[i]);
        phizPager = (ViewPager) findViewById(R.id.vp_phiz);
        phizAdapter = new PhizPagerAdapter(this,phizList);
        phizPager.setAdapter(phizAdapter);
        phizAdapter.setListener(new CommentEmojiListener(this));

        contentEdit.setOnTouchListener(new CommentTouchListener(this));
    }

    @Override
    protected void initLogic() {
        titleText.setText("评论");
        leftText.setText("返回");
        leftText.setOnClickListener(this);
        submitText.setText("提交");
        // An untouched bar submits a rating of 5.
        ratingBar.setRating(5);

        // The box stays editable and is still validated on submit.
        if(getCurrentUser() !=null)
            phoneEdit.setText(getCurrentUser().getMobile());
    }

    /**
     * Only code 31 ends the screen; any other reply leaves the form open for another try.
     */
    @Override
    public void onSuccess(BaseModel baseModel) {
        switch (baseModel.getInfCode()) {
            case 31:
                showToast("评论提交成功");
                setResult(RESULT_OK);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 提交评论
     */
    public void submitComment() {
        // Content is sent untrimmed and the phone trimmed, and the rating is cut to a whole
        // number, so 3.5 stars sends "3". getCurrentUser() and getBaby() are used without null
        // checks, so both must return objects here.
        HttpTask<Object> task = new HttpTask<Object>(this, Object.class, 31);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("pagesize", "10");
        params.put("beanName", "zhangydoctorhttpservice");
        params.put("methodName", "submitDoctorComment");
        params.put("userid", getCurrentUser().getUserid());
        params.put("babyid", getBaby().getBabyid());
        params.put("mobile", phoneEdit.getText().toString().trim());
        params.put("content", contentEdit.getText().toString());
        params.put("commentlevel", (int) ratingBar.getRating() + "");

        task.execute(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                hideKeyboards();
                break;
            case R.id.tv_right:
                // Checks stop at the first failure: empty content, then empty phone, then a phone
                // NumberUtils rejects; content of only spaces passes, since it is not trimmed.
                if(TextUtils.isEmpty(contentEdit.getText().toString())) {
                    showToast("评论不能为空");
                    return;
                } else if(TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    showToast("请输入正确的手机号码");
                    return;
                } else if(!NumberUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                // The screen closes only when onSuccess gets code 31, not here.
                submitComment();
                hideKeyboards();
                break;
            case R.id.iv_face:
                // Opening the panel hides the keyboard; closing it does not bring the keyboard
                // back.
                if(phizShown) {
                    phizPager.setVisibility(View.GONE);
                } else {
                    phizPager.setVisibility(View.VISIBLE);
                    //隐藏键盘
                    inputManager.hideSoftInputFromWindow(faceButton.getWindowToken(), 0);
                }
                phizShown = !phizShown;
                break;
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboards() {
        // Hides the keyboard against both edit boxes' window tokens.
        InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

}
