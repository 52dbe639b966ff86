/*
 * Searches chapters by text and lists the matches; tapping a name opens MindMapActivity with that
 * chapter's chapterId and id. Queries reach the presenter from three places: the search button,
 * the keyboard search action and every text change. Results come back through
 * searchView.onSuccess, which refills the list the adapter reads in place. The other view
 * callbacks do nothing.
 */
package com.dorridor.primaryzsd.app.course.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.SearchChapter;
import com.dorridor.primaryzsd.app.course.p.SearchPresenter;
import com.dorridor.primaryzsd.app.course.v.SearchView;
import com.dorridor.primaryzsd.lib.mvp.MVPBaseActivity;
import com.dorridor.primaryzsd.lib.util.ToastUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends MVPBaseActivity<SearchPresenter> {

    private EditText etSearch;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list, so results must be copied into it rather than assigned as
     * a new list, or notifyDataSetChanged would show stale data.
     */
    private List<SearchChapter> listData = new ArrayList<>();
    private CommonAdapter<SearchChapter> commonAdapter;
    private ImageView ivBack;
    private TextView tvSearch;


    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        recyclerView = (RecyclerView) findViewById(R.id.recylcler);
        ivBack = (ImageView) findViewById(R.id.search_result_iv_back);
        setOnClickSolveShake(ivBack, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast; no query is sent.
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    getPresenter().loadData(etSearch.getText().toString());
                } else {
                    ToastUtil.showShortToast("请输入搜索内容");
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; empty text returns true to consume the event,
                // while a sent query falls through to false so the editor's default handling also
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = etSearch.getText().toString();
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.showShortToast("请输入搜索内容");
                        return true;
                    }
                    getPresenter().loadData(etSearch.getText().toString());
                }
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        listData.clear();
        // convert binds one row: it shows the chapter name and sets a click handler that captures
        // that row's SearchChapter.
        commonAdapter = new CommonAdapter<SearchChapter>(this, R.layout.item_search, listData) {
            @Override
            protected void convert(ViewHolder holder, final SearchChapter searchChapter, int position) {
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setText(searchChapter.getName());
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Both ids are passed as longs under "chapterId" and "id" for
                        // MindMapActivity to read.
                        bundle.putLong("chapterId", searchChapter.getChapterId());
                        bundle.putLong("id", searchChapter.getId());
                        startActivity(MindMapActivity.class, bundle);
                    }
                });
            }
        };
        recyclerView.setAdapter(commonAdapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including one that empties the field, so unlike the
                // button path an empty string can be sent as a query.
                getPresenter().loadData(s.toString());
            }
        });

    }

    SearchView searchView = new SearchView() {
        @Override
        public void onSuccess(List<SearchChapter> chapters) {
            // The list is cleared first, so a null or empty result leaves the screen empty and any
            // non-empty result replaces the old matches.
            listData.clear();
            if (chapters != null && chapters.size() != 0) {
                listData.addAll(chapters);
                commonAdapter.notifyDataSetChanged();
            } else {
                listData.clear();
                commonAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void showLoading() {

        }

        @Override
        public void hideLoading() {

        }

        @Override
        public void onFaild() {

        }

        @Override
        public void noNetWork() {

        }

        @Override
        public void disLoading() {

        }

        @Override
        public void netWork() {

        }
    };

    /**
     * Nothing loads on start; the list stays empty until the user types or searches.
     */
    @Override
    protected void loadDataWithP() {
    }

    @NonNull
    @Override
    public SearchPresenter createPresenter() {
        // The presenter is created with searchView, the object through which search results reach
        // this activity.
        return new SearchPresenter(searchView);
    }
}
