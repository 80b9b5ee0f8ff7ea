package com.meldedex.shengaoyuce.fragment.random;

/**
 * The page itself is not in the checkout; only the mode and sort constants that
 * HistoryNumberAdapter reads are kept.
 */
public class RandomNumberFragment {
    public static final int MODE_NO_REPEAT = 0;
    public static final int MODE_REPEAT = 1;

    public static final int SORT_NONE = 0;
    public static final int SORT_ASC = 1;
    public static final int SORT_DESC = 2;
}
