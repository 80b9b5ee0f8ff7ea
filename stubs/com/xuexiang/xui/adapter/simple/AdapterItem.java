// Stand-in for XUI's AdapterItem (com.xuexiang:xui, not served here): one titled entry of a simple list.
package com.xuexiang.xui.adapter.simple;

public class AdapterItem {

    private final CharSequence title;

    public AdapterItem(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
