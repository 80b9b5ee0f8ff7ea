/*
 * Draws one person's height or weight history as an ECharts line chart inside a local HTML page
 * hosted by AgentWeb. initArgs injects personId, then initViews builds two selectable tags, loads
 * that person's records and opens the chart page with ChartInterface registered as the JavaScript
 * object "Android". ChartInterface turns the shared tallRecords list into option JSON, both for
 * the page's own calls and for loadChartView calls made from Java. Picking a tag, or resuming
 * while the MMKV refresh flag is set, reloads the records and redraws the chart that selectedIndex
 * names.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.github.abel533.echarts.Grid;
import com.github.abel533.echarts.Title;
import com.github.abel533.echarts.axis.Axis;
import com.github.abel533.echarts.axis.CategoryAxis;
import com.github.abel533.echarts.code.Tool;
import com.github.abel533.echarts.code.Trigger;
import com.github.abel533.echarts.code.X;
import com.github.abel533.echarts.json.GsonOption;
import com.github.abel533.echarts.series.Line;
import com.just.agentweb.core.AgentWeb;
import com.just.agentweb.core.client.DefaultWebClient;
import com.meldedex.shengaoyuce.R;
import com.meldedex.shengaoyuce.adapter.base.tag.FlowTagAdapter;
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.core.webview.MiddlewareWebViewClient;
import com.meldedex.shengaoyuce.databinding.FragmentTallcalTallChartBinding;
import com.meldedex.shengaoyuce.model.tallcal.Tall;
import com.meldedex.shengaoyuce.utils.MMKVUtils;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.util.TallCalDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

@Page(name = "趋势图")
public class TallChartFragment extends BaseFragment<FragmentTallcalTallChartBinding> {
    /**
     * Filled by the generated injector and used as the key for every record query; it is 0 if the
     * argument is missing.
     */
    @AutoWired
    int personId;
    /**
     * When true, each generated option JSON is written to the error log.
     */
    public static Boolean debugEnabled=false;

    /**
     * Replaced on each query rather than appended to, and read by both option builders when they
     * run.
     */
    List<Tall> tallRecords = new ArrayList<>();

    FrameLayout webContainer;

    /**
     * needRefreshKey names the MMKV flag checked in onResume; the two labels become the tags, at
     * index 0 for height and index 1 for weight.
     */
    public static String needRefreshKey="tall_chart_is_need_refresh", heightTrendLabel="身高趋势", weightTrendLabel="体重趋势";

    /**
     * When the flag has never been written, no refresh happens on resume.
     */
    public static boolean needRefreshDefault=false;

    FlowTagLayout tagLayout;

    /**
     * 0 draws the height chart and 1 the weight chart; any other value leaves the chart unchanged.
     */
    int selectedIndex=0;

    /**
     * Stays null until initViews runs, which is why the lifecycle and key methods check for null
     * first.
     */
    protected AgentWeb agentWeb;

    /**
     * Assigned inside initWebView; both chart loaders dereference it, so they can only run after
     * the web view is built.
     */
    private ChartInterface chartInterface;
    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), v -> onTitleBarClick(v));
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return titleBar;
    }

    private void onTitleBarClick(View v) {
        popToBack();
    }

    /**
     * Puts a full-size web view at the end of the given container, adds the default progress
     * indicator and the middleware client, and sets ASK for opening other pages; ready() has to
     * run before go(url) loads the page.
     */
    public static AgentWeb createAgentWeb(Fragment fragment, ViewGroup viewGroup, String url) {
        AgentWeb.CommonBuilder commonBuilder = AgentWeb.with(fragment)
                .setAgentWebParent(viewGroup, -1, new FrameLayout.LayoutParams(-1, -1)).useDefaultIndicator(-1, 3);
        commonBuilder.useMiddlewareWebClient(new MiddlewareWebViewClient());
        commonBuilder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);
        AgentWeb.PreAgentWeb preAgentWeb = commonBuilder.createAgentWeb();
        preAgentWeb.ready();
        return preAgentWeb.go(url);
    }

    private void setupTagLayout() {
        tagLayout = binding.flowTagLayout;
        FlowTagAdapter flowTagAdapter = new FlowTagAdapter(getContext());
        tagLayout.setAdapter(flowTagAdapter);
        BaseTagAdapter<String, TextView> baseTagAdapter = flowTagAdapter;
        //设置最大的选择数
        tagLayout.setTagCheckedMode(1);
        //设置监听器
        tagLayout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                // Picking a tag stores its position and requeries the database before drawing, so
                // a switch also picks up new records.
                selectedIndex=position;
                refreshChart();
            }
        });
        baseTagAdapter.addTag(heightTrendLabel);
        baseTagAdapter.addTag(weightTrendLabel);
        baseTagAdapter.setSelectedPositions(0);
        // Keeps the field in step with tag 0, which was just preselected.
        selectedIndex=0;
    }

    private void loadTallChart(){
        // Calls the page's JavaScript function loadChartView with the element name "chart" and
        // option JSON built directly on the Java side.
        agentWeb.getJsAccessEntrace().quickCallJs("loadChartView", "chart", chartInterface.makeTallLineChartOptions());
    }

    private void loadWeightChart(){
        agentWeb.getJsAccessEntrace().quickCallJs("loadChartView", "chart", chartInterface.makeWeightLineChartOptions());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lets AgentWeb consume key presses such as back; it returns false before the web view
        // exists.
        return agentWeb != null && agentWeb.handleKeyEvent(keyCode, event);
    }

    /**
     * 初始化WebView
     */
    protected AgentWeb initWebView() {
        // Loads the chart template bundled in the app's assets.
        AgentWeb agentWeb1 = createAgentWeb(this, this.webContainer, "file:///android_asset/chart/src/template_tall.html");
        // Stores the bridge in chartInterface and registers it under the JavaScript name
        // "Android".
        agentWeb1.getJsInterfaceHolder().addJavaObject("Android", chartInterface = new ChartInterface());
        return agentWeb1;
    }

    public void refreshChart(){
        // Requeried on every call, so the chart shows records saved since the last draw.
        tallRecords = TallCalDbUtil.queryTallsByPerson(getContext(), personId);
        if (0==selectedIndex){
            loadTallChart();
        }else if (1==selectedIndex){
            loadWeightChart();
        }
    }

    @NonNull
    @Override
    protected FragmentTallcalTallChartBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentTallcalTallChartBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onDestroyView() {
        if (this.agentWeb != null) {
            // The web view is destroyed before the fragment's views are torn down.
            this.agentWeb.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (this.agentWeb != null) {
            this.agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The flag is cleared right after the redraw, so one write of true causes only one
        // refresh.
        if (MMKVUtils.getBoolean(needRefreshKey, needRefreshDefault)){
            refreshChart();
            MMKVUtils.put(needRefreshKey,false);
        }
        if (this.agentWeb != null) {
            this.agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void initArgs() {
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initViews() {
        setupTagLayout();
        // Records are loaded before the page is created, so the option builders already have data
        // when the chart is first asked for.
        tallRecords = TallCalDbUtil.queryTallsByPerson(getContext(), personId);
        webContainer = binding.webContainer;
        // initWebView attaches to webContainer, so the container has to be assigned first.
        agentWeb = initWebView();
    }

    /**
     * An inner class, so its methods read the enclosing fragment's tallRecords; the
     * JavascriptInterface methods are callable from page scripts and each returns an ECharts
     * option as a JSON string.
     */
    public class ChartInterface {
        @JavascriptInterface
        public String makeWeightLineChartOptions() {
            GsonOption option = new GsonOption();
            Boolean show = true;
            Boolean noShow = false;

            option.tooltip().trigger(Trigger.axis);
            option.calculable(noShow);
            option.toolbox().show(show).feature(Tool.dataView, Tool.restore);

            Grid grid = new Grid();
            grid.x("10%");
            grid.y("15%");
            grid.x2("5%");
            grid.y2("5%");
            option.setGrid(grid);

            Title title = new Title();
            title.setText("体重趋势");
            title.setSubtext("数值单位：kg");
            title.setX(X.center);
            title.setPadding(10);
            option.setTitle(title);

            Axis<CategoryAxis> categoryAxis = new CategoryAxis();
            // Only records with a non-empty, nonzero weight are used, and the data loop below uses
            // the same filter so dates and values stay paired; a non-numeric weight makes
            // Float.valueOf throw.
            for (Tall tall : tallRecords) {
                if (!MyUtil.isEmpty(tall.getWeightResult()) && 0.0f != Float.valueOf(tall.getWeightResult())) {
                    categoryAxis.data(MyUtil.formatDate(tall.getWriteTime()));
                }
            }
            // The dates are still kept as categories even though the axis is hidden.
            categoryAxis.show(noShow);
            option.xAxis(categoryAxis);
            option.yAxis();
            Line line = new Line();
            line.name("体重");
            line.smooth(show);
            // Symbol rules depend on the total record count, not the filtered count: 10 records
            // show all symbols at the default size, 20 show all at size 1.0, and 45 stop showing
            // every symbol and use size 0.5.
            if (tallRecords.size() <= 30) {
                line.showAllSymbol(show);
            } else {
                line.showAllSymbol(noShow);
            }
            if (tallRecords.size() > 15 && tallRecords.size() <= 30) {
                line.setSymbolSize(1.0f);
            } else if (tallRecords.size() > 30 && tallRecords.size() <= 60) {
                line.setSymbolSize(0.5f);
            } else if (tallRecords.size() > 60) {
                line.setSymbolSize(0.1f);
            }

            for (Tall tall : tallRecords) {
                if (!MyUtil.isEmpty(tall.getWeightResult()) && 0.0f != Float.valueOf(tall.getWeightResult())) {
                    line.data(tall.getWeightResult());
                }
            }

            option.series(line);
            if (debugEnabled){
                Log.e("TallChartFragment", "makeWeightLineChartOptions():" + option.toString());
            }

            // The returned string is the JSON form of the option.
            return option.toString();
        }
        @JavascriptInterface
        public String makeChartOptions() {
            return makeTallLineChartOptions();
        }

        @JavascriptInterface
        public String makeTallLineChartOptions() {
            GsonOption option = new GsonOption();
            Boolean show = true;
            Boolean noShow = false;

            option.tooltip().trigger(Trigger.axis);
            option.calculable(noShow);
            option.toolbox().show(show).feature(Tool.dataView, Tool.restore);

            Grid grid = new Grid();
            grid.x("10%");
            grid.y("15%");
            grid.x2("5%");
            grid.y2("5%");
            option.setGrid(grid);

            Title title = new Title();
            title.setText("身高趋势");
            title.setSubtext("数值单位：cm");
            title.setX(X.center);
            title.setPadding(10);
            option.setTitle(title);

            Axis<CategoryAxis> categoryAxis = new CategoryAxis();
            // Unlike the weight chart, every record is plotted here with no filtering, so the
            // labels and the values in the loop below line up one to one.
            for (Tall tall : tallRecords) {
                categoryAxis.data(MyUtil.formatDate(tall.getWriteTime()));
            }
            categoryAxis.show(noShow);
            option.xAxis(categoryAxis);
            option.yAxis();
            Line line = new Line();
            line.name("身高");
            line.smooth(show);
            if (tallRecords.size() <= 30) {
                line.showAllSymbol(show);
            } else {
                line.showAllSymbol(noShow);
            }
            if (tallRecords.size() > 15 && tallRecords.size() <= 30) {
                line.setSymbolSize(1.0f);
            } else if (tallRecords.size() > 30 && tallRecords.size() <= 60) {
                line.setSymbolSize(0.5f);
            } else if (tallRecords.size() > 60){
                line.setSymbolSize(0.1f);
            }
            for (Tall tall : tallRecords) {

                line.data(tall.getTallResult());

            }
            option.series(line);
            if (debugEnabled){
                Log.e("TallChartFragment", "makeTallLineChartOptions():" + option.toString());
            }

            return option.toString();
        }

    }
}
