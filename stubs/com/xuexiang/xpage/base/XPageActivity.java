// Stand-in for XPage's XPageActivity (not served here): the activity that hosts the pages. Every
// page opens in its one container, over the page before it, with a back stack; the back key
// closes the top page.
package com.xuexiang.xpage.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class XPageActivity extends AppCompatActivity {
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
    }

    public Fragment openPage(Class<?> pageClass, Bundle args, boolean addToBackStack) {
        Fragment page;
        try {
            page = (Fragment) pageClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot open " + pageClass, e);
        }
        page.setArguments(args == null ? new Bundle() : args);
        FragmentManager manager = getSupportFragmentManager();
        boolean first = manager.findFragmentById(container.getId()) == null;
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction()
                .replace(container.getId(), page, pageClass.getName());
        if (addToBackStack && !first) {
            transaction.addToBackStack(pageClass.getName());
        }
        transaction.commit();
        manager.executePendingTransactions();
        return page;
    }

    public void popPage() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment top = getSupportFragmentManager().findFragmentById(container.getId());
        if (top instanceof XPageFragment && ((XPageFragment) top).onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
