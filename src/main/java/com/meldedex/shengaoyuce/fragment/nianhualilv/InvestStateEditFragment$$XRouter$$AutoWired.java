/*
 * Copies the "dbId" integer from an InvestStateEditFragment's arguments into its dbId field when
 * XRouter injects into that fragment.
 */
package com.meldedex.shengaoyuce.fragment.nianhualilv;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class InvestStateEditFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    InvestStateEditFragment substitute = (InvestStateEditFragment)target;
    // Bundle.getInt returns 0 when the key is missing, and the fragment then skips loading an
    // existing state.
    substitute.dbId = substitute.getArguments().getInt("dbId");
  }
}
