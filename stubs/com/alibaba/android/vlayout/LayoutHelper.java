// Stand-in for vlayout's LayoutHelper (com.alibaba.android:vlayout, not served here): only a type here;
// the app's delegate adapters return one but nothing lays them out.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
