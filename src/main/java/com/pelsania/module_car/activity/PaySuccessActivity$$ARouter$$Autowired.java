/*
 * Implements ARouter's ISyringe for PaySuccessActivity. inject casts the target and copies the
 * "tradeId" string extra into the field, which stays null when the extra is missing.
 */
package com.pelsania.module_car.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PaySuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PaySuccessActivity substitute = (PaySuccessActivity)target;
    substitute.tradeId = substitute.getIntent().getStringExtra("tradeId");
  }
}
