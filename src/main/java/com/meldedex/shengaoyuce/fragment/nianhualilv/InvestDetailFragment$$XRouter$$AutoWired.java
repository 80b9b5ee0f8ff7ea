/*
 * XRouter calls inject() with an InvestDetailFragment, and it copies that fragment's "dbId" int
 * argument into its dbId field.
 */
package com.meldedex.shengaoyuce.fragment.nianhualilv;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class InvestDetailFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object fragment$$Object) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    InvestDetailFragment substitute = (InvestDetailFragment) fragment$$Object;
    // Bundle.getInt returns 0 when "dbId" is absent.
    substitute.dbId = substitute.getArguments().getInt("dbId");
  }
}
