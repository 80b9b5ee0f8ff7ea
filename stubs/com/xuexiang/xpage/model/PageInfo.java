// Stand-in for XPage's PageInfo (not served here): a page's name and class.
package com.xuexiang.xpage.model;

public class PageInfo {
    private final String name;
    private final Class<?> pageClass;

    public PageInfo(String name, Class<?> pageClass) {
        this.name = name;
        this.pageClass = pageClass;
    }

    public String getName() {
        return name;
    }

    public Class<?> getPageClass() {
        return pageClass;
    }
}
