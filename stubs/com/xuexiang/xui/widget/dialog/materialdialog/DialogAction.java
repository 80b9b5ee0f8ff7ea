// Stand-in for XUI's DialogAction (com.xuexiang:xui, not served here): which MaterialDialog button was pressed.
package com.xuexiang.xui.widget.dialog.materialdialog;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
