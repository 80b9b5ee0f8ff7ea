package com.meldedex.shengaoyuce.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Base of every page: makes the page's view binding and its title bar. XPageFragment calls the
 * hooks in this order: initArgs -> title bar -> initViews -> initListeners.
 */
public abstract class BaseFragment<B extends ViewBinding> extends XPageFragment {

    protected B binding;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @NonNull
    protected abstract B createBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    protected void initTitle() {
        createTitleBar();
    }

    /**
     * Builds the page's title bar; null for a page without one.
     */
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initListeners() {
    }

    public void openNewPage(Class<?> pageClass) {
        openPage(pageClass);
    }

    /**
     * Opens the page with one argument, an id: the injectors read it with getInt, so it goes in with putInt.
     */
    public void openNewPage(Class<?> pageClass, String key, Object value) {
        Bundle args = new Bundle();
        args.putInt(key, (Integer) value);
        openPage(pageClass, args);
    }
}
