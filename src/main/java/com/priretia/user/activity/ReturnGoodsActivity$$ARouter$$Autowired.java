/*
 * Fills a ReturnGoodsActivity's tid and type from the Intent that started it, after fetching
 * ARouter's SerializationService.
 */
package com.priretia.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReturnGoodsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReturnGoodsActivity substitute = (ReturnGoodsActivity)target;
    substitute.tid = substitute.getIntent().getStringExtra("tid");
    // The field's current value is passed as the default, so a missing type extra leaves it
    // unchanged (0 for a new activity).
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
