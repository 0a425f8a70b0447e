/*
 * Fills a GoodsDetailActivity's goodsInfoId field from the "goodsInfoId" string extra of its
 * launching intent; the field is null when the extra is absent. inject casts its target to that
 * activity, so any other object throws ClassCastException.
 */
package com.pelsania.module_goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsDetailActivity substitute = (GoodsDetailActivity)target;
    substitute.goodsInfoId = substitute.getIntent().getStringExtra("goodsInfoId");
  }
}
