// Stand-in for XRouter's launcher (not served here): inject(target) runs the target class's
// <Class>$$XRouter$$AutoWired injector; navigation(Class) gives the registered service, of which
// this app registers none.
package com.xuexiang.xrouter.launcher;

import com.xuexiang.xrouter.facade.template.ISyringe;

public class XRouter {
    private static final XRouter INSTANCE = new XRouter();

    public static XRouter getInstance() {
        return INSTANCE;
    }

    public void inject(Object target) {
        try {
            Class<?> injector = Class.forName(target.getClass().getName() + "$$XRouter$$AutoWired");
            ((ISyringe) injector.newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // a class without @AutoWired fields has no injector
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> T navigation(Class<? extends T> service) {
        return null;
    }
}
