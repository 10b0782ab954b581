package com.obbero.todaynews.homepage.cannelmanger;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.cytetec.library.base.BaseAppCompatActivity;
import com.github.cytetec.library.eventbus.EventCenter;
import com.github.cytetec.library.netstatus.NetUtils;
import com.obbero.todaynews.R;
import com.obbero.todaynews.live.util.UIUtils;
import com.obbero.todaynews.send.UserController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.HomeChannelBean;
import todaynews.iseeyou.com.retrofitlib.model.homepagebean.QueryChannelManageBean;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;
import todaynews.iseeyou.com.retrofitlib.rx.RxManager;
import todaynews.iseeyou.com.retrofitlib.rx.RxSubscriber;

/**
 * 频道管理 of the national home tab: my channels (channel/homeChannel, type 1) on top, the rest of
 * channel/queryChannelManage below. A tap moves a channel between the two, a long press drags my
 * channels into order; 完成 saves them (channel/addMyChannel) and returns RESULT_OK, on which the
 * home tab reloads its tabs.
 */
public class PindaoManger extends BaseActivity {

    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.mine_recycleView)
    RecyclerView mineRecycleView;
    @BindView(R.id.other_recycleView)
    RecyclerView otherRecycleView;
    private MineChannelAdapter mineAdapter;
    private ChannelAdapter otherAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pindao_manger;
    }

    @Override
    protected void initViewsAndEvents() {
        initTitle(true, true, false, false, true, R.drawable.login_left, "频道管理", -1, null, "完成");
        registBack();
        mineAdapter = new MineChannelAdapter();
        otherAdapter = new ChannelAdapter();
        initList(mineRecycleView, mineAdapter);
        initList(otherRecycleView, otherAdapter);
        mineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                moveChannel(mineAdapter, otherAdapter, position);
            }
        });
        otherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                moveChannel(otherAdapter, mineAdapter, position);
            }
        });
        new ItemTouchHelper(new DragCallback(mineAdapter)).attachToRecyclerView(mineRecycleView);
        getMyChannels();
    }

    private void initList(RecyclerView recyclerView, ChannelAdapter adapter) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void moveChannel(ChannelAdapter from, ChannelAdapter to, int position) {
        HomeChannelBean bean = from.getData().get(position);
        from.remove(position);
        to.addData(Collections.singletonList(bean));
    }

    /**
     * My channels first, then all channels; those not mine are the "other" list.
     */
    private void getMyChannels() {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext)
                        .homeChannel("1", UserController.getCurrentUserInfo().getUserId(), "1", UIUtils.signStr("homeChannel")),
                new RxSubscriber<List<HomeChannelBean>>(mContext) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(List<HomeChannelBean> list) {
                        getAllChannels(list == null ? new ArrayList<HomeChannelBean>() : list);
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                        tip(message);
                    }
                }));
    }

    private void getAllChannels(final List<HomeChannelBean> mine) {
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext)
                        .queryChannelManage("1", UserController.getCurrentUserInfo().getUserId(), UIUtils.signStr("queryChannelManage")),
                new RxSubscriber<List<QueryChannelManageBean>>(mContext) {
                    @Override
                    protected void _onNext(List<QueryChannelManageBean> all) {
                        hideL();
                        List<HomeChannelBean> other = new ArrayList<>();
                        if (all != null) {
                            for (QueryChannelManageBean bean : all) {
                                if (indexOf(mine, bean.getChannelId()) < 0) {
                                    other.add(bean);
                                }
                            }
                        }
                        mineAdapter.setNewData(new ArrayList<>(mine));
                        otherAdapter.setNewData(other);
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                        tip(message);
                    }
                }));
    }

    private static int indexOf(List<HomeChannelBean> list, int channelId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChannelId() == channelId) {
                return i;
            }
        }
        return -1;
    }

    @OnClick(R.id.right_tv)
    public void onClick(View view) {
        List<HomeChannelBean> mine = mineAdapter.getData();
        if (mine.isEmpty()) {
            tip("请至少保留一个频道");
            return;
        }
        // Ids in display order, comma separated in the one field.
        StringBuilder ids = new StringBuilder();
        for (HomeChannelBean bean : mine) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(bean.getChannelId());
        }
        addSubscribe(RxManager.getInstance().doSubscribe1(RetrofitHelper.getInstance().create(mContext)
                        .addMyChannel("1", UserController.getCurrentUserInfo().getUserId(), ids.toString(), UIUtils.signStr("addMyChannel")),
                new RxSubscriber<String>(mContext) {
                    @Override
                    public void onStart() {
                        showL();
                    }

                    @Override
                    protected void _onNext(String s) {
                        hideL();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void _onError(String message) {
                        hideL();
                        tip(message);
                    }
                }));
    }

    private static class ChannelAdapter extends BaseQuickAdapter<HomeChannelBean, BaseViewHolder> {
        ChannelAdapter() {
            super(R.layout.item_pindao_channel, new ArrayList<HomeChannelBean>());
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeChannelBean item) {
            helper.setText(R.id.tv_channel, item.getChannelTitle());
        }
    }

    /**
     * My channels: a drag moves the channel, a dismissed one goes to the other list.
     */
    private class MineChannelAdapter extends ChannelAdapter implements ItemTouchHelperAdapter {

        @Override
        public void onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int from = srcHolder.getAdapterPosition();
            int to = targetHolder.getAdapterPosition();
            getData().add(to, getData().remove(from));
            notifyItemMoved(from, to);
        }

        @Override
        public void onItemDissmiss(RecyclerView.ViewHolder viewHolder) {
            moveChannel(this, otherAdapter, viewHolder.getAdapterPosition());
        }

        @Override
        public void onItemSelect(RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setAlpha(0.6f);
        }

        @Override
        public void onItemClear(RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setAlpha(1f);
        }
    }

    /**
     * Long-press drag in any direction of the grid; no swipe.
     */
    private static class DragCallback extends ItemTouchHelper.Callback {
        private final ItemTouchHelperAdapter adapter;

        DragCallback(ItemTouchHelperAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            adapter.onItemMove(viewHolder, target);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            adapter.onItemDissmiss(viewHolder);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                adapter.onItemSelect(viewHolder);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            adapter.onItemClear(viewHolder);
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected boolean isApplyKitKatTranslucency() {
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
