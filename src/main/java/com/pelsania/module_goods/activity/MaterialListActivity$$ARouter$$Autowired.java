/*
 * Copies the "goodsId" and "goodsInfoId" string extras from the launching Intent into the matching
 * fields of the MaterialListActivity passed to inject. The target must be that activity or the
 * cast throws, and an absent extra leaves its field null.
 */
package com.pelsania.module_goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MaterialListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MaterialListActivity substitute = (MaterialListActivity)target;
    substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
    substitute.goodsInfoId = substitute.getIntent().getStringExtra("goodsInfoId");
  }
}
