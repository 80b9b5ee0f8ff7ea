/*
 * Copies the fragment's int "dbId" argument into GroupCountAddOrUpdateFragment.dbId, where 0 means
 * a new group and any other value an existing one, and fetches XRouter's serialization service.
 */
package com.meldedex.shengaoyuce.fragment.jishu;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class GroupCountAddOrUpdateFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    GroupCountAddOrUpdateFragment substitute = (GroupCountAddOrUpdateFragment) target;
    substitute.dbId = substitute.getArguments().getInt("dbId");
  }
}
