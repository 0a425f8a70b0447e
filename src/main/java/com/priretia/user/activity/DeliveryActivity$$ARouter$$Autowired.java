/*
 * Copies the "tradeId" string extra from the launching Intent into a DeliveryActivity's tradeId
 * field during ARouter injection; the object passed to inject must be a DeliveryActivity, or the
 * cast fails.
 */
package com.priretia.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeliveryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeliveryActivity substitute = (DeliveryActivity)target;
    substitute.tradeId = substitute.getIntent().getStringExtra("tradeId");
  }
}
