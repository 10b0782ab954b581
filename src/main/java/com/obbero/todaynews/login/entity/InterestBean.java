package com.obbero.todaynews.login.entity;

import todaynews.iseeyou.com.retrofitlib.model.homepagebean.HomeChannelBean;

/**
 * One channel row of channel/queryChannel, the list interest channels are picked from (also the
 * element type of LiveService.queryChannel, same path). It is the same row as HomeChannelBean.
 */
public class InterestBean extends HomeChannelBean {
}
