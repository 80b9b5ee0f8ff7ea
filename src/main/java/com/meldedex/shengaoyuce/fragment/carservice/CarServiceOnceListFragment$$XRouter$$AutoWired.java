/*
 * Copies the "carId" argument of the list fragment into its carId field; the arguments Bundle must
 * be set, and a missing key gives 0. The fragment's initArgs triggers this through XRouter
 * injection.
 */
package com.meldedex.shengaoyuce.fragment.carservice;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class CarServiceOnceListFragment$$XRouter$$AutoWired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = XRouter.getInstance().navigation(SerializationService.class);
        CarServiceOnceListFragment substitute = (CarServiceOnceListFragment) target;
        substitute.carId = (int) substitute.getArguments().getInt("carId");
    }
}
