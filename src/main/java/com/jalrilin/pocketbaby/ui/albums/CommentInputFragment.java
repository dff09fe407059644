/*
 * Hosts a comment entry bar that switches between the soft keyboard and an emoji panel, and keeps
 * unsent text as drafts for each reply target. newInstance stores the hint and target in
 * arguments. initViews wires the views and the emoji pager, then initData reads the arguments and
 * opens the keyboard. setReplyTarget saves the current draft before loading the new target's
 * draft, and sending hands the text to the registered listener. The keyboardVisible flag,
 * commentInput and the page tabs are package-visible so that the touch, emoji-click and
 * page-change listeners in this package can drive them.
 */
package com.jalrilin.pocketbaby.ui.albums;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrilin.pocketbaby.BaseFragment;
import com.jalrilin.pocketbaby.R;
import com.jalrilin.pocketbaby.adapter.PhizPagerAdapter;
import com.jalrilin.pocketbaby.config.AppConstants;
import com.jalrilin.pocketbaby.obj.BaseModel;
import com.jalrilin.pocketbaby.widget.EmojiTextHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentInputFragment extends BaseFragment implements View.OnClickListener {

    private InputMethodManager inputMethodManager;
    EditText commentInput;
    private LinearLayout phizLayout;
    private ViewPager phizPager;
    private PhizPagerAdapter phizAdapter;
    private ArrayList<String> phizList;
    private ImageView smileButton;
    private TextView sendButton;
    TextView firstPageTab;
    TextView secondPageTab;

    /**
     * This flag is set by this fragment rather than read from the input method, so it reflects
     * only the last showKeyboard, showPhizPanel or hidePanels call. It drives the smile-button
     * toggle and the touch listener.
     */
    boolean keyboardVisible = false;
    /**
     * These fields hold the reply target. A negative position means a top-level comment under
     * parentPos, and zero or more means a sub-comment.
     */
    private int parentPos;
    private int position;
    /**
     * Holds unsent text for each reply target. It is created empty in initData, so drafts last
     * only as long as this fragment instance.
     */
    private HashMap<String, Object> draftMap;

    /**
     * Public for the system's re-creation; the app makes instances through newInstance, which sets
     * the arguments that initData reads.
     */
    public CommentInputFragment() {
        super(R.layout.frag_comment);
    }

    public static CommentInputFragment newInstance(String hint, int parentPos, int position) {
        CommentInputFragment f = new CommentInputFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        bundle.putInt("parentPos", parentPos);
        bundle.putInt("position", position);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void initViews(View rootView) {
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        phizLayout = (LinearLayout) rootView.findViewById(R.id.ll_phiz);
        sendButton = (TextView) rootView.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        smileButton = (ImageView) rootView.findViewById(R.id.iv_smile);
        smileButton.setOnClickListener(this);
        commentInput = (EditText) rootView.findViewById(R.id.et_input);
        commentInput.setOnTouchListener(new InputTouchListener(this));
        firstPageTab = (TextView) rootView.findViewById(R.id.tv_first_page);
        secondPageTab = (TextView) rootView.findViewById(R.id.tv_second_page);
        phizPager = (ViewPager) rootView.findViewById(R.id.vp_phiz);

        phizList = new ArrayList<>();
        for (int i = 0; i < AppConstants.emojiNames.length; i++) {
            phizList.add(AppConstants.emojiNames[i]);
        }
        phizAdapter = new PhizPagerAdapter(activity, phizList);
        phizPager.setAdapter(phizAdapter);
        phizPager.setOnPageChangeListener(new PhizPageChangeListener(this));
        phizAdapter.setListener(new PhizClickListener(this));

    }

    @Override
    protected void initData() {
        draftMap = new HashMap<>();
        // Reads the arguments set by newInstance and uses commentInput and firstPageTab, so it
        // must run after initViews.
        commentInput.setHint(getArguments().getString("hint"));
        showKeyboard();
        parentPos = getArguments().getInt("parentPos");
        position = getArguments().getInt("position");
        // Page 0 is shown first, so the first tab starts selected. Later changes come from
        // PhizPageChangeListener.
        firstPageTab.setSelected(true);
    }

    @Override
    public void onSuccess(BaseModel resultObj) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_smile:
                // The smile button toggles. When the keyboard is flagged visible it switches to
                // the emoji panel, otherwise it goes back to the keyboard.
                if (!keyboardVisible) {
                    showKeyboard();
                }else {
                    showPhizPanel();
                }
                break;
            case R.id.tv_send:
                // Only an empty string is rejected. Whitespace-only text still reaches the
                // listener.
                if (TextUtils.isEmpty(commentInput.getText().toString())) {
                    showToast("请输入评论内容");
                } else {
                    if (sendListener != null) {
                        sendListener.onSend(commentInput.getText().toString(), parentPos, position);
                    }
                    // Clears the drafts of every target, not just the one sent to, before emptying
                    // the box.
                    draftMap.clear();
                    commentInput.setText("");
                }
                break;

        }
    }

    private OnCommentSendListener sendListener;

    /**
     * Saves the current text under the old target first, because parentPos and position are
     * overwritten only afterwards; reversing the order would file the old text under the new
     * target. For example, typing under parent 3 and then switching to parent 5 stores the text at
     * key "3" and loads whatever key "5" holds.
     */
    public void setReplyTarget(String replyName,int parentPos, int position){
        saveDraft();
        commentInput.setHint(replyName);
        try {
            // Turns bracketed tokens made of letters, digits or CJK characters in the draft into
            // emoji spans. If that throws, the box is cleared instead.
            SpannableString spanStr = EmojiTextHelper.getExpressionString(activity, getDraftText(parentPos, position),
                    "\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]", commentInput);
            commentInput.setText(spanStr);
        } catch (Exception e) {
            commentInput.setText("");
            e.printStackTrace();
        }
        // Places the cursor after the restored draft.
        commentInput.setSelection(commentInput.getText().toString().length());
        this.parentPos = parentPos;
        this.position = position;
        showKeyboard();
    }

    final void showKeyboard(){
        commentInput.requestFocus();
        inputMethodManager.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
        keyboardVisible = true;
        // Hides the emoji panel so that only one input surface is showing.
        phizLayout.setVisibility(View.GONE);
        smileButton.setSelected(false);

    }

    private void showPhizPanel(){
        inputMethodManager.showSoftInput(commentInput, 0);
        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        keyboardVisible = false;
        phizLayout.setVisibility(View.VISIBLE);
        smileButton.setSelected(true);

    }

    /**
     * Unlike showPhizPanel, this also hides the emoji panel, leaving neither input showing. It is
     * called when the fragment is hidden.
     */
    public void hidePanels(){
        inputMethodManager.showSoftInput(commentInput, 0);
        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        keyboardVisible = false;
        phizLayout.setVisibility(View.GONE);
        smileButton.setSelected(false);
    }



    public void setOnSendListener(OnCommentSendListener listener) {
        this.sendListener = listener;
    }

    private String getDraftText(int parentPos, int position){
        String text = "";
        // A negative position reads a top-level draft under the key "<parentPos>". Otherwise the
        // nested "<parentPos>Sub" map is read by position. A missing entry yields an empty string.
        if (position < 0 && draftMap.containsKey("" + parentPos)) { //parent
            text = String.valueOf(draftMap.get("" + parentPos));
        } else if (position >= 0 && draftMap.containsKey(parentPos + "Sub")){
            HashMap<String, Object> map = (HashMap<String, Object>) draftMap.get(parentPos + "Sub");
            if (map != null && map.containsKey("" + position)) {
                text = (String) map.get("" + position);
            }
        }
        return text;
    }

    // Drafts of replies to sub-comments are kept in a nested map under "<parentPos>Sub"
    private void saveDraft(){
        String text = commentInput.getText().toString();
        // Empty text saves nothing, so an earlier draft for the same target is kept rather than
        // overwritten.
        if (!TextUtils.isEmpty(text)) {
            if (position < 0) {
                draftMap.put("" + parentPos, text);
            } else {
                HashMap<String, Object> map = (HashMap<String, Object>) draftMap.get(parentPos + "Sub");
                if (map == null) {
                    map = new HashMap<>();
                }
                map.put("" + position, text);
                draftMap.put(parentPos + "Sub", map);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Saving before hiding keeps the typed text, so a later setReplyTarget to the same target
        // can restore it.
        if (hidden) {
            saveDraft();
            hidePanels();
        }
    }

    public interface OnCommentSendListener {
        void onSend(String commentText, int parentPos, int position);
    }
}
