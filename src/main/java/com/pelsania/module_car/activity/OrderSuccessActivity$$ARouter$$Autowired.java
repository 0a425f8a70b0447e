/*
 * Implements ARouter's ISyringe for OrderSuccessActivity. inject casts the target and reads the
 * double extra "amount", using the field's current value as the default, so a missing extra leaves
 * it at 0.0.
 */
package com.pelsania.module_car.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderSuccessActivity substitute = (OrderSuccessActivity)target;
    substitute.amount = substitute.getIntent().getDoubleExtra("amount", substitute.amount);
  }
}
