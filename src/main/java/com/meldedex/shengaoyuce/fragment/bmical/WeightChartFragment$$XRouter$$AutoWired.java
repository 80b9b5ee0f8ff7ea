/*
 * When XRouter injects a WeightChartFragment, inject copies the int argument "personId" into its
 * personId field, which Bundle.getInt leaves at 0 when the key is absent, after fetching the
 * SerializationService.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class WeightChartFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    WeightChartFragment substitute = (WeightChartFragment)target;
    substitute.personId = substitute.getArguments().getInt("personId");
  }
}
