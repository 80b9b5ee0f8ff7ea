/*
 * Copies the "dadTall" and "mumTall" strings from the target fragment's argument bundle into its
 * fatherHeight and motherHeight fields, so the target must be a TallCalcuateResultFragment with
 * arguments set.
 */
package com.meldedex.shengaoyuce.fragment.tallcal;

import com.xuexiang.xrouter.facade.service.SerializationService;
import com.xuexiang.xrouter.facade.template.ISyringe;
import com.xuexiang.xrouter.launcher.XRouter;

public class TallCalcuateResultFragment$$XRouter$$AutoWired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = XRouter.getInstance().navigation(SerializationService.class);
        TallCalcuateResultFragment substitute =
                (TallCalcuateResultFragment) target;

        substitute.fatherHeight = substitute.getArguments().getString("dadTall");

        substitute.motherHeight = substitute.getArguments().getString("mumTall");

    }
}
