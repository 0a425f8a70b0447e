/*
 * Copies the "returnNo" string extra from the launching intent into ReturnDetailsActivity.returnNo
 * when ARouter injects it. The target passed in must be that activity, or the cast throws
 * ClassCastException.
 */
package com.priretia.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReturnDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReturnDetailsActivity substitute = (ReturnDetailsActivity)target;
    substitute.returnNo = substitute.getIntent().getStringExtra("returnNo");
  }
}
