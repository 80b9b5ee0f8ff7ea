/*
 * Copies the int argument personId from a PersonEditFragment's arguments Bundle into its personId
 * field when XRouter injects it.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class PersonEditFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    PersonEditFragment substitute = (PersonEditFragment)target;
    // Bundle.getInt returns 0 for a missing key, the value the editor treats as a new person.
    substitute.personId = substitute.getArguments().getInt("personId");
  }
}
