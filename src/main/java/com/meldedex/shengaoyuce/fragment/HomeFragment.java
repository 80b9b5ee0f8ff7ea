/*
 * Builds the home menu from the PAGES array: each entry's display name comes from XPage's
 * registry, and a tap opens the class at the same index, so the array alone sets both the order
 * and the targets.
 */
package com.meldedex.shengaoyuce.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.databinding.FragmentHomeBinding;
import com.meldedex.shengaoyuce.fragment.bmical.BmiCalcuateFragment;
import com.meldedex.shengaoyuce.fragment.bmical.PersonListFragment;
import com.meldedex.shengaoyuce.fragment.bmical.WeightStateListFragment;
import com.meldedex.shengaoyuce.fragment.tallcal.TallCalcuateFragment;
import com.meldedex.shengaoyuce.fragment.carservice.CarListFragment;
import com.meldedex.shengaoyuce.fragment.carservice.RemindListFragment;
import com.meldedex.shengaoyuce.fragment.nianhualilv.CalLilvFragment;
import com.meldedex.shengaoyuce.fragment.nianhualilv.CalLixiFragment;
import com.meldedex.shengaoyuce.fragment.nianhualilv.InvestStateListFragment;
import com.meldedex.shengaoyuce.fragment.battext.BatTextSetFragment;
import com.meldedex.shengaoyuce.fragment.jishu.GroupCountListFragment;
import com.meldedex.shengaoyuce.fragment.xueya.XueYaAddFragment;
import com.meldedex.shengaoyuce.fragment.xueya.XueYaTiplistFragment;
import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

@Page(name = "首页")
public class HomeFragment extends BaseFragment<FragmentHomeBinding> {

    /**
     * The tools of the home list, in the order shown; each row shows the page's @Page name.
     */
    public static final Class<?>[] PAGES = {
            BmiCalcuateFragment.class, PersonListFragment.class, WeightStateListFragment.class,
            TallCalcuateFragment.class, com.meldedex.shengaoyuce.fragment.tallcal.PersonListFragment.class,
            CarListFragment.class, RemindListFragment.class,
            CalLilvFragment.class, CalLixiFragment.class, InvestStateListFragment.class,
            GroupCountListFragment.class, XueYaAddFragment.class, XueYaTiplistFragment.class, BatTextSetFragment.class,
    };

    @NonNull
    @Override
    protected FragmentHomeBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentHomeBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        List<String> names = new ArrayList<>();
        for (Class<?> page : PAGES) {
            // getPageInfo looks the class up in the registry that PageConfig's init in MyApp
            // filled, so every class in PAGES must be a registered @Page fragment.
            names.add(PageConfig.getPageInfo(page).getName());
        }
        // simple_list_item_1 shows each name as a single line of text.
        binding.listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void initListeners() {
        // position indexes PAGES directly, which holds because names was filled in the same order
        // with one entry per class; adding a tool needs only its class added to PAGES.
        binding.listView.setOnItemClickListener((parent, view, position, id) -> openNewPage(PAGES[position]));
    }
}
