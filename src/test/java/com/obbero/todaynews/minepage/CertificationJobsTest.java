/*
 * Checks the personal and organisation certification forms reached from the profile editor,
 * against Backend's server with a signed-in user. setUp writes a small file beginning with the PNG
 * signature into the public Pictures folder for the picker to offer, and fillPhotos taps every
 * slot of rv_photo in turn. A submit is judged by the custom success toast and by the form
 * activity finishing, and afterwards a fresh profile() screen's certification entries answer with
 * has_authentication_passed instead of opening a form. Input checks are driven one field at a
 * time, each submit expecting the tip for the first field still missing.
 */
package com.obbero.todaynews.minepage;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chaychan.library.BottomBarLayout;
import com.obbero.todaynews.Backend;
import com.obbero.todaynews.HomaPageActivity;
import com.obbero.todaynews.R;
import com.obbero.todaynews.minepage.fragment.activity.EditActivity;
import com.obbero.todaynews.minepage.view.activity.AuthenticationActivity;
import com.obbero.todaynews.minepage.view.activity.OfficialAuthenticationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying for certification. */
@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {

    @Before
    public void setUp() throws Exception {
        Backend.server();
        Backend.login();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist yet, and the file cannot be written without it.
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "idcard.png"))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
    }

    /** A tap past the double-click guards; idling after it lets butterknife's click debounce end. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** Fills every ID photo slot from the picture picker. */
    private static void fillPhotos(View parent) {
        RecyclerView rv = parent.findViewById(R.id.rv_photo);
        // The adapter's count sets how many slots there are, 5 on the company form; Backend.layout
        // runs before each tap so child i can be found as a view.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            Backend.layout(rv);
            tap(rv.getChildAt(i));
        }
    }

    private static String successTip() {
        // Success shows as a custom toast whose text sits in tv_tip.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tip)).getText().toString();
    }

    /** My profile editor; its certification entries answer that the certification has passed once the server says so. */
    private static EditActivity profile() {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // The idle lets the server's certification state load before any entry is tapped.
        Backend.idle();
        return edit;
    }

    @Test
    public void j77_applyForVCertification() {
        EditActivity edit = profile();
        // tv_apply_v starts OfficialAuthenticationActivity, which is built from that intent.
        tap(edit.findViewById(R.id.tv_apply_v));
        OfficialAuthenticationActivity apply = Robolectric.buildActivity(OfficialAuthenticationActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        View root = apply.getWindow().getDecorView();
        assertEquals(apply.getString(R.string.apply_v), ((TextView) apply.findViewById(R.id.middle_tv)).getText().toString());
        String phone = Backend.newPhone();
        type(root, R.id.et_phone_number, phone);
        tap(apply.findViewById(R.id.tv_getCode));
        // The idle lets the code request finish before its toast and the sent code are read.
        Backend.idle();
        assertEquals(apply.getString(R.string.code_has_send), ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_code, Backend.server().sentCode(phone));
        fillPhotos(root);
        tap(apply.findViewById(R.id.tv_submit));
        Backend.idle();
        assertEquals(apply.getString(R.string.submit_tip), successTip());
        // A successful submit finishes the form.
        assertTrue(apply.isFinishing());
        // the profile now knows the certification passed
        edit = profile();
        // Once the server reports the certification, this entry answers by toast instead of
        // opening a form.
        tap(edit.findViewById(R.id.tv_apply_original));
        assertEquals(edit.getString(R.string.has_authentication_passed), ShadowToast.getTextOfLatestToast());
        // and 我的 shows the 认证 mark
        HomaPageActivity home = Robolectric.buildActivity(HomaPageActivity.class).setup().get();
        ((BottomBarLayout) home.findViewById(R.id.bottom_bar)).getBottomItem(3).performClick();
        // Item 3 of the bottom bar is 我的; after the idle it shows the 认证 mark.
        Backend.idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvAuthen).getVisibility());
    }

    @Test
    public void j78_officialCertificationForCompany() {
        EditActivity edit = profile();
        tap(edit.findViewById(R.id.ll_apply_authen));
        AuthenticationActivity official = Robolectric.buildActivity(AuthenticationActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        ViewPager pager = official.findViewById(R.id.vp_content);
        // The pager holds three pages, and the form of page 1 is taken as fragment 1.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);   // 企业
        View form = official.getSupportFragmentManager().getFragments().get(1).getView();
        // The company form asks for 5 photos, so fillPhotos taps 5 slots.
        assertEquals(5, ((RecyclerView) form.findViewById(R.id.rv_photo)).getAdapter().getItemCount());
        type(form, R.id.et_organization_name, "威信县扎西商贸有限公司");
        type(form, R.id.et_organization_phone, "0870-6123456");
        type(form, R.id.et_nickname, "扎西商贸");
        fillPhotos(form);
        tap(form.findViewById(R.id.tv_submit));
        Backend.idle();
        assertEquals(official.getString(R.string.submit_tip), successTip());
        assertTrue(official.isFinishing());
        edit = profile();
        tap(edit.findViewById(R.id.ll_apply_authen));
        // The organisation entry now answers that certification has passed.
        assertEquals(edit.getString(R.string.has_authentication_passed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certificationInputChecks() {
        // Built without an intent; the checks below are made on the device, so no idling is
        // needed.
        Activity apply = Robolectric.buildActivity(OfficialAuthenticationActivity.class).setup().get();
        View root = apply.getWindow().getDecorView();
        tap(apply.findViewById(R.id.tv_getCode));
        // The order is empty phone, bad phone (12345), missing code, then missing photos; each fix
        // moves the check on.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_phone_number, "12345");
        tap(apply.findViewById(R.id.tv_getCode));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_phone_number, "13812345678");
        tap(apply.findViewById(R.id.tv_submit));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(root, R.id.et_code, "123456");
        tap(apply.findViewById(R.id.tv_submit));
        assertEquals("请完善证件信息", ShadowToast.getTextOfLatestToast());

        AuthenticationActivity official = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // The first page's form is fragment 0.
        View form = official.getSupportFragmentManager().getFragments().get(0).getView();
        // each field filled in turn moves the check on to the next one
        int[] fields = {0, R.id.et_organization_name, R.id.et_organization_phone, R.id.et_nickname};
        String[] tips = {"请输入单位名称", "请输入单位电话", "请输入昵称", "请完善证件信息"};
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != 0) {
                type(form, fields[i], "媒体");
            }
            tap(form.findViewById(R.id.tv_submit));
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
        }
    }
}
