package com.meldedex.shengaoyuce.fragment.xueya;

/**
 * The reading list page is not in the checkout; only the refresh key that XueYaAddFragment sets
 * after a save is kept.
 */
public class XueYaListFragment {
    public static String refreshKey = "xueya_list_is_need_refresh";
}
