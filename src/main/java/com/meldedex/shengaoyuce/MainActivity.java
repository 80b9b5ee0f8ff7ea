package com.meldedex.shengaoyuce;

import android.os.Bundle;

import com.meldedex.shengaoyuce.fragment.HomeFragment;
import com.xuexiang.xpage.base.XPageActivity;

/**
 * The launcher: shows the home page, from which every tool's page is opened.
 */
public class MainActivity extends XPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            openPage(HomeFragment.class, null, false);
        }
    }
}
