/*
 * Copies the launching Intent's "storeId" string extra into the storeId field of a
 * StoreInfoActivity when ARouter injection runs for it.
 */
package com.pelsania.module_goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StoreInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreInfoActivity substitute = (StoreInfoActivity)target;
    // The target must be a StoreInfoActivity or the cast throws; storeId stays null when the
    // Intent has no "storeId" extra.
    substitute.storeId = substitute.getIntent().getStringExtra("storeId");
  }
}
