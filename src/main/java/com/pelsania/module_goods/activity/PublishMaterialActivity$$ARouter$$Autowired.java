/*
 * Copies the launching intent's "goodsId" string extra into PublishMaterialActivity's goodsId
 * field when ARouter injects the activity.
 */
package com.pelsania.module_goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PublishMaterialActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PublishMaterialActivity substitute = (PublishMaterialActivity)target;
    // getStringExtra returns null when the extra is missing, so goodsId can be null.
    substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
  }
}
