/*
 * A search screen that shows server hot terms and locally stored history in two-column grids and
 * opens a results screen from the input box. Each non-empty keyword reaching search is stored
 * through HistorySearchSQ and moved to the front of the history grid. Text typed or filled in from
 * a grid item goes through a 500 ms debounced listener, which calls search and then opens
 * SearchBusinessActivity when started from a circle, otherwise SearchResultActivity.
 * initViewsAndEvents creates historyDB and runs initHistory before anything can call search,
 * because search needs both historyDB and searchHistoryAdapter.
 */
package com.obbero.todaynews.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.DensityUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.adapter.SearchHistoryAdapter;
import com.obbero.todaynews.homepage.adapter.SearchHotAdapter;
import com.obbero.todaynews.homepage.customView.SpacingDecoration;
import com.obbero.todaynews.homepage.sqlite.HistorySearchSQ;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class SearchActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Extra keys read in getBundleExtras; cityCode is only passed on when isFromCircle is true.
     */
    public static final String CITYCODE = "cityCode";
    public static final String IS_FROM_CIRCLE = "is_from_circle";
    @BindView(R.id.et_sousuo)
    EditText etSousuo;
    @BindView(R.id.search_hot)
    RecyclerView searchHot;
    @BindView(R.id.search_history)
    RecyclerView searchHistory;
    @BindView(R.id.iv_chacha)
    ImageView ivChacha;
    private ArrayList<String> datahot;
    private SearchHistoryAdapter searchHistoryAdapter;
    private HistorySearchSQ historyDB;
    private List<String> historyList;
    /**
     * falg and type are taken from the extras and forwarded unchanged to SearchResultActivity.
     */
    private int falg;
    private int type;
    private boolean isFromCircle;
    private String cityCode;

    @Override
    @OnClick({R.id.iv_chacha, R.id.tv_cancel})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_chacha:
                // Clearing the box also fires the debounced listener, but the empty text is
                // skipped there, and the TextWatcher hides this icon.
                etSousuo.setText(null);
                break;
            case R.id.kaishisearch:
                String keyword = etSousuo.getText().toString().trim();
                if (StringUtils.isEmpty(keyword)) {
                    tip("请输入搜索内容");
                } else {
                    Intent intent = new Intent(this, SearchResultActivity.class);
                    intent.putExtra("sou", keyword);
                    intent.putExtra("falg", falg);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    search(keyword);
                }
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Defaults apply when a key is absent: falg 0, type 0x01, isFromCircle false, and cityCode
        // null.
        falg = extras.getInt("falg",0);
        type = extras.getInt("type", 0x01);
        isFromCircle = extras.getBoolean(IS_FROM_CIRCLE, false);
        cityCode = extras.getString(CITYCODE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

        historyDB = new HistorySearchSQ(this);
        initHot();
        initHistory();
        initsou();

        // skip(1) drops the first value, which RxBinding emits for the current text on subscribe.
        // debounce waits 500 ms after the last change, so typing "abc" quickly gives one emission
        // of "abc". debounce delivers on a background scheduler, so observeOn(mainThread) is
        // needed before touching views or starting activities.
        RxTextView.textChanges(etSousuo).skip(1).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxSubscriber<CharSequence>(this) {
            @Override
            protected void _onNext(CharSequence charSequence) {
                String content = charSequence.toString().trim();
                // Whitespace-only input trims to empty and is ignored, so clearing the box never
                // opens a results screen.
                if (!StringUtils.isEmpty(content)) {
                    search(content);
                    Bundle bundle = new Bundle();
                    if (isFromCircle) {
                        bundle.putString("content",content);
                        bundle.putString("cityCode",cityCode);
                        readyGo(SearchBusinessActivity.class,bundle);
                    }else {
                        bundle.putString("sou",content);
                        bundle.putInt("falg",falg);
                        bundle.putInt("type",type);
                        readyGo(SearchResultActivity.class,bundle);
                    }
                }
            }

            @Override
            protected void _onError(String message) {

            }
        });
    }

    private void initsou() {
        etSousuo.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The clear icon is shown only while the box holds text; this runs on
                        // every edit, including setText calls from code.
                        if (etSousuo.getText().toString().equals("")) {
                            ivChacha.setVisibility(View.GONE);
                        } else {
                            ivChacha.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
    }

    private void initHistory() {
        historyList = new ArrayList<>();
        // Falls back to the empty list when queryData returns null or nothing, so the adapter is
        // never given null.
        if (historyDB.queryData("") != null && historyDB.queryData("").size() > 0) {
            historyList = historyDB.queryData("");
        }
        searchHistory.setLayoutManager(new GridLayoutManager(this, 2));
        searchHistoryAdapter = new SearchHistoryAdapter(this, historyList);
        // Item spacing of 9 dp and 18 dp converted to pixels for the screen density; initHot uses
        // the same values.
        searchHistory.addItemDecoration(new SpacingDecoration(DensityUtils.dip2px(this, 9), DensityUtils.dip2px(this, 18), false));
        searchHistory.setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.ItemViewSetOnclick(new SearchHistoryAdapter.ItenViewInterface() {
            @Override
            public void onclick(View view, int position) {
                switch (view.getId()) {

                    case R.id.history_delete://删除选中的数据
                        // The DB row is removed by value and the list entry by position, so both
                        // must refer to the same position in historyList.
                        historyDB.deletehistoryData(historyList.get(position));
                        historyList.remove(position);
                        searchHistoryAdapter.notifyItemRemoved(position);
                        // Rebinds the items after the removed one so their positions stay right;
                        // for example, deleting position 1 from five items leaves four and rebinds
                        // positions 1 to 3.
                        searchHistoryAdapter.notifyItemRangeChanged(position, historyList.size() - position);
                        break;
                }
            }
        });

        searchHistoryAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView tvHistory = view.findViewById(R.id.tv_searchsiatory);
                String history = tvHistory.getText().toString();
                // Filling the box triggers the debounced listener, which records the term and
                // opens the results screen.
                etSousuo.setText(history.toCharArray(), 0, history.length());
            }
        });
    }

    //搜索数据
    private void search(String keyword) {
        // Guards against null and empty keywords, so no blank entry is stored or shown.
        if (keyword == null || keyword.equals("")) {
            return;
        }
        historyDB.insertData(keyword);
        // Keeps a single copy at the front: with [a, b, c], searching "b" gives [b, a, c], and a
        // new "d" gives [d, b, a, c].
        if (searchHistoryAdapter.getDatas().contains(keyword)) {
            searchHistoryAdapter.getDatas().remove(keyword);
            searchHistoryAdapter.getDatas().add(0, keyword);
        } else {
            searchHistoryAdapter.getDatas().add(0, keyword);
        }

        searchHistoryAdapter.notifyDataSetChanged();
    }

    private void initHot() {
        datahot = new ArrayList<>();
        addSubscribe(RxManager.getInstance().doSubscribe1(
                RetrofitHelper.getInstance().create(this).
                        queryHotSearch("1", UIUtils.signStr("queryHotSearch")),
                new RxSubscriber<List<String>>(this) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(List<String> hotSearches) {
                        hideL();
                        // Copies the server list into datahot, which the click listener below
                        // indexes by adapter position.
                        for (int i = 0; i < hotSearches.size(); i++) {
                            datahot.add(hotSearches.get(i));
                        }
                        // Layout manager and decoration are added here only after a successful
                        // response, so a failed request leaves the hot grid empty.
                        searchHot.setLayoutManager(new GridLayoutManager(mContext, 2));
                        SearchHotAdapter searchHotAdapter = new SearchHotAdapter(SearchActivity.this, datahot);

                        searchHot.addItemDecoration(new SpacingDecoration(DensityUtils.dip2px(mContext, 9), DensityUtils.dip2px(mContext, 18), false));
                        searchHot.setAdapter(searchHotAdapter);
                        searchHotAdapter.setOnItemClickListener(new SearchHotAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {

                                String searchhot = datahot.get(position);
                                etSousuo.setText(searchhot.toCharArray(), 0, searchhot.length());
                                // Records the term at once; the setText above also reaches the
                                // debounced listener, which calls search again with the same
                                // keyword and opens the results screen. The front-move in search
                                // keeps only one copy in the list.
                                search(searchhot);
                            }
                        });
                    }

                    @Override
                    protected void _onError(String message) {
                        // Only hides the loading indicator; history and typed search still work
                        // without hot terms.
                        hideL();
                    }
                }

        ));
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

}
