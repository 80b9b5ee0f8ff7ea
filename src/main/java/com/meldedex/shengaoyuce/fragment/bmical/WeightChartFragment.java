/*
 * Shows one person's weight records as a line chart drawn by a web page inside an AgentWeb
 * WebView, filtered by a start date, an end date and a weight state. initArgs fills personId;
 * initViews writes default dates, fills the state spinner, loads the person and a first weights
 * list, then loads the chart template and registers ChartInterface under the JavaScript name
 * "Android". Each date pick or spinner selection calls reloadChartData, which queries weights
 * again and pushes fresh option JSON into the page's loadChartView function. The fields person and
 * weights are shared between the fragment and ChartInterface, which builds the JSON from them.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.DatePicker;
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
import com.meldedex.shengaoyuce.core.BaseFragment;
import com.meldedex.shengaoyuce.core.webview.MiddlewareWebViewClient;
import com.meldedex.shengaoyuce.databinding.FragmentBmicalWeightChartBinding;
import com.meldedex.shengaoyuce.model.bmical.Person;
import com.meldedex.shengaoyuce.model.bmical.Weight;
import com.meldedex.shengaoyuce.model.bmical.WeightState;
import com.meldedex.shengaoyuce.utils.MyUtil;
import com.meldedex.shengaoyuce.utils.sqlite.util.BmiCalDbUtil;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xrouter.annotation.AutoWired;
import com.xuexiang.xrouter.launcher.XRouter;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@Page(name = "趋势图")
public class WeightChartFragment extends BaseFragment<FragmentBmicalWeightChartBinding> {

    /**
     * When true, makeLineChartOptions logs the whole option JSON at error level; being static, it
     * applies to every instance.
     */
    public static Boolean debugLog = false;

    private ChartInterface chartInterface;

    protected AgentWeb agentWeb;
    FrameLayout container;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until initViews has created agentWeb this returns false, so the key is not consumed here.
        return agentWeb != null && agentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar tb = TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), this::onBackClick);
        tb.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        return tb;
    }

    private void onBackClick(View v) {
        popToBack();
    }

    /**
     * Adds a WebView to frameLayout with -1 (MATCH_PARENT) params in both directions, uses the
     * project's MiddlewareWebViewClient, asks before opening other pages, then loads url and
     * returns the AgentWeb. It keeps no state of its own.
     */
    public static AgentWeb createAgentWeb(Fragment fragment, @NonNull ViewGroup frameLayout, String url) {
        AgentWeb.CommonBuilder commonBuilder = AgentWeb.with(fragment)//
                .setAgentWebParent(frameLayout, -1, new FrameLayout.LayoutParams(-1, -1))//WebView
                .useDefaultIndicator(-1,  3); //进度条
        commonBuilder.useMiddlewareWebClient(new MiddlewareWebViewClient());
        commonBuilder.setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK);
        AgentWeb.PreAgentWeb preAgentWeb = commonBuilder.createAgentWeb();
        preAgentWeb.ready();
        return preAgentWeb.go(url);
    }

    /**
     * Needs container assigned first, which initViews does just before calling this.
     */
    protected AgentWeb initAgentWeb(){
        AgentWeb agentWeb = createAgentWeb(this, container, "file:///android_asset/chart/src/template_bmical_weight.html");
        chartInterface = new ChartInterface();
        agentWeb.getJsInterfaceHolder().addJavaObject("Android", chartInterface);
        return agentWeb;
    }

    /**
     * Passes "chart" and the option JSON as the two arguments of the page's loadChartView; the
     * JSON is built on the calling thread from the current person and weights.
     */
    private void refreshChartView() {
        // Needs agentWeb from initViews. If called earlier, agentWeb is null and this throws
        // NullPointerException.
        agentWeb.getJsAccessEntrace().quickCallJs("loadChartView", "chart", chartInterface.makeLineChartOptions());
    }

    /**
     * Replaced whole by each query. makeLineChartOptions walks it twice, so the i-th axis label
     * and the i-th point come from the same record.
     */
    List<Weight> weights = new ArrayList<>();
    /**
     * Set in initViews; the chart title reads its name, so it must be non-null before options are
     * built.
     */
    Person person;

    /**
     * Spinner entries: index 0 is "不限", and index i + 1 is the name of weightStates.get(i).
     */
    String[] stateNames;
    @AutoWired
    int personId;
    List<WeightState> weightStates;


    /**
     * Undoes the one-step offset of stateNames: position 0 gives 0, position 2 gives
     * weightStates.get(1).getId(). loadStateOptions must have filled weightStates first.
     */
    public int getSelectedStateId(){
        int selectedStateId;
        int selectedIndex = binding.spinnerState.getSelectedItemPosition();
        if (selectedIndex == 0) {
            selectedStateId = 0;
        } else {
            selectedStateId = weightStates.get(selectedIndex -1).getId();
        }
        return selectedStateId;
    }

    /**
     * The new list replaces weights before refreshChartView rebuilds the options from it.
     */
    public void reloadChartData() {
        // The date filters are read back from the text views as strings, in the form written by
        // initViews or showDatePicker.
        weights = BmiCalDbUtil.queryWeightsByPerson(getContext(),
                personId,
                getSelectedStateId(),
                binding.tvStartDate.getText().toString(),
                binding.tvEndDate.getText().toString());

        refreshChartView();
    }

    public void loadStateOptions() {
        weightStates = BmiCalDbUtil.queryWeightStates(getContext());

        // One slot more than there are states, for "不限" at the front; with no states the spinner
        // shows only that entry.
        stateNames = new String[weightStates.size() + 1];
        stateNames[0] = "不限";
        for (int i = 0; i < weightStates.size(); i++) {
            WeightState tmp = weightStates.get(i);
            stateNames[i + 1] = tmp.getName();
        }
        WidgetUtils.initSpinnerStyle(binding.spinnerState, stateNames);
        // Starting at position 0 makes the first query in initViews use state id 0.
        binding.spinnerState.setSelection(0);

    }


    /**
     * Only the year, month and day of cal seed the dialog, so its time of day has no effect. A
     * pick rewrites dateView and reloads the chart.
     */
    public void showDatePicker(Context context,
                               int themeResId,
                               final TextView dateView,
                               Calendar cal) {
        int y = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so m passes unchanged.
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);


        new DatePickerDialog(context, themeResId, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The listener's month is zero-based too, so it is incremented first: monthOfYear
                // 2 becomes 3, and the text is year, padZero(3) and padZero(dayOfMonth) joined by
                // hyphens.
                String dateStr = String.format("%d-%s-%s",
                        year,
                        MyUtil.padZero((++monthOfYear)),
                        MyUtil.padZero(dayOfMonth));
                dateView.setText(dateStr);
                // Must follow setText, because reloadChartData reads the filter back from the text
                // views.
                reloadChartData();
            }
        }
                , y
                , m
                , d
        ).show();
    }

    @NonNull
    @Override
    protected FragmentBmicalWeightChartBinding createBinding(@NonNull LayoutInflater inflater, ViewGroup container) {
        return FragmentBmicalWeightChartBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroyView() {
        // agentWeb stays null until initViews runs, so every lifecycle hook checks it first.
        if (null != agentWeb) {
            agentWeb.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (null != agentWeb) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (null != agentWeb) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void initArgs() {
        // initViews queries with personId, so this injection must have run before it.
        XRouter.getInstance().inject(this);
    }

    @Override
    protected void initListeners() {
        // Both date views share this dialog; the clicked view is the one rewritten. Its current
        // text is parsed with a start-of-day time (end-of-day for the end date), which the dialog
        // ignores.
        binding.tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 日期选择器
                showDatePicker(getContext(),
                        4,
                        (TextView) v,
                        MyUtil.toCalendar(binding.tvStartDate.getText().toString(), "00:00:00"));
            }
        });

        binding.tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 日期选择器
                showDatePicker(getContext(),
                        4,
                        (TextView) v,
                        MyUtil.toCalendar(binding.tvEndDate.getText().toString(), "23:59:59"));
            }
        });

        binding.spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any position, including 0 for "不限", triggers a full reload with the matching
                // state id.
                reloadChartData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void initViews() {
        binding.tvStartDate.setText(MyUtil.getDefaultStartDate());
        binding.tvEndDate.setText(MyUtil.getDefaultEndDate());

        loadStateOptions();

        person = BmiCalDbUtil.findPerson(getContext(), personId);
        weights = BmiCalDbUtil.queryWeightsByPerson(getContext(),
                personId,
                getSelectedStateId(),
                binding.tvStartDate.getText().toString(),
                binding.tvEndDate.getText().toString());

        // 1、先找到 FrameLayout
        container = binding.webContainer;
        agentWeb = initAgentWeb();


    }

    /**
     * As a non-static inner class it reads the fragment's current person and weights on every
     * call.
     */
    public class ChartInterface {

        @JavascriptInterface
        public String makeChartOptions() {
            return makeLineChartOptions();
        }

        /**
         * Builds an ECharts option: axis tooltip, a toolbox with data view and restore, fixed grid
         * margins, a centred title naming the person, a hidden category axis of formatted write
         * times and one smoothed line named "体重", returned as its string form.
         */
        @JavascriptInterface
        public String makeLineChartOptions() {

            Boolean show = true;
            Boolean notShow = false;

            GsonOption option = new GsonOption();
            option.tooltip().trigger(Trigger.axis);
            option.calculable(notShow);

            option.toolbox().show(show).feature(Tool.dataView, Tool.restore);

            Grid grid = new Grid();
            grid.x("10%");
            grid.y("15%");
            grid.x2("5%");
            grid.y2("5%");
            option.setGrid(grid);

            Title title = new Title();
            title.setText(person.getName() + "的体重趋势");
            title.setSubtext("数值单位：公斤");
            title.setX(X.center);
            title.setPadding(10);

            option.setTitle(title);

            // Define Category Axis
            Axis<CategoryAxis> categoryAxis = new CategoryAxis();
            for (Weight tmp : weights) {
                categoryAxis.data(MyUtil.formatDateTime(tmp.getWriteTime()));
            }

            categoryAxis.show(notShow);
            option.xAxis(categoryAxis);

            option.yAxis();

            Line weightLine = new Line();
            weightLine.name("体重");
            weightLine.smooth(show);

            // Markers are forced on for every point only up to 30 records.
            if (weights.size() <= 30) {
                weightLine.showAllSymbol(show);
            } else {
                weightLine.showAllSymbol(notShow);
            }

            // Marker size shrinks as records grow: up to 15 keeps the library default, 16 to 30
            // uses 1.0, 31 to 60 uses 0.5, over 60 uses 0.1. For 45 records the size is 0.5 and
            // showAllSymbol is off.
            if (weights.size() > 15 && weights.size() <= 30) {
                weightLine.setSymbolSize((float) 1.0);
            } else if(weights.size() > 30 && weights.size() <= 60) {
                weightLine.setSymbolSize((float) 0.5);
            } else if(weights.size() > 60) {
                weightLine.setSymbolSize((float) 0.1);
            }

            for (Weight tmp : weights) {
                // The stored weight string is parsed and rounded to one decimal, so "62.34"
                // becomes "62.3". A non-numeric string throws NumberFormatException. Locale.ROOT
                // keeps the decimal point a point, which the chart reads as a number.
                weightLine.data(String.format(Locale.ROOT, "%.1f", Double.valueOf(tmp.getWeightStr())));
            }

            option.series(weightLine);

            if (debugLog) Log.e("WeightChartFragment",
                    "makeLineChartOptions():" + option.toString());
            return option.toString();
        }

    }


}
