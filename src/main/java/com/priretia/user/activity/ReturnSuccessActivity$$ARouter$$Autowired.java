/*
 * Copies the "returnNo" string extra from a ReturnSuccessActivity's intent into its returnNo
 * field, after looking up ARouter's SerializationService into a field.
 */
package com.priretia.user.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReturnSuccessActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReturnSuccessActivity substitute = (ReturnSuccessActivity)target;
    substitute.returnNo = substitute.getIntent().getStringExtra("returnNo");
  }
}
