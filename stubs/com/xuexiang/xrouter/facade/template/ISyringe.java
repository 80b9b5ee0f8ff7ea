// Stand-in for XRouter's ISyringe (not served here): an injector of one class's @AutoWired fields.
package com.xuexiang.xrouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
