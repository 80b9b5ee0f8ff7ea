/*
 * Copies the "personId" int from a PersonEditFragment's arguments into its personId field when
 * XRouter calls inject, after looking up the SerializationService.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

/**
 * 自动注入类（自动生成，请勿修改)
 */
public class PersonEditFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
      serializationService = XRouter.getInstance().navigation(SerializationService.class);

    PersonEditFragment fragment = (PersonEditFragment) target;
    // A missing key gives 0, which PersonEditFragment treats as a new person.
    fragment.personId = fragment.getArguments().getInt("personId");
  }
}
