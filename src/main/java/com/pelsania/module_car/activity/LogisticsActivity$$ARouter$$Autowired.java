/*
 * Reads tradeId, deliverId and returnNo from the launching Intent's String extras into the
 * LogisticsActivity passed to inject; any missing extra leaves its field null.
 */
package com.pelsania.module_car.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LogisticsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LogisticsActivity substitute = (LogisticsActivity)target;
    substitute.tradeId = substitute.getIntent().getStringExtra("tradeId");
    substitute.deliverId = substitute.getIntent().getStringExtra("deliverId");
    substitute.returnNo = substitute.getIntent().getStringExtra("returnNo");
  }
}
