/*
 * Copies the launching intent's "keyword" string extra into SearchResultActivity's keyword field
 * when ARouter injects the activity.
 */
package com.pelsania.module_goods.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SearchResultActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SearchResultActivity substitute = (SearchResultActivity)target;
    // getStringExtra returns null when the extra is missing, so keyword can be null.
    substitute.keyword = substitute.getIntent().getStringExtra("keyword");
  }
}
