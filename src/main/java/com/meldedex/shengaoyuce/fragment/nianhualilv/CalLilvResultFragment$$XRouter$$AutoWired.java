/*
 * Copies the buyDate, buyMoney, endDate and endMoney strings from the target fragment's arguments
 * into its @AutoWired fields. It is triggered by XRouter.inject in CalLilvResultFragment.initArgs.
 */
package com.meldedex.shengaoyuce.fragment.nianhualilv;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class CalLilvResultFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    CalLilvResultFragment t=(CalLilvResultFragment)target;
      t.buyDate = t.getArguments().getString("buyDate");
      t.buyMoney = t.getArguments().getString("buyMoney");
      t.endDate = t.getArguments().getString("endDate");
      t.endMoney = t.getArguments().getString("endMoney");
  }
}
