/*
 * Hosts four fragment pages in a ViewPager, with a row of four tab layouts kept in step with it.
 * Tab clicks and page swipes both go through switchPage, which colors the chosen tab's label and,
 * for clicks, also moves the pager. Each resume rescans the cached chat list to show or hide the
 * chat tab's indicator and to set or clear the "HAS_MESSAGE" cache flag. The top bar's read-all
 * button clears that flag and tells three of the pages to mark their items read. ButterKnife binds
 * the views before the top bar and pager are set up.
 */
package com.vellavex.app.activity.tool;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jmessage.support.qiniu.android.utils.StringUtils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.adapter.MyFragmentPagerAdapter;
import com.vellavex.app.fragment.message.FeedbackFragment;
import com.vellavex.app.fragment.message.ImFragment;
import com.vellavex.app.fragment.message.MsgFragment;
import com.vellavex.app.fragment.message.NoticeFragment;
import com.vellavex.app.http.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 消息
 */
public class MessageActivity extends FragmentActivity {

	@BindView(R.id.topbar)
	QMUITopBarLayout mTopBar;
	@BindView(R.id.viewPager)
	ViewPager viewPager;

	@BindView(R.id.tab_notice)
	LinearLayout noticeTab;
	@BindView(R.id.tab_msg)
	LinearLayout msgTab;
	@BindView(R.id.tab_chat)
	LinearLayout chatTab;
	@BindView(R.id.tab_feedback)
	LinearLayout feedbackTab;

