/*
 * Fills SearchActivity's keyword, storeId and shopId fields from the string extras of the same
 * names on the activity's launching intent; an absent extra leaves its field null. Each inject
 * call also looks up a serialization service from ARouter.
 */
package com.priretia.home.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchActivity substitute = (SearchActivity)target;
    substitute.keyword = substitute.getIntent().getStringExtra("keyword");
    substitute.storeId = substitute.getIntent().getStringExtra("storeId");
    substitute.shopId = substitute.getIntent().getStringExtra("shopId");
  }
}
