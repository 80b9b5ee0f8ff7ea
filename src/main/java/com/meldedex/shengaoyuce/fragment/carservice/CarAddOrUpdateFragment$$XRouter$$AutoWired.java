/*
 * Copies the "carId" int from the fragment's arguments into CarAddOrUpdateFragment.carId during
 * XRouter injection; Bundle.getInt yields 0 for a missing key, which selects the fragment's
 * default-template path.
 */
package com.meldedex.shengaoyuce.fragment.carservice;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class CarAddOrUpdateFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    CarAddOrUpdateFragment substitute = (CarAddOrUpdateFragment)target;
    substitute.carId = substitute.getArguments().getInt("carId");
  }
}
