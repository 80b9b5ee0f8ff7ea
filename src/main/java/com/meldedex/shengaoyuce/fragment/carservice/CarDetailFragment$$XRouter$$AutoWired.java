/*
 * Copies the "carId" int from a CarDetailFragment's arguments bundle into its carId field. inject
 * must receive that fragment type, and the fragment must have an arguments bundle set.
 */
package com.meldedex.shengaoyuce.fragment.carservice;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class CarDetailFragment$$XRouter$$AutoWired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    CarDetailFragment substitute = (CarDetailFragment)target;
    substitute.carId = substitute.getArguments().getInt("carId");
  }
}
