/*
 * Runs the community search screen. search() trims the box text, hides the keyboard, stores the
 * keyword in the shared history and broadcasts it. The two tab fragments are built once with the
 * keyword the box holds at setup, and they get every later keyword through the event bus, not
 * through their arguments. The activity is subscribed between initData and onDestroy, so tag taps
 * are handled only in that window.
 */
package com.drararel.www.module.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;
import com.drararel.www.module.community.model.BDJClickTagEvent;
import com.drararel.www.module.community.model.BDJSearchEvent;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.SPSynClient;
import com.drararel.www.utils.ToastUtil;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区搜索: a search box over two tabs, posts (SearchPostListFrg, which also shows the hot
 * searches until the first result) and users (SearchUserListFrg). A search saves the keyword in
 * the history and posts a BDJSearchEvent that both tabs receive; a tap on a hot keyword or a
 * history tag arrives as a BDJClickTagEvent and is searched the same way.
 */
public class CommunitySearchAct extends SwipeBackAppAct {

    /** Number of keywords kept in the search history. */
    private static final int MAX_HISTORY = 10;

    @BindView(R.id.rl_back_layout)
    RelativeLayout rl_back_layout;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search_clear)
    ImageView iv_search_clear;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;

    /**
     * fragments and titles are parallel lists: the tab at index i is fragments.get(i) with the
     * title titles.get(i).
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected Object createContentView() {
        return R.layout.act_community_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text to clear.
                iv_search_clear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        // Hidden at start, because the watcher runs only on later edits.
        iv_search_clear.setVisibility(View.GONE);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key, or Enter on a hardware keyboard, starts the search.
                boolean enterPressed = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                // Returning true consumes the action; other actions, and the Enter key's
                // ACTION_UP, return false and pass on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enterPressed) {
                    search();
                    return true;
                }
                return false;
            }
        });
        setupTabs();
    }

    @Override
    protected void initData() {
        // Registering makes clickTagEvent receive taps from the hot search list; the unregister in
        // onDestroy drops the bus's reference to the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupTabs() {
        // The starting keyword is the trimmed box text and may be empty.
        String keyword = currentKeyword();
        // Cleared first so a second call does not add a second pair of tabs.
        fragments.clear();
        titles.clear();
        fragments.add(SearchPostListFrg.newInstance(keyword));
        titles.add("帖子");
        fragments.add(SearchUserListFrg.newInstance(keyword));
        titles.add("用户");
        // Both tabs stay alive, so each one receives every search event, also while hidden.
        vp.setOffscreenPageLimit(ListUtils.size(fragments));
        // The adapter reads the shared lists, so they must be filled before it is set.
        vp.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tabLayout.setViewPager(vp);
        tabLayout.setCurrentTab(0);
    }

    @OnClick({R.id.rl_back_layout, R.id.iv_search_clear, R.id.tv_search})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_back_layout:
                onBackPressed();
                break;
            case R.id.iv_search_clear:
                // Setting empty text makes the watcher hide this button again.
                et_search.setText("");
                break;
            case R.id.tv_search:
                search();
                break;
            default:
                break;
        }
    }

    /**
     * A hot keyword or history tag was tapped: it goes into the search box and is searched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickTagEvent(BDJClickTagEvent event) {
        if (event == null || TextUtils.isEmpty(event.tag)) {
            return;
        }
        // Setting the text runs the watcher, so the clear button shows; the cursor then moves to
        // the end, so typing appends.
        et_search.setText(event.tag);
        et_search.setSelection(et_search.getText().length());
        search();
    }

    /**
     * Searches for the trimmed text of the search box; an empty box only shows a hint.
     */
    private void search() {
        // Trimming makes a box of only spaces count as empty, and "cat " is searched as "cat".
        String keyword = currentKeyword();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showShort("请输入搜索内容");
            return;
        }
        hideKeyboard();
        saveHistory(keyword);
        EventBus.getDefault().post(new BDJSearchEvent(keyword));
    }

    private String currentKeyword() {
        return et_search.getText() == null ? "" : et_search.getText().toString().trim();
    }

    /**
     * Puts the keyword first in the stored history, without duplicates, keeping the newest
     * MAX_HISTORY keywords.
     */
    private void saveHistory(String keyword) {
        SPSynClient client = new SPSynClient();
        // A copy is edited and then saved whole. Example: history [b, a, c] with keyword a becomes
        // [a, b, c]; with 10 stored keywords and a new one, the last, oldest entry is dropped.
        List<String> history = new ArrayList<>(client.getList(HotSearchAdapter.HISTORY_KEY, String.class));
        history.remove(keyword);
        history.add(0, keyword);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        client.saveList(HotSearchAdapter.HISTORY_KEY, history);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        }
        et_search.clearFocus();
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the screen closes.
        hideKeyboard();
        super.onBackPressed();
    }

    /**
     * getItem returns the fragment instance built in setupTabs instead of creating one.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {
        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return ListUtils.size(fragments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the titles gets an empty title instead of an exception.
            return position < ListUtils.size(titles) ? titles.get(position) : "";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
