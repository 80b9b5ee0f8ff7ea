/*
 * Copies the five page arguments from BmiCalcuateResultFragment's argument bundle into its
 * @AutoWired fields, using the keys that BmiCalcuateFragment puts.
 */
package com.meldedex.shengaoyuce.fragment.bmical;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class BmiCalcuateResultFragment$$XRouter$$AutoWired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = XRouter.getInstance().navigation(SerializationService.class);
    BmiCalcuateResultFragment substitute = (BmiCalcuateResultFragment)target;
    // getArguments() must be non-null here, or each read throws.
    substitute.title = substitute.getArguments().getString("title");

    // The bundle key "tall" fills the field named height.
    substitute.height = substitute.getArguments().getString("tall");

    substitute.weight = substitute.getArguments().getString("weight");

    // getInt returns 0 when the key is missing, which is then boxed into the Integer field.
    substitute.sex = substitute.getArguments().getInt("sex");

    substitute.age = substitute.getArguments().getInt("age");

  }
}
