/*
 * Shows search results for a keyword split across the home channels, with one tab and one list
 * page per channel. The keyword, a type value and a flag arrive as extras. The channel list is
 * fetched from the server, its titles are adjusted for the tab bar, and one
 * SearchResultListFragment is built per channel with the keyword, type and channel id. Typing
 * keeps the keyword field in step with the box. The search button fetches the channels again,
 * which rebuilds every tab with the current keyword.
 */
package com.obbero.todaynews.homepage.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.BaseActivity;
import com.base.BaseFragment;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.github.cytetec.library.utils.ToastUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.fragment.SearchResultListFragment;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;

import java.util.ArrayList;
import java.util.List;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.HomeChannelBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_shuru)
    EditText etShuru;
    @BindView(R.id.iv_chacha)
    ImageView ivChacha;
    @BindView(R.id.kaishisearch)
    TextView kaishisearch;
    /**
     * Keyword passed to every fragment. It is updated after each edit of the box and is not
     * trimmed.
     */
    private String sou;
    @BindView(R.id.tab_channel)
    ColorTrackTabLayout tabChannel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    /**
     * Channels from the last response, aligned by index with title, so tab i maps to channel i.
     */
    private List<HomeChannelBean> Channelbean;
    private ArrayList<String> title;

    /**
     * Passed unchanged to each result fragment; defaults to 1 when the extra is absent.
     */
    private int type;

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The keyword extra must be present, because initViewsAndEvents reads its length.
        sou = extras.getString("sou");
        falg = extras.getInt("falg", 0);
        type = extras.getInt("type", 1);
    }

    private int falg;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_searchresult;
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
        // The text is set before initsou adds the watcher, so it does not trigger the watcher.
        // That is why the clear icon is shown by hand on the next line.
        etShuru.setText(sou.toCharArray(), 0, sou.length());
        ivChacha.setVisibility(View.VISIBLE);
        initChannel();
        initListener();
        initsou();
    }

    /**
     * 初始化   频道
     */
    private void initChannel() {


        // Sends a null user id when no user is signed in, otherwise the id as a string, along with
        // a signature built for this request name.
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().
                create(this).homeChannel("1",
                UIUtils.isUserNull() ? null : UserController.getCurrentUserInfo().getUserId() + "", "1", UIUtils.signStr("homeChannel")),
                new RxSubscriber<List<HomeChannelBean>>(this) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(List<HomeChannelBean> homeChannelBean) {
                        hideL();
                        // Tabs are built only after a successful response; on error the pager
                        // keeps whatever it held before.
                        initCan(homeChannelBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                    }
                }
                ));

    }

    /**
     * Maps channel titles to tab labels. The 推荐 channel is shown as 全部, the 城市频道 channel gets an
     * empty label, and every other title is kept as it is. Example: 推荐, 城市频道, X become 全部, an
     * empty label, X. The label list keeps the same length and order as the channel list, which
     * initTablayout relies on.
     */
    private void initCan(List<HomeChannelBean> homeChannelBean) {
        Channelbean = homeChannelBean;
        //初始化标题列表
        title = new ArrayList<>();
        for (int i = 0; i < homeChannelBean.size(); i++) {
            String channelTitle = homeChannelBean.get(i).getChannelTitle();
            if (channelTitle.equals("推荐")) {
                title.add("全部");
            } else if (channelTitle.equals("城市频道")) {
                title.add("");
            } else {
                title.add(homeChannelBean.get(i).getChannelTitle());
            }
        }
        initTablayout();
    }

    /**
     * 初始化   viewpager
     */
    private void initTablayout() {
        // A new list on each call, so a repeated search replaces every fragment with ones that
        // hold the new keyword.
        final ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.clear();


        for (int i = 0; i < title.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("sou", sou);
            bundle.putInt("type", type);
            // Tab i gets the channel id at the same index, which relies on title and Channelbean
            // having equal length.
            bundle.putInt("channelId", Channelbean.get(i).getChannelId());
            fragments.add(SearchResultListFragment.newInstance(bundle));
        }
        // Keeps every page alive, so switching tabs does not rebuild the result fragments.
        vpContent.setOffscreenPageLimit(title.size());
        vpContent.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public BaseFragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title.get(position);
            }
        });
        // Tab labels come from getPageTitle, so the city channel's tab shows an empty label.
        tabChannel.setupWithViewPager(vpContent);
    }

    /**
     * 得到输入框中的搜索信息
     */
    private void initsou() {
        etShuru.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text; afterTextChanged
                // repeats the same check.
                if (etShuru.getText().toString().equals("")) {
                    ivChacha.setVisibility(View.GONE);
                } else {
                    ivChacha.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps sou in step with the box, so the next search button press uses the edited
                // text.
                sou = etShuru.getText().toString();
                if (etShuru.getText().toString().equals("")) {
                    ivChacha.setVisibility(View.GONE);
                } else {
                    ivChacha.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void initListener() {
        ivBack.setOnClickListener(this);
        kaishisearch.setOnClickListener(this);
        ivChacha.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                this.finish();

                break;
            case R.id.iv_chacha:

                // Emptying the box triggers the watcher, which hides the icon and empties sou.
                etShuru.setText(null);

                break;
            case R.id.kaishisearch:

                // Only an exactly empty box is rejected here; the text is not trimmed.
                if (etShuru.getText().toString().equals("")) {
                    ToastUtils.toast(mContext, "请输入搜索内容");
                    return;
                }
                // Fetches the channels again and rebuilds all tabs with the current sou.
                initChannel();
                break;
            default:
                break;
        }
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
