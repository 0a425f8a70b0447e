/*
 * Fills MyOrderActivity's position field from the launching intent's "position" int extra, keeping
 * the field's current value when the extra is absent.
 */
package com.priretia.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyOrderActivity substitute = (MyOrderActivity)target;
    // The fallback is the field's own value, so with no extra it stays 0 and the first tab opens.
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
  }
}
