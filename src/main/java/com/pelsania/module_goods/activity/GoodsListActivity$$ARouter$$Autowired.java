/*
 * Copies the launching intent's "keyword" string extra into GoodsListActivity's keyword field when
 * ARouter injects that activity.
 */
package com.pelsania.module_goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsListActivity substitute = (GoodsListActivity)target;
    // A missing extra leaves keyword null.
    substitute.keyword = substitute.getIntent().getStringExtra("keyword");
  }
}
