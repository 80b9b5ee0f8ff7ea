// Stand-in for vlayout's SingleLayoutHelper (com.alibaba.android:vlayout, not served here): the helper
// for a one-item section.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {

    public SingleLayoutHelper() {
    }
}
