package com.meldedex.shengaoyuce.fragment.xueya;

/**
 * The chart page is not in the checkout; only the refresh key that XueYaAddFragment sets after a
 * save is kept.
 */
public class XueYaChartFragment {
    public static String refreshKey = "xueya_chart_is_need_refresh";
}
