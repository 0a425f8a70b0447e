/*
 * Implements ARouter's ISyringe for OrderPayActivity. When ARouter's autowire step calls inject,
 * it casts the target and copies the tradeId, parentId and fromRouterName string extras from the
 * launching intent into the activity's fields; a missing key leaves the field null.
 */
package com.pelsania.module_car.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderPayActivity substitute = (OrderPayActivity)target;
    substitute.tradeId = substitute.getIntent().getStringExtra("tradeId");
    substitute.parentId = substitute.getIntent().getStringExtra("parentId");
    substitute.fromRouterName = substitute.getIntent().getStringExtra("fromRouterName");
  }
}
