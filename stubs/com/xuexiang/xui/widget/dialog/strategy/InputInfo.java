// Stand-in for XUI's InputInfo (com.xuexiang:xui, not served here): input type, hint, prefill and
// whether empty input is allowed, for DialogLoader.showInputDialog.
package com.xuexiang.xui.widget.dialog.strategy;

public class InputInfo {

    private final int inputType;
    private final String hint;
    private final String preFill;
    private final boolean allowEmptyInput;

    public InputInfo(int inputType, String hint, String preFill, boolean allowEmptyInput) {
        this.inputType = inputType;
        this.hint = hint;
        this.preFill = preFill;
        this.allowEmptyInput = allowEmptyInput;
    }

    public int getInputType() {
        return inputType;
    }

    public String getHint() {
        return hint;
    }

    public String getPreFill() {
        return preFill;
    }

    public boolean isAllowEmptyInput() {
        return allowEmptyInput;
    }
}
