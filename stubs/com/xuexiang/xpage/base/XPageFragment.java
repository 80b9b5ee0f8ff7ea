// Stand-in for XPage's XPageFragment (not served here): a page. onCreateView inflates it, reads
// its arguments and then sets it up: initArgs -> initTitle -> initViews -> initListeners.
package com.xuexiang.xpage.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

public abstract class XPageFragment extends Fragment {
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflateView(inflater, container);
        initArgs();
        initPage();
        return mRootView;
    }

    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    protected void initArgs() {
    }

    protected void initPage() {
        initTitle();
        initViews();
        initListeners();
    }

    protected abstract void initTitle();

    protected abstract void initViews();

    protected abstract void initListeners();

    public View getRootView() {
        return mRootView;
    }

    public String getPageTitle() {
        Page page = getClass().getAnnotation(Page.class);
        return page == null ? "" : page.name();
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void popToBack() {
        ((XPageActivity) requireActivity()).popPage();
    }

    public Fragment openPage(Class<?> pageClass) {
        return openPage(pageClass, null);
    }

    public Fragment openPage(Class<?> pageClass, Bundle args) {
        return ((XPageActivity) requireActivity()).openPage(pageClass, args, true);
    }

    /**
     * Opens the page of that name. This host keeps every page in the one activity, so newActivity
     * and the animation change nothing.
     */
    public Fragment openPage(String pageName, Bundle args, CoreAnim anim, boolean addToBackStack, boolean newActivity) {
        Class<?> pageClass = PageConfig.getPageInfo(pageName).getPageClass();
        return ((XPageActivity) requireActivity()).openPage(pageClass, args, addToBackStack);
    }
}
