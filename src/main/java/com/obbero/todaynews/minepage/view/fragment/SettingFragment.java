/*
 * Runs the settings screen of the "mine" section. It sets the title, finds its rows in the host
 * activity's view tree and sends each click through one switch. The "clear cache" row asks for
 * confirmation and then empties the Glide caches. The "about" and "cooperation" rows fetch a
 * dictionary entry and open its value in WebViewDetial. Logout clears the stored login, posts a
 * logout event and returns to the home activity. There is no presenter and no incoming event
 * handling.
 */
package com.obbero.todaynews.minepage.view.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.HomaPageActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.homepage.activity.WebViewDetial;
import com.obbero.todaynews.live.Constants;
import com.obbero.todaynews.live.util.DialogUtils;
import com.obbero.todaynews.live.util.GlideCacheUtil;
import com.obbero.todaynews.live.util.GlideUtils;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.minepage.view.activity.FeedBackActivity;
import com.obbero.todaynews.minepage.view.activity.SystemMessageActivity;
import com.obbero.todaynews.minepage.widgets.CustomDialogForJRSJ;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.util.CommonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import todaynews.iseeyou.com.commonlib.base.BaseMvpFragment;
import todaynews.iseeyou.com.commonlib.base.BasePresenter;
import todaynews.iseeyou.com.retrofitlib.model.QuerySysDictBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class SettingFragment extends BaseMvpFragment implements View.OnClickListener {

	private LinearLayout llClearSp;
	private LinearLayout llFeedBack;
	private LinearLayout llAboutUs;
	private TextView tvVersionCode;
	private TextView tvCache;
	private Button btnExit;
	private CustomDialogForJRSJ mCustomDialog;

	@Override
	protected void initViewsAndEvents() {
		super.initViewsAndEvents();
		initTitle(true, true, false, false, false, R.drawable.login_left, "设置", -1, null, null);
		// initView must run before initEvent, because initEvent calls setOnClickListener on the
		// fields that initView fills; in the other order those fields are still null.
		registerBack();
		initView();
		initEvent();
	}

	private void initEvent() {
		llClearSp.setOnClickListener(this);
		llFeedBack.setOnClickListener(this);
		llAboutUs.setOnClickListener(this);
		btnExit.setOnClickListener(this);
	}

	private void initView() {
		// The lookups go through getActivity(), not the fragment's own root view, so they find
		// these views only once this fragment's layout is attached to the activity.
		llClearSp = getActivity().findViewById(R.id.ll_clear_sp);
		llFeedBack = getActivity().findViewById(R.id.ll_feed_back);
		llAboutUs = getActivity().findViewById(R.id.ll_about_us);
		tvVersionCode = getActivity().findViewById(R.id.tv_version_code);
		tvCache = getActivity().findViewById(R.id.tv_cache);
		btnExit = getActivity().findViewById(R.id.exit);
		tvVersionCode.setText(getString(R.string.version_name, CommonUtil.getAppVersionName(mContext)));
		// The label shows whatever size string GlideCacheUtil reports now; after a clear it is
		// overwritten with a fixed zero value, not measured again.
		tvCache.setText(GlideCacheUtil.getInstance().getCacheSize(mContext));
	}

	@Override
	protected BasePresenter registrPresenter() {
		return null;
	}

	@Override
	protected void onFirstUserVisible() {

	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_setting;
	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {

	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@OnClick({R.id.tv_system_message, R.id.tv_platform_cooperation, R.id.exit})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_clear_sp://清除缓存
				showCustomDialog();
				break;
			case R.id.tv_system_message://系统消息
				readyGo(SystemMessageActivity.class);
				break;
			case R.id.ll_feed_back://意见反馈
				readyGo(FeedBackActivity.class);
				break;
			case R.id.ll_about_us://关于我们
				getDetail(0);
				break;
			case R.id.tv_platform_cooperation://平台合作
				getCooperation();
				break;
			case R.id.exit://退出
				showExitDialog();
				break;
		}
	}

	/**
	 * @param type 0 关于我们 1 合作内容
	 */
	private void getDetail(final int type) {
		// A type of 0 queries the dictionary key "cooper2", and any other value queries
		// "cooperation"; the title chosen in _onNext follows the same split.
		String cooperation = type == 0 ? "cooper2" : "cooperation";
		// Every request is registered with addSubscribe. The loading indicator is shown in onStart
		// and hidden in both _onNext and _onError, so a failed call still clears it.
		addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).querySysDict(cooperation, UIUtils.signStr("querySysDict")), new RxSubscriber<List<QuerySysDictBean>>(mContext) {

			@Override
			public void onStart() {
				showL();
			}

			@Override
			protected void _onNext(List<QuerySysDictBean> querySysDictBean) {
				hideL();
				// A null or empty result opens nothing. Otherwise only the first entry's value
				// goes to the web view, and any further entries are ignored.
				if (querySysDictBean != null && querySysDictBean.size() > 0) {
					String title;
					if (type == 0) {
						title = "关于我们";
					} else {
						title = "合作";
					}
					WebViewDetial.startActivity(mContext, querySysDictBean.get(0).getValue(), title);
				}

			}

			@Override
			protected void _onError(String message) {
				hideL();
			}
		}));
	}

	private void getCooperation() {
		// Unlike getDetail, this query sends the current user's city code rather than a signUtil
		// signature, so the cooperation content can differ by city.
		addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).querySysByCity("cooperation", UserController.getCurrentUserInfo().getCityCode()), new RxSubscriber<List<QuerySysDictBean>>(mContext) {

			@Override
			public void onStart() {
				showL();
			}

			@Override
			protected void _onNext(List<QuerySysDictBean> querySysDictBean) {
				hideL();
				if (querySysDictBean != null && querySysDictBean.size() > 0) {
					WebViewDetial.startActivity(mContext, querySysDictBean.get(0).getValue(), "合作");
				}

			}

			@Override
			protected void _onError(String message) {
				hideL();
			}
		}));
	}

	private void showCustomDialog() {
		// A dialog that is still showing is dismissed before mCustomDialog is replaced, so the
		// field never loses its reference to a visible dialog.
		if (mCustomDialog != null && mCustomDialog.isShowing()) {
			mCustomDialog.dismiss();
		}
		mCustomDialog = new CustomDialogForJRSJ(mContext, "提示", "确定清除，清除后将不再恢复", "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
				// Both GlideUtils calls run before the label is reset, so the reported "0.00KB"
				// follows the clearing.
				GlideUtils.clearAllCache(mContext);//清除缓存
				GlideUtils.clearCacheMemory(mContext);
				tvCache.setText("0.00KB");
				tip("清除完成");
			}
		}, "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomDialog.dismiss();
			}
		});
		mCustomDialog.show();
	}

	/**
	 * 退出登录
	 */
	private void showExitDialog() {
		// On confirm, the login data is cleared before EVENT_LOGIN_OUT is posted on the default
		// EventBus, so listeners see a logged-out user; then the home activity opens. Cancelling
		// does nothing here.
		DialogUtils.showDialog(mContext, "提示", "确认要退出登录么？", new DialogUtils.OnClickListener() {
			@Override
			public void onPositive() {
				UserController.clearLoginInfo();
				EventBus.getDefault().post(new EventCenter<String>(Constants.EVENT_LOGIN_OUT));
				readyGo(HomaPageActivity.class);
			}

			@Override
			public void onNegative() {

			}
		});
	}
}
