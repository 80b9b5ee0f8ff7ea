/*
 * Sets the result fragment's four string fields from its arguments Bundle, using the same keys
 * that CalLixiFragment writes into resultArgs.
 */
package com.meldedex.shengaoyuce.fragment.nianhualilv;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

/**
 * XRouter 自动注入代码
 */
public class CalLixiResultFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    CalLixiResultFragment t = (CalLixiResultFragment) target;
    // A key missing from the Bundle leaves its field null.
    t.buyDate = t.getArguments().getString("buyDate");
    t.buyMoney = t.getArguments().getString("buyMoney");
    t.endDate = t.getArguments().getString("endDate");
    t.yearIncomePercent = t.getArguments().getString("yearIncomePercent");
  }
}
