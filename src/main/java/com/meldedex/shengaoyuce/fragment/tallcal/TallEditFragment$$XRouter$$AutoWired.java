/*
 * Fills a TallEditFragment's tallId and personId fields from the integers stored under those keys
 * in its arguments bundle, when XRouter injects it.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class TallEditFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    TallEditFragment substitute = (TallEditFragment)target;
    // Bundle.getInt returns 0 for a missing key, which the edit screen treats as a new record.
    substitute.tallId = substitute.getArguments().getInt("tallId");
    substitute.personId = substitute.getArguments().getInt("personId");
  }
}
