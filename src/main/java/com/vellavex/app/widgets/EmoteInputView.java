/*
 * Provides a panel with a grid of emoticon faces and a delete button, both tied to an
 * EmoticonsEditText that is passed in through setEditText. Tapping a face inserts its text at the
 * cursor. Tapping delete removes either a whole "<img" tag that ends at the cursor or a single
 * character. Both handlers write the whole text back with setText, so EmoticonsEditText turns face
 * text into image spans again; the cursor is then set back by hand because setText moves it. Until
 * setEditText is called, both handlers do nothing.
 */
package com.vellavex.app.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.adapter.EmoteAdapter;

public class EmoteInputView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;
	private GridView mGvDisplay;
	private ImageView mIvDelete;

	private EmoticonsEditText mEEtView;

	private EmoteAdapter mDefaultAdapter;
	private boolean mIsSelectedDefault;

	public EmoteInputView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public EmoteInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public EmoteInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * 初始化界面
	 */
	public void init() {
		// Inflating with this view as the root attaches the layout's views to this LinearLayout,
		// which is why the findViewById calls below can find them.
		inflate(getContext(), R.layout.emotionbar, this);

		mGvDisplay = findViewById(R.id.emotionbar_gv_display);
		mIvDelete = findViewById(R.id.emotionbar_iv_delete);
		mGvDisplay.setOnItemClickListener(this);
		mIvDelete.setOnClickListener(this);


		mDefaultAdapter = new EmoteAdapter(context, MyApplication.mEmoticons_Face);
		mGvDisplay.setAdapter(mDefaultAdapter);
		mIsSelectedDefault = true;
		}

	/**
	 * 处理删除事件,删除的时候判断删除的是整个表情还是单个字符
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.emotionbar_iv_delete) {
			if (mEEtView != null) {
				// getSelectionStart is -1 when there is no cursor, and the range check below stops
				// that case too. A cursor at 0 has nothing before it to delete.
				int selectionStar = mEEtView.getSelectionStart();
				String inputStr = mEEtView.getText().toString();
				if(TextUtils.isEmpty(inputStr)) {
					return;
				}
				if (selectionStar <= 0 || selectionStar > inputStr.length()) {
					return;
				}

				String textBeforeCursor = inputStr.substring(0, selectionStar);
				String textAfterCursor = inputStr.substring(selectionStar, inputStr.length());
				String charBeforeCursor = inputStr.substring(selectionStar - 1, selectionStar);
				int tagStart = textBeforeCursor.lastIndexOf("<img");
				// The last ">" before the final character must come before the last "<img", so
				// only one tag ends at the cursor. Example: "ab<img ... />" with the cursor at its
				// end gives charBeforeCursor ">", tagStart 2 and lastTagEnd -1, so the whole face
				// tag is removed and the cursor goes to 2.
				int lastTagEnd = textBeforeCursor.substring(0,textBeforeCursor.length()-1).lastIndexOf(">");
				//光标前是表情的结尾，整段删除表情
				if (">".equals(charBeforeCursor) && tagStart >lastTagEnd && tagStart !=-1) {
					mEEtView.setText(textBeforeCursor.substring(0, tagStart) + textAfterCursor);
					Editable editable = mEEtView.getText();
					if (editable instanceof Spannable) {
						Selection.setSelection(editable, tagStart);
					}
				} else {
					// Single-character delete: the text "abc" with the cursor at 2 becomes "ac"
					// with the cursor at 1.
					mEEtView.setText(textBeforeCursor.substring(0, selectionStar - 1) + textAfterCursor);
					Editable editable = mEEtView.getText();
					if (editable instanceof Spannable) {
						Selection.setSelection(editable, selectionStar - 1);
					}
				}
			}
		}
	}

	/**
	 * 添加表情的显示
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String faceName = null;
		// faceName stays null unless mIsSelectedDefault is set, and a null name inserts nothing.
		if (mIsSelectedDefault) {
			faceName = MyApplication.mEmoticons_Face.get(position);
		}

		if (mEEtView != null && !TextUtils.isEmpty(faceName)) {
			int curPosition = mEEtView.getSelectionStart();
			// insert changes the Editable in place. Passing it back through setText runs the
			// emoticon-to-image conversion again over the new text.
			Editable edit = mEEtView.getText().insert(curPosition, faceName);
			mEEtView.setText(edit);
			Editable editable = mEEtView.getText();
			if (editable instanceof Spannable) {
				Selection.setSelection(editable, curPosition + faceName.length());
			}
		}
	}

	/**
	 * 跟输入结合起来
	 * @param etView
	 */
	public void setEditText(EmoticonsEditText etView) {
		// Both click handlers check this field for null, so clicks before this call are ignored.
		mEEtView = etView;
	}
}
