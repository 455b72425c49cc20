/*
 * A chat-style input bar for an Activity: it inflates its layout, binds the child views by
 * annotation and wires every control to this class. Typing switches between the more and send
 * buttons and caps the text at 200 GB2312 bytes. The emoji icons, the more button and the mode
 * buttons show and hide a shared more panel, a face container and the soft keyboard. Two pages of
 * emoji grids append smiley text or delete back to the cursor. The send button hands the typed
 * text to an OnClickSendListener; clearing the box afterwards is the caller's job, through
 * clearEdit.
 */
package com.brameria.pedometer.vipserver.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brameria.pedometer.R;
import com.brameria.pedometer.util.CommonUtil;
import com.brameria.pedometer.util.SmileUtils;
import com.brameria.pedometer.util.StringUtil;
import com.brameria.pedometer.vipserver.adapter.ExpressionAdapter;
import com.brameria.pedometer.vipserver.adapter.ExpressionPagerAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CustomInputView extends LinearLayout implements View.OnClickListener
{
    //底部编辑框  	语音按钮
    @ViewInject(R.id.btn_set_mode_voice)
    private Button btn_set_mode_voice;

    //切换到编辑框
    @ViewInject(R.id.btn_set_mode_keyboard)
    private Button btn_set_mode_keyboard;

    //编辑框和其他按钮的背景
    @ViewInject(R.id.edittext_layout)
    private RelativeLayout edittext_layout;

    //编辑框
    @ViewInject(R.id.et_sendmessage)
    private PasteEditText mEditTextContent;

    //更多按钮
    @ViewInject(R.id.btn_more)
    private Button btn_more;

    //编辑框 表情按钮
    @ViewInject(R.id.iv_emoticons_normal)
    private ImageView iv_emoticons_normal;

    @ViewInject(R.id.iv_emoticons_checked)
    private ImageView iv_emoticons_checked;

    @ViewInject(R.id.ll_face_container)
    private LinearLayout ll_face_container;

    @ViewInject(R.id.more)
    private LinearLayout ll_more;

    @ViewInject(R.id.btn_send)
    private Button btn_send;

    @ViewInject(R.id.vPager)
    private ViewPager expressionViewpager;

    /**
     * Receives the text from the send button; it stays null until setOnClickSendListener is
     * called, and sending is skipped while it is null.
     */
    private OnClickSendListener onClickSendListener;

    /**
     * Starts true and is turned false by the first over-length warning; nothing sets it back, so
     * the too-long toast appears only once for the life of the view.
     */
    private boolean bContentTip = true;

    /**
     * Holds the constructor's context cast to Activity; it is needed for the layout inflater, for
     * toasts and for hiding the soft keyboard.
     */
    private Activity mContext;

    private ListView listView;

    public CustomInputView(Context context) {
        this(context, null);
    }

    /**
     * The context must be an Activity, because the cast below throws otherwise.
     */
    public CustomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = (Activity) context;
        mContext.getLayoutInflater().inflate(R.layout.custom_input, this, true);
        // Injection has to run after the inflate, which creates the child views, and before init,
        // which registers listeners on the injected fields that would otherwise still be null.
        ViewUtils.inject(this); 	// important
        init();
    }

    private void init() {
        register();
        initEList();
    }

    private void register() {
        btn_set_mode_voice.setOnClickListener(this);
        btn_set_mode_keyboard.setOnClickListener(this);

        iv_emoticons_normal.setOnClickListener(this);
        iv_emoticons_checked.setOnClickListener(this);
        btn_more.setOnClickListener(this);

        btn_send.setOnClickListener(this);
        mEditTextContent.setOnClickListener(this);
        // This anonymous listener replaces the one set on the line above, so a tap on the edit box
        // closes the more panel and face container and restores the normal emoji icon.
        mEditTextContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ll_more.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.GONE);
                ll_face_container.setVisibility(View.GONE);
            }
        });

        mEditTextContent.addTextChangedListener(new TextWatcher() {
            // Whenever the box has any text the send button takes the more button's place; when it
            // is emptied, the more button comes back.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    btn_more.setVisibility(View.GONE);
                    btn_send.setVisibility(View.VISIBLE);
                } else {
                    btn_more.setVisibility(View.VISIBLE);
                    btn_send.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                String strComment = mEditTextContent.getText().toString();

                try {
                    // Length is measured in GB2312 bytes, where a Chinese character takes two
                    // bytes and ASCII takes one, so 100 Chinese characters (200 bytes) pass and a
                    // 101st triggers trimming.
                    byte[] bccontent = strComment.getBytes("gb2312");
                    if (bccontent.length > 200) {
                        if (bContentTip) {
                            Toast.makeText(mContext, "你输入的评论过长!", Toast.LENGTH_LONG).show();
                            bContentTip = bContentTip ? false : true;
                        }
                        // Removes the characters before the cursor until the text is 200 bytes or
                        // less.
                        mEditTextContent.removeTextChangedListener(this);
                        // The watcher is removed around the trim because editing s would otherwise
                        // call afterTextChanged again from inside itself.
                        CommonUtil.trimToBytes(s, mEditTextContent.getSelectionEnd(), 200);
                        mEditTextContent.addTextChangedListener(this);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the panel and mode helpers; every case except send only changes
        // visibility or the keyboard.
        switch (v.getId()) {
            case R.id.iv_emoticons_normal:
                showFace();
                break;
            case R.id.iv_emoticons_checked:
                hideFace();
                break;
            case R.id.btn_set_mode_voice:
                setModeVoice();
                break;
            case R.id.btn_set_mode_keyboard:
                setModeKeyboard();
                break;
            case R.id.et_sendmessage:
                editClick();
                break;
            case R.id.btn_more:
                more(v);
                break;
            case R.id.btn_send:
                // The text is not cleared here; the listener or caller must call clearEdit after a
                // successful send.
                String s = mEditTextContent.getText().toString();
                if (StringUtil.isNotNull(s)) {
                    if (onClickSendListener != null)
                        onClickSendListener.OnClickSend(s);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示表情页
     */
    private void showFace() {
        // Opening faces shows the more panel and the face container together and hides the
        // keyboard so the grid is not covered.
        ll_more.setVisibility(View.VISIBLE);
        iv_emoticons_normal.setVisibility(View.GONE);
        iv_emoticons_checked.setVisibility(View.VISIBLE);
        ll_face_container.setVisibility(View.VISIBLE);
        CommonUtil.hideSoftKeyboard(mContext);
    }

    /**
     * Also public so a host screen can collapse the panel, for example on a back press; it leaves
     * the keyboard alone.
     */
    public void hideFace() {
        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.GONE);
        ll_face_container.setVisibility(View.GONE);
        ll_more.setVisibility(View.GONE);
    }

    /**
     * 切换到语音输入模式
     *
     */
    public void setModeVoice() {

        // Voice mode hides the whole edit area and keyboard, shows the switch-to-keyboard button
        // and the more button, and closes the face container.
        CommonUtil.hideSoftKeyboard(mContext);
        edittext_layout.setVisibility(View.GONE);

        btn_set_mode_voice.setVisibility(View.GONE);
        btn_set_mode_keyboard.setVisibility(View.VISIBLE);
        btn_send.setVisibility(View.GONE);
        btn_more.setVisibility(View.VISIBLE);

        iv_emoticons_normal.setVisibility(View.VISIBLE);
        iv_emoticons_checked.setVisibility(View.GONE);
        ll_face_container.setVisibility(View.GONE);

    }

    /**
     * 切换到键盘输入模式
     *
     */
    public void setModeKeyboard() {

        edittext_layout.setVisibility(View.VISIBLE);
        btn_set_mode_keyboard.setVisibility(View.GONE);
        btn_set_mode_voice.setVisibility(View.VISIBLE);
        mEditTextContent.setVisibility(View.VISIBLE);
        mEditTextContent.requestFocus();

        btn_send.setVisibility(View.VISIBLE);

        // The send button is shown just above, then chosen again by the same rule the text watcher
        // uses: more when the box is empty, send otherwise.
        if (TextUtils.isEmpty(mEditTextContent.getText())) {
            btn_more.setVisibility(View.VISIBLE);
            btn_send.setVisibility(View.GONE);
        } else {
            btn_more.setVisibility(View.GONE);
            btn_send.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When a list view has been set, it is scrolled to its last row; an open more panel is closed
     * and the emoji icon reset.
     */
    public void editClick() {
        if (listView != null) {
            listView.setSelection(listView.getCount() - 1);
        }
        if (ll_more.getVisibility() == View.VISIBLE) {
            ll_more.setVisibility(View.GONE);
            iv_emoticons_normal.setVisibility(View.VISIBLE);
            iv_emoticons_checked.setVisibility(View.GONE);
        }
    }

    public void clearEdit() {
        mEditTextContent.setText("");
    }

    /**
     * 底部更多按钮
     *
     * @param view
     */
    public void more(View view) {
        // Three states: with the panel hidden it opens without faces and hides the keyboard; with
        // faces shown it only closes the faces, so the panel stays open; with the panel open and
        // no faces it closes.
        if (ll_more.getVisibility() == View.GONE) {
            CommonUtil.hideSoftKeyboard(mContext);
            ll_more.setVisibility(View.VISIBLE);
            ll_face_container.setVisibility(View.GONE);
        } else {
            if (ll_face_container.getVisibility() == View.VISIBLE) {
                ll_face_container.setVisibility(View.GONE);
                iv_emoticons_normal.setVisibility(View.VISIBLE);
                iv_emoticons_checked.setVisibility(View.GONE);
            } else {
                ll_more.setVisibility(View.GONE);
            }
        }

    }

    // 表情列表
    private List<String> reslist;

    private void initEList() {
        // Builds the names ee_1 to ee_35, which the two grid pages below split between them.
        reslist = getExpressionRes(35);
        List<View> views = new ArrayList<>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        views.add(gv1);
        views.add(gv2);
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        // Focus moves to the edit area's container after the pager is set up.
        edittext_layout.requestFocus();
    }

    /**
     * 获取表情的gridview的子view
     *
     * @param i
     * @return
     */
    private View getGridChildView(int i) {
        View view = View.inflate(mContext, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView)view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<>();
        // Page 1 gets ee_1 to ee_20; page 2 gets ee_21 to ee_35, that is 15 items. Each page then
        // gets the delete key as its last cell, so the pages hold 21 and 16 cells.
        if (i == 1) {
            if (reslist.size() >= 20) {
                List<String> list1 = reslist.subList(0, 20);
                list.addAll(list1);
            }
        } else if (i == 2) {
            if (reslist.size() >= 21) {
                list.addAll(reslist.subList(20, reslist.size()));
            }
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(mContext, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);

                try {
                    // Clicks act only while the keyboard-mode button is hidden, that is while the
                    // text box is showing and not in voice mode.
                    if (btn_set_mode_keyboard.getVisibility() != View.VISIBLE) {
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class clz = Class.forName("com.brameria.pedometer.util.SmileUtils");
                            Field field = clz.getField(filename);
                            mEditTextContent.append(SmileUtils.getSmiledText(mContext, (String)field.get(null)));
                        } else { // 删除文字或者表情
                            if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                                // Deletion works on the text before the cursor: with the cursor at
                                // 5 and the last "[" at 2, characters 2 to 4 go if they form a key
                                // known to SmileUtils, and otherwise only character 4 goes.
                                int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = mEditTextContent.getText().toString();
                                    String tempStr = body.substring(0, selectionStart);
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString()))
                                            mEditTextContent.getEditableText().delete(i, selectionStart);
                                        else
                                            mEditTextContent.getEditableText()
                                                    .delete(selectionStart - 1, selectionStart);
                                    } else {
                                        // With no "[" before the cursor, a single character is
                                        // deleted.
                                        mEditTextContent.getEditableText().delete(selectionStart - 1,
                                                selectionStart);
                                    }
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * Returns a new list of getSum names, ee_1 up to ee_getSum; with zero or a negative count it
     * is empty.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "ee_" + x;

            reslist.add(filename);

        }
        return reslist;
    }

    /**
     * Implemented by the host to get the typed text when send is tapped.
     */
    public interface OnClickSendListener
    {
        public void OnClickSend(String sendString);
    }

    public void setOnClickSendListener(OnClickSendListener onClickSendListener) {
        this.onClickSendListener = onClickSendListener;
    }

}
