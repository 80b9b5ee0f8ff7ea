// Stand-in for XPage's PageConfig (not served here). The real library lists the pages through a
// class that its annotation processor generates; here init(Context) finds every class marked @Page
// in the app's package on the class path. A name that two pages share maps to the page last asked
// for by class, so that getPageInfo(X).getName() followed by openPage(name) opens X.
package com.xuexiang.xpage;

import android.content.Context;

import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.model.PageInfo;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class PageConfig {
    private static final PageConfig INSTANCE = new PageConfig();
    private final Map<String, PageInfo> pages = new HashMap<>();

    public static PageConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        String path = context.getPackageName().replace('.', '/');
        try {
            Enumeration<URL> roots = PageConfig.class.getClassLoader().getResources(path);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    scan(new File(URLDecoder.decode(root.getPath(), "UTF-8")), context.getPackageName());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot list the pages", e);
        }
    }

    private void scan(File dir, String pkg) throws ClassNotFoundException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                scan(file, pkg + "." + name);
            } else if (name.endsWith(".class") && !name.contains("$")) {
                Class<?> cls = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false, PageConfig.class.getClassLoader());
                if (cls.isAnnotationPresent(Page.class)) {
                    getPageInfo(cls);
                }
            }
        }
    }

    public static PageInfo getPageInfo(Class<?> pageClass) {
        PageInfo info = new PageInfo(pageClass.getAnnotation(Page.class).name(), pageClass);
        INSTANCE.pages.put(info.getName(), info);
        return info;
    }

    public static PageInfo getPageInfo(String name) {
        PageInfo info = INSTANCE.pages.get(name);
        if (info == null) {
            throw new IllegalArgumentException("no page named " + name);
        }
        return info;
    }
}
