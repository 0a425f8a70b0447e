/*
 * Copies the "tradeId" and "deliverId" intent extras into the matching fields of the
 * MerchBillActivity passed to inject, which ARouter calls with the activity as target.
 */
package com.pelsania.module_car.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MerchBillActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MerchBillActivity substitute = (MerchBillActivity)target;
    // getStringExtra returns null for a missing extra, so an absent key overwrites the field with
    // null.
    substitute.tradeId = substitute.getIntent().getStringExtra("tradeId");
    substitute.deliverId = substitute.getIntent().getStringExtra("deliverId");
  }
}
