/*
 * Shows a paged list of transaction records for one record type, which newInstance stores in the
 * fragment's arguments. An optional date range can be picked in a calendar dialog. The first time
 * the fragment becomes visible, and on every pull-to-refresh, page 1 is loaded; load-more requests
 * the next page. getData, the refresh and load-more callbacks and the calendar confirm all share
 * pageIndex, startTime and endTime. Once a range is confirmed, every later request uses the range
 * search instead of the plain listing.
 */
package com.obbero.todaynews.minepage.view.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.cytetec.library.eventbus.EventCenter;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.live.util.TimeUtils;
import com.obbero.todaynews.minepage.view.adapter.TransactionRecordAdapter;
import com.obbero.todaynews.send.UserController;
import com.obbero.todaynews.send.dialog.CalendarDialog;
import com.obbero.todaynews.util.LoadDataUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import todaynews.iseeyou.com.retrofitlib.model.minebean.TransactionRecordBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

public class TransactionRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, CalendarDialog.ConfirmClick, CalendarDialog.OnDateSelectedListener {

	/**
	 * This is the 1-based page to request next. A refresh resets it to 1, and each successful
	 * response increments it. A failure leaves it unchanged, so a retry asks for the same page
	 * again.
	 */
	private int pageIndex;
	private TransactionRecordAdapter adapter;
	private List<TransactionRecordBean> mDatas;
	private CalendarDialog calendarDialog;
	/**
	 * Holds the days picked in the calendar, in the order they were tapped, with at most two
	 * entries.
	 */
	private List<Date> mDates;
	/**
	 * This stays empty until a range is confirmed, and getData uses that to choose between the two
	 * endpoints. Both bounds use the yyyy-MM-dd form.
	 */
	private String startTime;
	private String endTime;
	@BindView(R.id.swipeRefresh)
	SwipeRefreshLayout swipeRefresh;
	@BindView(R.id.tv_time)
	TextView tvTime;
	@BindView(R.id.rv_list)
	RecyclerView rvList;
	private static final String TYPE = "type";
	private int type;

	public static TransactionRecordFragment newInstance(int type) {
		TransactionRecordFragment fragment = new TransactionRecordFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TYPE, type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initViewsAndEvents() {
		// If the argument is missing, as happens when the fragment is not built by newInstance,
		// the type falls back to 0.
		type = getArguments().getInt(TYPE, 0);
		swipeRefresh.setColorSchemeResources(R.color.main_color);
		swipeRefresh.setOnRefreshListener(this);
		mDatas = new ArrayList<>();
		mDates = new ArrayList<>();
		adapter = new TransactionRecordAdapter(R.layout.rv_item_transaction_record, mDatas, type);
		adapter.setOnLoadMoreListener(this, rvList);
		rvList.setLayoutManager(new LinearLayoutManager(mContext));
		rvList.setAdapter(adapter);
		// The label starts at today's date, but no filter is applied until a range is confirmed.
		tvTime.setText(formatDate(Calendar.getInstance().getTime()));
	}

	private String formatDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return format.format(date);
	}

	@Override
	protected View getLoadingTargetView() {
		return null;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_transaction_record;
	}

