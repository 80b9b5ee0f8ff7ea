/*
 * When XRouter injects a WeightListFragment, this copies the personId int from its argument Bundle
 * into the field; a missing key reads as 0.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class WeightListFragment$$XRouter$$AutoWired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    WeightListFragment substitute = (WeightListFragment)target;
    substitute.personId = substitute.getArguments().getInt("personId"); 
  }
}
