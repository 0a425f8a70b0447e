/*
 * Copies five string extras, cateId, cateName, storeId, shopId and keyword, from the launching
 * intent into GoodsListActivity2's fields of the same names when ARouter injects it. Any missing
 * extra leaves its field null.
 */
package com.pelsania.module_goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsListActivity2$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Looks up ARouter's serialization service and keeps it on this injector.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoodsListActivity2 substitute = (GoodsListActivity2)target;
    substitute.cateId = substitute.getIntent().getStringExtra("cateId");
    substitute.cateName = substitute.getIntent().getStringExtra("cateName");
    substitute.storeId = substitute.getIntent().getStringExtra("storeId");
    substitute.shopId = substitute.getIntent().getStringExtra("shopId");
    substitute.keyword = substitute.getIntent().getStringExtra("keyword");
  }
}
