/*
 * Fills a TallListFragment's personId field from the integer under that key in its arguments
 * bundle, when XRouter injects it.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class TallListFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    TallListFragment substitute = (TallListFragment)target;
    // Bundle.getInt returns 0 for a missing key.
    substitute.personId = substitute.getArguments().getInt("personId");
  }
}