	@Override
	protected void onEventComming(EventCenter eventCenter) {

	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@OnClick(R.id.tv_time)
	public void onClick(View view) {
		// The dialog is created only once and then reused, with this fragment acting as both its
		// confirm listener and its date listener.
		if (calendarDialog == null) {
			calendarDialog = new CalendarDialog(mContext, this, this);
		}
		calendarDialog.setSelectMode(2);
		calendarDialog.show();
	}

	@Override
	public void onDateSelected(Date date, boolean selected) {
		// When a day is deselected, the first stored date on the same calendar day is removed. If
		// no stored date matches, the list stays as it is.
		if (!selected) {
			for (Date mDate : mDates) {
			}
			Iterator<Date> iterator = mDates.iterator();
			while (iterator.hasNext()) {
				Date next = iterator.next();
				if (TimeUtils.isSameDay(date, next)) {
					iterator.remove();
					return;
				}
			}
			return;
		}
		// A third pick starts a new range. For example, with A and B selected, picking C clears
		// the list and the dialog's selection and reselects C, leaving only C.
		if (mDates.size() >= 2) {
			mDates.clear();
			calendarDialog.clearSelection();
			calendarDialog.setSelectedDate(date);
		}
		mDates.add(date);
	}

	/**
	 * isShowDialog decides whether the blocking loading indicator is shown. isRefresh restarts
	 * paging at page 1.
	 */
	private void getData(final boolean isShowDialog, boolean isRefresh) {
		if (isRefresh) {
			pageIndex = 1;
		}
		if (StringUtils.isEmpty(startTime)) {
			// Both calls request 15 items per page. The plain listing sends the numeric user id
			// and the record type, while the range search sends the user id as text and no type.
			addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).moneyDetail(UserController.getCurrentUserInfo().getUserId(), pageIndex, 15, type), new RxSubscriber<List<TransactionRecordBean>>(mContext) {
				@Override
				public void onStart() {
					super.onStart();
					if (isShowDialog) {
						showL();
					}
				}

				@Override
				protected void _onNext(List<TransactionRecordBean> list) {
					hideL();
					// Page 1 replaces the list through refreshComplete; any later page is appended
					// through loadmoreComplete.
					if (pageIndex == 1) {
						mDatas = list;
						LoadDataUtil.refreshComplete(adapter, mDatas, swipeRefresh);
					} else {
						LoadDataUtil.loadmoreComplete(adapter, list, swipeRefresh);
					}
					pageIndex++;
				}

				@Override
				protected void _onError(String message) {
					// A failure stops the swipe spinner and marks load-more as failed, so the list
					// footer can offer a retry.
					hideL();
					swipeRefresh.setRefreshing(false);
					adapter.loadMoreFail();
				}
			}));
		} else {
			addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext).seachMoneyDetail(String.valueOf(UserController.getCurrentUserInfo().getUserId()), startTime, endTime, pageIndex, 15), new RxSubscriber<List<TransactionRecordBean>>(mContext) {
				@Override
				public void onStart() {
					super.onStart();
					if (isShowDialog) {
						showL();
					}
				}

				@Override
				protected void _onNext(List<TransactionRecordBean> list) {
					hideL();
					if (pageIndex == 1) {
						mDatas = list;
						LoadDataUtil.refreshComplete(adapter, mDatas, swipeRefresh);
					} else {
						LoadDataUtil.loadmoreComplete(adapter, list, swipeRefresh);
					}
					pageIndex++;
				}

				@Override
				protected void _onError(String message) {
					hideL();
					swipeRefresh.setRefreshing(false);
					adapter.loadMoreFail();
				}
			}));
		}
	}

	@Override
	protected void onFirstUserVisible() {
		getData(true, true);
	}

	@Override
	protected void onUserVisible() {

	}

	@Override
	protected void onUserInvisible() {

	}

	@Override
	public void onRefresh() {
		// No loading dialog is shown here, because the swipe spinner already shows progress.
		getData(false, true);
	}

	@Override
	public void onLoadMoreRequested() {
		getData(false, false);
	}


	@Override
	public void OnConfirmClilck() {
		// Confirm needs exactly two picked days; with zero or one picked, the dialog stays open
		// and a hint is shown.
		if (mDates.size() != 2) {
			tip("请选择开始时间和结束时间");
		} else {
			calendarDialog.dismiss();
			Date dateOne = mDates.get(0);
			Date dateTwo = mDates.get(1);
			// The bounds are ordered by time, not by the order they were tapped: if the later day
			// was picked first, it becomes endTime and the earlier day becomes startTime.
			if (dateOne.getTime() > dateTwo.getTime()) {
				startTime = formatDate(dateTwo);
				endTime = formatDate(dateOne);
			} else {
				startTime = formatDate(dateOne);
				endTime = formatDate(dateTwo);
			}
			tvTime.setText(getString(R.string.time_text, startTime, endTime));
			// A new range always reloads from page 1 and shows the loading dialog.
			getData(true, true);
		}
	}
}
