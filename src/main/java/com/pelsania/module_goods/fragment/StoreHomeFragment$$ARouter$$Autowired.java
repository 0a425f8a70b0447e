/*
 * Fills a StoreHomeFragment's storeId field from its arguments bundle, under the key storeId.
 */
package com.pelsania.module_goods.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StoreHomeFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreHomeFragment substitute = (StoreHomeFragment)target;
    // getLong yields 0 when the key is absent; the arguments bundle must be set.
    substitute.storeId = substitute.getArguments().getLong("storeId");
  }
}
