/*
 * Renders strings as tags in a flow layout. Each tag view is inflated from adapter_item_tag, its
 * tv_tag TextView serves as the holder, and convert writes the tag text into it.
 */
package com.meldedex.shengaoyuce.adapter.base.tag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldedex.shengaoyuce.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

/**
 * 流式标签适配器
 */
public class FlowTagAdapter extends BaseTagAdapter<String, TextView> {

    public FlowTagAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(TextView textView, String tag, int position) {
        textView.setText(tag);
    }

    @Override
    protected TextView newViewHolder(View view) {
        // The TextView itself is the holder, so convert receives it directly.
        return view.findViewById(R.id.tv_tag);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.adapter_item_tag;
    }
}
