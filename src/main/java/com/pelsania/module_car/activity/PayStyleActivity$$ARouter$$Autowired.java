/*
 * Implements ARouter's ISyringe for PayStyleActivity. inject casts the target and reads the int
 * extra "payType", defaulting to the field's current value, so a missing extra leaves 0 and the
 * screen starts on online payment.
 */
package com.pelsania.module_car.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PayStyleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayStyleActivity substitute = (PayStyleActivity)target;
    substitute.payType = substitute.getIntent().getIntExtra("payType", substitute.payType);
  }
}