	/**
	 * The array order fixes page positions 0 to 3, and switchPage, changeTabNotice and the
	 * read-all casts all assume this order; initView may replace entries with restored instances
	 * of the same class.
	 */
	private Fragment[] fragments = { new NoticeFragment(this), new MsgFragment(this), new ImFragment(this),
			new FeedbackFragment(this) };

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first start and on each return to the screen, so the chat tab's indicator
		// follows the cached list.
		checkMsg();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated first so ButterKnife can fill the annotated fields before
		// setContentView, because initTopBar and initView need those fields.
		View mView = LayoutInflater.from(this).inflate(R.layout.activity_message, null);
		ButterKnife.bind(this, mView);
		setContentView(mView);
		// 透明状态栏
		QMUIStatusBarHelper.translucent(this);
		// 状态栏字体为深色
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		initTopBar();
		initView();
	}

	private void initTopBar() {
		QMUIAlphaImageButton mBtn = mTopBar.addLeftImageButton(R.mipmap.back_b, 0);
		mBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_still, R.anim.slide_out_right);
			}
		});
		mTopBar.updateBottomSeparatorColor(getResources().getColor(R.color.transparent));
		Button batn = mTopBar.addRightTextButton("全部已读", 0);
		batn.setTextColor(getResources().getColor(R.color.colorPrimary));
		batn.setTextSize(12);
		batn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the cached unread flag, then has the first three pages mark their items
				// read; the feedback page gets no such call.
				MyApplication.mApp.mCache.remove("HAS_MESSAGE");
				((NoticeFragment) fragments[0]).changeRead();
				((MsgFragment) fragments[1]).readAll();
				((ImFragment) fragments[2]).readAll();
			}
		});
		mTopBar.setTitle("我的消息");
	}

	public void initView() {
		// After a recreate the pager shows the fragments restored by the fragment manager, so
		// those instances take the place of the new ones in the array.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			for (int i = 0; i < fragments.length; i++) {
				// Matching is by exact class, and each class appears once in the array, so each
				// match fills exactly one slot.
				if (fragments[i].getClass() == restored.getClass()) fragments[i] = restored;
			}
		}
		MyFragmentPagerAdapter adp = new MyFragmentPagerAdapter(getSupportFragmentManager(), Arrays.asList(fragments));
		viewPager.setAdapter(adp);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				// Passes false because the pager already shows page i, so only the tab colors need
				// updating.
				switchPage(i, false);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		viewPager.setCurrentItem(0);
	}

	@OnClick(R.id.tab_notice)
	public void noticeTabClick(View v) {
		switchPage(0, true);
	}

	@OnClick(R.id.tab_msg)
	public void msgTabClick(View v) {
		switchPage(1, true);
	}

	@OnClick(R.id.tab_chat)
	public void chatTabClick(View v) {
		switchPage(2, true);
	}

	@OnClick(R.id.tab_feedback)
	public void feedbackTabClick(View v) {
		switchPage(3, true);
	}

	/**
	 * p is a page index from 0 to 3. Any other value leaves every label color as it is, but with
	 * setCurr it still asks the pager to move. Each tab's second child is cast to TextView and
	 * colored primary when selected, or plain text color otherwise. For example, a click on the
	 * chat tab calls switchPage(2, true): the chat label turns primary, the rest turn plain, and
	 * the pager moves to 2. If the page actually changed, the pager listener then calls
	 * switchPage(2, false), which applies the same colors again.
	 */
	public void switchPage(int p, boolean setCurr) {
		switch (p) {
		case 0:
			((TextView) noticeTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorPrimary));
			((TextView) msgTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorText));
			((TextView) chatTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorText));
			((TextView) feedbackTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorText));
			break;
		case 1:
			((TextView) noticeTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorText));
			((TextView) msgTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorPrimary));
			((TextView) chatTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorText));
			((TextView) feedbackTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorText));
			break;
		case 2:
			((TextView) noticeTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorText));
			((TextView) msgTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorText));
			((TextView) chatTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorPrimary));
			((TextView) feedbackTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorText));
			break;
		case 3:
			((TextView) noticeTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorText));
			((TextView) msgTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorText));
			((TextView) chatTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorText));
			((TextView) feedbackTab.getChildAt(1)).setTextColor(getResources().getColor(R.color.colorPrimary));
			break;
		}
		if (setCurr) {
			viewPager.setCurrentItem(p);
		}
	}

	/**
	 * Shows or hides the first child of the tab at the given page; an index outside 0 to 3 does
	 * nothing.
	 */
	public void changeTabNotice(boolean show, int page) {
		switch (page) {
		case 0:
			noticeTab.getChildAt(0).setVisibility(show ? View.VISIBLE : View.GONE);
			break;
		case 1:
			msgTab.getChildAt(0).setVisibility(show ? View.VISIBLE : View.GONE);
			break;
		case 2:
			chatTab.getChildAt(0).setVisibility(show ? View.VISIBLE : View.GONE);
			break;
		case 3:
			feedbackTab.getChildAt(0).setVisibility(show ? View.VISIBLE : View.GONE);
			break;
		}
	}

	/**
	 * Parses the cached chat list, where a blank string gives an empty list, and treats an item as
	 * unread when its "reading" value is absent or is not the text "true" in any letter case. One
	 * unread item is enough: a list holding {"reading": true} and {"reading": false} sets
	 * HAS_MESSAGE and shows the chat tab's indicator, while an empty list removes the flag and
	 * hides it.
	 */
	public void checkMsg() {
		boolean has = false;
		List<Map> messageList = new ArrayList<>();
		String listStr = MyApplication.mApp.mCache.getAsString(Constants.CACHE_IM_LIST);
		if (!StringUtils.isBlank(listStr)) {
			messageList.addAll(MyGson.fromJsonList(listStr));
		}
		for (Map item : messageList) {
			if (!(item.get("reading") != null && Boolean.valueOf(item.get("reading").toString()))) {
				has = true;
			}
		}
		if (has) {
			MyApplication.mApp.mCache.put("HAS_MESSAGE", "true");
			changeTabNotice(true, 2);
		} else {
			MyApplication.mApp.mCache.remove("HAS_MESSAGE");
			changeTabNotice(false, 2);
		}
	}

}
