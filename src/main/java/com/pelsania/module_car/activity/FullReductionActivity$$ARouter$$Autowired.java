/*
 * Copies the launching Intent's extras into the @Autowired fields of the FullReductionActivity
 * passed to inject, which must be that activity or the cast fails.
 */
package com.pelsania.module_car.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FullReductionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FullReductionActivity substitute = (FullReductionActivity)target;
    // tag keeps its current field value when the extra is absent, while each of the three String
    // fields becomes null if its extra is missing.
    substitute.tag = substitute.getIntent().getIntExtra("tag", substitute.tag);
    substitute.marketingId = substitute.getIntent().getStringExtra("marketingId");
    substitute.couponId = substitute.getIntent().getStringExtra("couponId");
    substitute.activityId = substitute.getIntent().getStringExtra("activityId");
  }
}
