/*
 * Copies the "tradeId" intent extra into the tradeId field of the OfflinePayActivity passed to
 * inject, which ARouter calls with the activity as target.
 */
package com.pelsania.module_car.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OfflinePayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OfflinePayActivity substitute = (OfflinePayActivity)target;
    // A missing extra sets tradeId to null.
    substitute.tradeId = substitute.getIntent().getStringExtra("tradeId");
  }
}
