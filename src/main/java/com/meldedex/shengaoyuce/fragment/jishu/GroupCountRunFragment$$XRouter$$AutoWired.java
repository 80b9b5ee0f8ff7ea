package com.meldedex.shengaoyuce.fragment.jishu;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

/**
 * Copies the "dbId" argument into GroupCountRunFragment for the group that initViews loads. A
 * missing key gives 0.
 */
public class GroupCountRunFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    GroupCountRunFragment substitute = (GroupCountRunFragment) target;
    substitute.dbId = substitute.getArguments().getInt("dbId");
  }
}
