/*
 * Robolectric tests of the wallet screens against the test Backend: balance, withdrawal, binding
 * and choosing a bank card, transaction records, and the input checks of the withdrawal and
 * binding forms. Money comes from earnPrizes, which publishes one post and claims one share prize
 * per count. Cards are bound either through the screens with bindCard or straight through the API.
 * Screens that return a result are built separately, so the tests hand the result back themselves
 * with receiveResult, as chooseFirstCard does.
 */
package com.obbero.todaynews.minepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obbero.todaynews.Backend;
import com.obbero.todaynews.R;
import com.obbero.todaynews.calendar.CalendarDay;
import com.obbero.todaynews.minepage.view.activity.BankCardActivity;
import com.obbero.todaynews.minepage.view.activity.BindingBankActivity;
import com.obbero.todaynews.minepage.view.activity.MyWalletActivity;
import com.obbero.todaynews.minepage.view.activity.TransactionRecordActivity;
import com.obbero.todaynews.minepage.view.activity.WithdrawalsActivity;
import com.obbero.todaynews.send.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;

import todaynews.iseeyou.com.retrofitlib.api.Apis;
import todaynews.iseeyou.com.retrofitlib.net.RetrofitHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Wallet balance, withdrawal, bank card, transaction records. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * The user that setUp gets from Backend.login(). Prizes, cards and withdrawals all belong to
     * it.
     */
    private UserInfo user;

    @Before
    public void setUp() {
        Backend.server();
        user = Backend.login();
    }

    /** Funds the wallet the only way the server allows: a post of the user's, a share prize for it, claimed. */
    private void earnPrizes(int count) {
        Apis api = RetrofitHelper.getInstance().create(RuntimeEnvironment.getApplication());
        for (int i = 0; i < count; i++) {
            int rid = Backend.release(user, 6, "同城话题 " + i, "", "");
            // Each post yields one prize id from shareGetPrize, and getPrize claims it, which is
            // what raises the balance.
            String prize = api.shareGetPrize("1", user.getUserId(), String.valueOf(rid))
                    .toBlocking().first().getData().getPrize();
            api.getPrize("1", user.getUserId(), prize).toBlocking().first();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap past the double-click guards; idling after it lets butterknife's click debounce end. */
    private static void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity activity, int id) {
        return Backend.layout(activity.findViewById(id));
    }

    /** The text of the full-screen success toast. */
    private static String successTip() {
        // The success toast carries a custom view, so its text is read from that view's tv_tip and
        // not from getTextOfLatestToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tip)).getText().toString();
    }

    /** Binds a card through BankCardActivity's button and BindingBankActivity, returns the card screen. */
    private BankCardActivity bindCard(String holder, String number) {
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        Backend.idle();
        // The binding form is built from the intent this button started, so extras set by the card
        // screen reach it.
        tap(cards, R.id.btn_change);
        Intent intent = shadowOf(cards).getNextStartedActivity();
        BindingBankActivity bind = Robolectric.buildActivity(BindingBankActivity.class, intent).setup().get();
        type(bind, R.id.et_cardholder, holder);
        type(bind, R.id.et_card_number, number);
        tap(bind, R.id.btn_submit);
        // Lets the bind request finish before the card screen is looked at.
        Backend.idle();
        // Returns the first card screen, which j68 checks after its refresh event has reloaded it.
        return cards;
    }

    /** Opens the card list from the withdrawal screen, taps the first card and hands the choice back. */
    private static void chooseFirstCard(WithdrawalsActivity withdraw) {
        tap(withdraw, R.id.tv_bank_name);
        // Started for result, so the intent comes from the for-result queue. The same intent
        // identifies the request when the result is handed back.
        ShadowActivity.IntentForResult toCards = shadowOf(withdraw).getNextStartedActivityForResult();
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class, toCards.intent).setup().get();
        Backend.idle();
        // A row click sets the card screen's result code and intent. Robolectric does not deliver
        // them to the separately built withdrawal screen, hence receiveResult.
        list(cards, R.id.rv_card).getChildAt(0).performClick();
        shadowOf(withdraw).receiveResult(toCards.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
    }

    @Test
    public void j65_viewWalletBalance() {
        earnPrizes(2);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Backend.idle();
        // Two claimed prizes are expected to total 1.00. The balance text has two spaces after the
        // sign.
        assertEquals("¥  1.00", text(wallet, R.id.tv_money));
    }

    @Test
    public void j66_withdrawMoney() {
        earnPrizes(2);
        // Binds a card first so that chooseFirstCard finds a row to tap.
        bindCard("张三", "6222020200112233445");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Backend.idle();
        tap(wallet, R.id.tv_withdrawals);
        ShadowActivity.IntentForResult toWithdraw = shadowOf(wallet).getNextStartedActivityForResult();
        WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class, toWithdraw.intent).setup().get();
        // choose the card and take 0.30 of the 1.00
        chooseFirstCard(withdraw);
        // The label shows the number's first four digits (6222) and last four (3445) along with
        // the bank name.
        assertEquals(withdraw.getString(R.string.card_name_number_value, "6222", "3445", "中国工商银行"), text(withdraw, R.id.tv_bank_name));
        type(withdraw, R.id.et_money, "0.30");
        tap(withdraw, R.id.btn_withdraw);
        Backend.idle();
        assertEquals(wallet.getString(R.string.withdraw_success_tip), successTip());
        // Hands the withdrawal result to the wallet, which then shows 1.00 − 0.30 = 0.70 without
        // reloading.
        shadowOf(wallet).receiveResult(toWithdraw.intent, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
        assertEquals("¥  0.70", text(wallet, R.id.tv_money));
        // the server's balance dropped too
        MyWalletActivity again = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        Backend.idle();
        assertEquals("¥  0.70", text(again, R.id.tv_money));
    }

    @Test
    public void j67_chooseMyBankCard() {
        bindCard("李四", "6228480011223344556");
        BankCardActivity cards = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        Backend.idle();
        RecyclerView rv = list(cards, R.id.rv_card);
        // Only the card bound above is listed, with its bank name derived from the number.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("中国农业银行", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_bank_name)).getText().toString());
        // Tapping a card returns it to the caller as RESULT_OK, with the card in the bankcard
        // parcelable extra.
        rv.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        assertEquals("6228480011223344556", shadowOf(cards).getResultIntent()
                .<todaynews.iseeyou.com.retrofitlib.model.minebean.BankCardBean>getParcelableExtra("bankcard").getCardNum());
    }

    @Test
    public void j68_bindOrChangeBankCard() {
        BankCardActivity cards = bindCard("王五", "6217000010002000300");
        assertEquals(cards.getString(R.string.binding_success_tip), successTip());
        // the EVENT_REFRESH_BANKCARD event reloaded the card screen: the bank came from the number
        RecyclerView rv = list(cards, R.id.rv_card);
        assertEquals("中国建设银行", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_bank_name)).getText().toString());
        // After binding, the button's label becomes the binding_bankcard string.
        assertEquals(cards.getString(R.string.binding_bankcard), text(cards, R.id.btn_change));
        // change it: the button now opens the update form
        tap(cards, R.id.btn_change);
        BindingBankActivity change = Robolectric.buildActivity(BindingBankActivity.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();
        type(change, R.id.et_cardholder, "王五");
        type(change, R.id.et_card_number, "6225880099887766554");
        // The bank field fills itself from the typed number before anything is submitted.
        assertEquals("招商银行", text(change, R.id.et_bank_of_accounts));
        tap(change, R.id.btn_submit);
        Backend.idle();
        rv = list(cards, R.id.rv_card);
        assertEquals("招商银行", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_bank_name)).getText().toString());
        // Still one card: the change replaced the bound card instead of adding another.
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void j69_viewTransactionRecordsByDateRange() {
        earnPrizes(2);
        // one withdrawal through the app's own call makes an expenditure record
        Apis api = RetrofitHelper.getInstance().create(RuntimeEnvironment.getApplication());
        // Binds the card the withdrawal names, then takes 0.20 of the 1.00, which becomes the one
        // expenditure record.
        api.bindBankCard(user.getUserId(), "赵六", "6222020200112233999", "中国工商银行").toBlocking().first();
        api.cashWithdrawal(user.getUserId(), "0.20", "中国工商银行", "6222020200112233999", "2888").toBlocking().first();

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        tap(wallet, R.id.right_tv);
        TransactionRecordActivity records = Robolectric.buildActivity(TransactionRecordActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        Backend.idle();
        // Fragment 0 is the income page. The pager is moved to page 1 and idled before fragment 1,
        // the expenditure page, is read.
        ViewGroup income = (ViewGroup) records.getSupportFragmentManager().getFragments().get(0).getView();
        ((ViewPager) records.findViewById(R.id.vp_content)).setCurrentItem(1);
        Backend.idle();
        ViewGroup spent = (ViewGroup) records.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView incomeList = income.findViewById(R.id.rv_list);
        // Two income records come from the two prizes, and one expenditure from the withdrawal.
        assertEquals(2, incomeList.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) spent.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // a range from the first of the month (or the 2nd) to today, picked in the calendar, lists all three
        income.findViewById(R.id.tv_time).performClick();
        View calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendar);
        Calendar today = Calendar.getInstance();
        // When today is the 1st, the 2nd is used so the two taps fall on different days.
        CalendarDay first = CalendarDay.from(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        Backend.tapDay(calendar, CalendarDay.from(today));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Confirming with only one day picked is refused with a toast asking for both ends.
        assertEquals("请选择开始时间和结束时间", ShadowToast.getTextOfLatestToast());
        Backend.tapDay(calendar, first);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Backend.idle();
        // With the range set, the income list shows 3 rows: the two prizes plus the withdrawal.
        assertEquals(3, incomeList.getAdapter().getItemCount());
    }

    @Test
    public void walletInputChecks() {
        Apis api = RetrofitHelper.getInstance().create(RuntimeEnvironment.getApplication());
        api.bindBankCard(user.getUserId(), "钱七", "6222020200112233777", "中国工商银行").toBlocking().first();
        // The balance comes in as the BALANCE extra, so no prizes are needed. 0.50 is the ceiling
        // the amount is checked against.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalsActivity.class).putExtra(WithdrawalsActivity.BALANCE, "0.50");
        WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class, intent).setup().get();
        // The checks run in order: card, then amount, then amount against balance. Each field is
        // filled only after its toast is seen.
        tap(withdraw, R.id.btn_withdraw);
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        chooseFirstCard(withdraw);
        tap(withdraw, R.id.btn_withdraw);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.et_money, "0.60");
        tap(withdraw, R.id.btn_withdraw);
        // 0.60 is more than the 0.50 balance, so the over-balance toast shows.
        assertEquals("超过可提现金额", ShadowToast.getTextOfLatestToast());

        // The binding form, built with no intent, checks the holder, then the number, then the
        // number's format. 1234 is refused as badly formatted.
        BindingBankActivity bind = Robolectric.buildActivity(BindingBankActivity.class).setup().get();
        tap(bind, R.id.btn_submit);
        assertEquals("请输入持卡人", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_cardholder, "钱七");
        tap(bind, R.id.btn_submit);
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_card_number, "1234");
        tap(bind, R.id.btn_submit);
        assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    /** Rules: a record page that fails (no server) stops the refresh spinner, and a tap on the failed footer asks for it again; with a date range too. */
    @Test
    public void failedRecordPagesCanBeAskedAgain() throws IOException {
        // Sixteen prizes make one full page of 15 plus one row for the retried second page.
        earnPrizes(16);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        tap(wallet, R.id.right_tv);
        TransactionRecordActivity records = Robolectric.buildActivity(TransactionRecordActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        Backend.idle();
        Fragment income = records.getSupportFragmentManager().getFragments().get(0);
        // Runs the failure rules first on the list without a date range.
        failedPagesRecover(income);

        income.getView().findViewById(R.id.tv_time).performClick();
        View calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendar);
        Calendar today = Calendar.getInstance();
        Backend.tapDay(calendar, CalendarDay.from(today));
        // Picks today, then the first of the month (or the 2nd), the same range as j69, and reruns
        // the rules on the filtered list.
        Backend.tapDay(calendar, CalendarDay.from(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Backend.idle();
        failedPagesRecover(income);
    }

    /**
     * On a list a phone's height shows part of (a full page of 15 overflows it, so load-more is on after a refresh),
     * the next page fails: the footer says so, and a tap on it with the server back loads it. Then a refresh fails:
     * the spinner stops.
     */
    private static void failedPagesRecover(Fragment records) throws IOException {
        // The fragment must implement SwipeRefreshLayout.OnRefreshListener, because its refresh is
        // called directly through that cast.
        RecyclerView rv = Backend.shortList(records.getView().findViewById(R.id.rv_list));
        ((SwipeRefreshLayout.OnRefreshListener) records).onRefresh();
        Backend.idle();
        // The refresh loads exactly one page, 15 of the 16 records.
        assertEquals(15, ((BaseQuickAdapter) rv.getAdapter()).getData().size());
        Backend.offline();
        // With the server off, reaching the footer makes the next-page load fail.
        Backend.footer(rv);
        Backend.idle();
        Backend.server();
        assertEquals("加载失败，请点我重试", Backend.footer(rv).getText().toString());
        // The retry, with the server back, adds the 16th record.
        Backend.footer(rv).performClick();
        Backend.footer(rv);
        Backend.idle();
        assertEquals(16, ((BaseQuickAdapter) rv.getAdapter()).getData().size());

        SwipeRefreshLayout swipe = records.getView().findViewById(R.id.swipeRefresh);
        Backend.offline();
        // The spinner is switched on by hand, so only the failed refresh can switch it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) records).onRefresh();
        Backend.idle();
        Backend.server();
        assertFalse(swipe.isRefreshing());
    }
}
