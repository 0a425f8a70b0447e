/*
 * Fills the returnNo field of a FillInLogisticsActivity from the intent's "returnNo" string extra,
 * after looking up ARouter's SerializationService.
 */
package com.priretia.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FillInLogisticsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FillInLogisticsActivity substitute = (FillInLogisticsActivity)target;
    // The cast above needs target to be a FillInLogisticsActivity; anything else throws
    // ClassCastException.
    substitute.returnNo = substitute.getIntent().getStringExtra("returnNo");
  }
}
