/*
 * Fills the detail fragment's carId and carServiceOnceId fields from its arguments Bundle, which
 * must be set, and a missing key reads as 0. The fragment's initArgs triggers this through XRouter
 * injection, before initViews uses both ids.
 */
package com.meldedex.shengaoyuce.fragment.carservice;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class CarServiceOnceDetailFragment$$XRouter$$AutoWired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = XRouter.getInstance().navigation(SerializationService.class);
        CarServiceOnceDetailFragment substitute = (CarServiceOnceDetailFragment) target;
        substitute.carId = (int) substitute.getArguments().getInt("carId");
        substitute.carServiceOnceId = (int) substitute.getArguments().getInt("carServiceOnceId");
    }
}
