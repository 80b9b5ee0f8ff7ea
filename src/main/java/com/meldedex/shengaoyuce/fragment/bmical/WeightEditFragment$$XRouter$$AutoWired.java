/*
 * When XRouter injects a WeightEditFragment, this copies the weightId and personId ints from its
 * argument Bundle into the fragment's fields. A key missing from the Bundle reads as 0, which the
 * edit page treats as a new record.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class WeightEditFragment$$XRouter$$AutoWired implements ISyringe{
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    WeightEditFragment substitute = (WeightEditFragment)target;
    substitute.weightId = substitute.getArguments().getInt("weightId"); 
    substitute.personId = substitute.getArguments().getInt("personId"); 
  }
}
