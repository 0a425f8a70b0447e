/*
 * Copies the "storeId" long from a StoreNewFragment's arguments bundle into its storeId field when
 * ARouter injects that fragment.
 */
package com.pelsania.module_goods.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StoreNewFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreNewFragment substitute = (StoreNewFragment)target;
    // getLong gives 0 when the key is absent, and this line needs the fragment to have an
    // arguments bundle.
    substitute.storeId = substitute.getArguments().getLong("storeId");
  }
}
