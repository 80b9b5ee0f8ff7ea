package com.meldedex.shengaoyuce.fragment.xueya;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentXueyaTipDetailBinding;
import com.meldedex.shengaoyuce.model.xueya.XueYaTip;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

/**
 * Shows the tip whose id comes in as "tipId". The tips are those of the tip list page, which
 * opened this page and is still on the back stack under its class name.
 */
@Page(name = "贴士详情")
public class XueYaTipDetailFragment extends BaseFragment<FragmentXueyaTipDetailBinding> {

    @NonNull
    @Override
    protected FragmentXueyaTipDetailBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentXueyaTipDetailBinding.inflate(inflater, container, false);
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> popToBack());
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    @Override
    protected void initViews() {
        int tipId = getArguments().getInt("tipId");
        XueYaTiplistFragment list = (XueYaTiplistFragment) getFragmentManager().findFragmentByTag(XueYaTiplistFragment.class.getName());
        for (XueYaTip tip : list.tips) {
            if (tip.getId() == tipId) {
                binding.tvTitle.setText(tip.getTitle());
                binding.tvSummary.setText(tip.getSummary());
            }
        }
    }
}
