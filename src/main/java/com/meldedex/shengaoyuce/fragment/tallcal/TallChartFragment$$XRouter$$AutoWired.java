/*
 * Copies the "personId" int argument into the target TallChartFragment's personId field;
 * Bundle.getInt returns 0 when that key is absent.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class TallChartFragment$$XRouter$$AutoWired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = XRouter.getInstance().navigation(SerializationService.class);
        TallChartFragment substitute =
                (TallChartFragment) target;

        substitute.personId = substitute.getArguments().getInt("personId");

    }
}
