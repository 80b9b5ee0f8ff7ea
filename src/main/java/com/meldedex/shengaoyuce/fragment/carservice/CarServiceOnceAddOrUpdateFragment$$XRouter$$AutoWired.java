/*
 * Copies two int arguments into a CarServiceOnceAddOrUpdateFragment: "carServiceOnceId" into
 * serviceOnceId and "carId" into carId. A missing key reads as 0, which the fragment treats as a
 * new record.
 */
package com.meldedex.shengaoyuce.fragment.carservice;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class CarServiceOnceAddOrUpdateFragment$$XRouter$$AutoWired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    CarServiceOnceAddOrUpdateFragment substitute = (CarServiceOnceAddOrUpdateFragment)target;
    substitute.serviceOnceId = substitute.getArguments().getInt("carServiceOnceId");
    substitute.carId = substitute.getArguments().getInt("carId");
  }
}
