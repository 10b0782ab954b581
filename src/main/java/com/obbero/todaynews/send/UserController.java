/*
 * Keeps the current user and last saved position in static fields backed by SharePreferenceUtil
 * under the keys "USERINFO" and "POSITIONINFO". Reads use the cached value first, fall back to
 * stored preferences, and cache what they load; writes update both the field and the preference.
 */
package com.obbero.todaynews.send;

import com.obbero.todaynews.live.util.SharePreferenceUtil;
import com.obbero.todaynews.live.util.StringUtils;
import com.obbero.todaynews.send.entity.UserInfo;
import com.obbero.todaynews.send.gaodemap.PositionEntity;

/**
 * 用来管理用户信息
 */

public class UserController {
    private static UserInfo mUserInfo;
    private static PositionEntity mPositionEntity;

    public static void saveLoginInfo(UserInfo loginBean) {
        mUserInfo = loginBean;
        SharePreferenceUtil.setObject("USERINFO", loginBean);
    }

    public static void clearLoginInfo() {
        mUserInfo = null;
        SharePreferenceUtil.setObject("USERINFO", null);
    }

    public static boolean isLogin() {
        // A cached user counts as logged in only with a non-empty userId, whereas any non-null
        // object reloaded from preferences counts regardless of its userId.
        if (mUserInfo != null && !StringUtils.isEmpty(mUserInfo.getUserId())) {
            return true;
        } else {
            mUserInfo = SharePreferenceUtil.getObject("USERINFO", UserInfo.class);
            if (mUserInfo != null) {
                return true;
            }
        }
        return false;
    }

    public static UserInfo getCurrentUserInfo() {
        if (mUserInfo != null) {
            return mUserInfo;
        } else {
            mUserInfo = SharePreferenceUtil.getObject("USERINFO", UserInfo.class);
            if (mUserInfo != null) {
                return mUserInfo;
            } else {
                // An empty-id placeholder is cached so callers never get null, but later calls
                // then return it without rereading preferences until saveLoginInfo or
                // clearLoginInfo runs.
                mUserInfo = new UserInfo("");
                return mUserInfo;
            }
        }
    }

    public static PositionEntity getPositionEntity() {
        if (mPositionEntity != null) {
            return mPositionEntity;
        } else {
            mPositionEntity = SharePreferenceUtil.getObject("POSITIONINFO", PositionEntity.class);
            if (mPositionEntity != null) {
                return mPositionEntity;
            } else {
                // Nothing is cached on a miss, so each call retries the preference lookup until
                // savePositionInfo stores a value.
                return null;
            }
        }
    }

    public static void savePositionInfo(PositionEntity positionEntity) {
        mPositionEntity = positionEntity;
        SharePreferenceUtil.setObject("POSITIONINFO", positionEntity);
    }
}
