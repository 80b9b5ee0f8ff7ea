/*
 * Copies the "dbId" int from the fragment's arguments into WeightStateEditFragment.dbId during
 * XRouter injection; Bundle.getInt gives 0 when the key is absent, which the fragment reads as no
 * stored record.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class WeightStateEditFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    WeightStateEditFragment substitute = (WeightStateEditFragment)target;
    substitute.dbId = substitute.getArguments().getInt("dbId");
  }
}
