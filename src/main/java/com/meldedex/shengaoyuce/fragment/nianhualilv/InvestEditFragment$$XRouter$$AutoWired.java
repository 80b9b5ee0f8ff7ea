/*
 * Copies the "dbId" integer from an InvestEditFragment's arguments into its dbId field when
 * XRouter injects into that fragment.
 */
package com.meldedex.shengaoyuce.fragment.nianhualilv;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class InvestEditFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    InvestEditFragment substitute = (InvestEditFragment)target;
    // Bundle.getInt returns 0 when the key is missing, and 0 is the value the fragment treats as
    // "no stored record to load".
    substitute.dbId = substitute.getArguments().getInt("dbId");
  }
}
