package com.meldedex.shengaoyuce.fragment.random;

/**
 * The page itself is not in the checkout; only the mode constants that HistoryChouQianAdapter
 * reads are kept.
 */
public class RandomChouQianFragment {
    public static final int MODE_DECREASE = 0;
    public static final int MODE_REPEAT = 1;
}
